package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * A brick (cells 1-8 and 12-19). A hit brick plays its break animation (kirilma.png, 6 frames).
 */
public final class BrickSprite extends ScoreSprite {
    Sprite explosionSprite;
    boolean exploding = false;
    /** Set when the brick is hit; GameState then starts the break animation. */
    boolean hit = false;

    public BrickSprite(int listIndex, int kindIndex, int frame, int tileX, int tileY) {
        super(listIndex, kindIndex, frame, tileX, tileY);
        // Break frames are 15x12 from breakImage, laid over the brick's corner and hidden until
        // the hit. Every brick adds one sprite to brickLayers when built.
        explosionSprite = new Sprite(SpriteFactory.getInstance().breakImage, 15, 12);
        explosionSprite.setPosition(sprite.getX(), sprite.getY());
        explosionSprite.setVisible(false);
        GameLayers.getInstance().brickLayers.append(explosionSprite);
    }
}
