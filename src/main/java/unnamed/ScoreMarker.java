package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * The bad bonus 4 while it runs: its icon shows and tiles score half (ScoreSprite.awardScore)
 * until PaddleThread has ticked it 200 times.
 */
public final class ScoreMarker {
    Sprite sprite;
    private int ticks;
    private boolean active;

    public ScoreMarker() {
        // Shows frame 4 of the 19x16 bonus strip, drawn at the top left corner.
        sprite = new Sprite(GameLayers.getInstance().bonusImage, 19, 16);
        sprite.setFrame(4);
        sprite.setPosition(2, 2);
        sprite.setVisible(false);
    }

    final void start() {
        // Each start counts the 200 ticks again from 0.
        ticks = 0;
        active = true;
        sprite.setVisible(true);
        GameLayers.getInstance().bonusLayers.append(sprite);
    }

    final void tick() {
        ticks++;
    }

    final int getTicks() {
        return ticks;
    }

    final void deactivate() {
        active = false;
        // Hides the icon but leaves it in bonusLayers.
        sprite.setVisible(false);
    }

    final boolean isActive() {
        return active;
    }
}
