package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import com.jarbull.jbf.ResourceManager;

/**
 * Loads what a game needs before its first level shows: the images of the level screens and the
 * start state, and starts the ball thread.
 */
public final class GameLoader {
    static Image barImage;
    static Image barImageLower;
    static Image promptImage;
    private int difficulty = 1;

    public GameLoader(GameMidlet midlet) {
    }

    public final void load() {
        try {
            barImage = Image.createImage("/icons/bar.png");
            barImageLower = Image.createImage("/icons/bar-lower.png");
            promptImage = Image.createImage("/icons/prompt.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        String setting = ResourceManager.getInstance().settings.getSetting("M2-difficulty");
        // Any value but EASY or HARD gives normal.
        difficulty = setting.equals("EASY") ? 0 : setting.equals("HARD") ? 2 : 1;
        LevelSettings.selectedLevel = GameScreen.getLevel();
    }

    public final void finish() {
        GameState.getInstance().start();
    }

    /** The difficulty: 0 easy, 1 normal, 2 hard. */
    public final int getDifficulty() {
        return difficulty;
    }
}
