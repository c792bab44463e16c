package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * A sparkle where a gem was taken (explosion.png, 8 frames). AnimationThread steps it and flags it
 * done; GameState then removes it.
 */
public final class FadeEffect {
    Sprite sprite;
    boolean done = false;

    public FadeEffect(int x, int y) {
        // The 24x24 frame starts 5 left and 6 above the gem's corner. It is added to spriteLayers
        // here and removed by GameState.
        sprite = new Sprite(SpriteFactory.getInstance().explosionImage, 24, 24);
        sprite.setPosition(x - 5, y - 6);
        GameLayers.getInstance().spriteLayers.append(sprite);
    }
}
