package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * A metal block (cell 11). Only projectiles and the fireball break it: it is then activated and
 * explodes (explosion.png, 8 frames), which scores 279.
 */
public final class MetalSprite extends ScoreSprite {
    Sprite explosionSprite;
    boolean exploding = false;

    public MetalSprite(int listIndex, int kindIndex, int frame, int tileX, int tileY) {
        super(listIndex, kindIndex, frame, tileX, tileY);
        explosionSprite = new Sprite(SpriteFactory.getInstance().explosionImage, 24, 24);
        explosionSprite.setPosition(sprite.getX() - 5, sprite.getY() - 6);
        explosionSprite.setVisible(false);
        GameLayers.getInstance().brickLayers.append(explosionSprite);
    }
}
