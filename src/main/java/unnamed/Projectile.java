package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * A shot of the fire paddle (fire.png). ProjectileThread moves it up and breaks the first tile it
 * touches.
 */
public final class Projectile {
    Sprite sprite;
    boolean active = true;
    boolean moving = true;
    boolean hit = false;
    /** Its place in GameState.projectiles when it was fired. */
    final int index;

    public Projectile(int x, int y, int index) {
        this.index = index;
        // Uses the player sprite's fireImage, so that image must be loaded before the first shot.
        sprite = new Sprite(GameScreen.midlet.playerSprite.fireImage);
        // Puts the shot's bottom edge at y.
        sprite.setPosition(x, y - sprite.getHeight());
    }
}
