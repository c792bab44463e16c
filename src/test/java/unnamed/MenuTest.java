/*
 * Checks that the main menu shows Continue while the store holds lastlevel, that the HARD
 * difficulty sets a new game's ball, level and scroll speeds, and that the fonts read through
 * ResourceManager give the expected image sizes for digits and text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.jarbull.jbf.ResourceManager;

/** The main menu, the settings the game reads and the texts drawn with the game's fonts. */
public class MenuTest {
    @Test
    public void theMainMenuShowsContinueOnlyWhileAGameIsSaved() {
        Emulator.start();
        // Removing lastlevel and rebuilding the menu with VN:M0 hides Continue. Storing a level
        // and rebuilding it shows Continue again, right after New game.
        ResourceManager.getInstance().store.remove("lastlevel");
        Emulator.midlet.action("VN:M0");
        assertEquals("New game, Settings, Top scores, Check version, Exit", Emulator.buttons(false));
        ResourceManager.getInstance().store.put("lastlevel", "4");
        Emulator.midlet.action("VN:M0");
        assertEquals("New game, Continue, Settings, Top scores, Check version, Exit", Emulator.buttons(false));
    }

    @Test
    public void theDifficultySettingSetsTheSpeedsOfANewGame() {
        Emulator.start();
        Emulator.midlet.action("VN:M2");
        assertEquals("Difficulty, Vibration, Back", Emulator.buttons(false));
        // Each SET action moves the setting one step. The loop runs until HARD, and one more step
        // wraps to EASY, as the last assertion shows.
        while (!ResourceManager.getInstance().settings.getSetting("M2-difficulty").equals("HARD")) {
            Emulator.midlet.action("SET:M2-difficulty");
        }
        GameScreen screen = Emulator.newGame();
        // HARD is difficulty 2: ball speed 5, levelSpeed 59 and a scroll step of 5.
        assertEquals(2, screen.difficulty);
        screen.keyPressed(Canvas.KEY_NUM5);
        BallSprite ball = (BallSprite) GameState.getInstance().balls.elementAt(0);
        assertEquals(5, ball.speed, 0.001);
        assertEquals(59, GameSpeed.levelSpeed);
        assertEquals(5, Emulator.midlet.paddleThread.scrollStep);
        Emulator.midlet.action("SET:M2-difficulty");
        assertEquals("EASY", ResourceManager.getInstance().settings.getSetting("M2-difficulty"));
    }

    @Test
    public void textsAreDrawnWithTheFontsOfConfigEnc() {
        Emulator.start();
        Image digit = ResourceManager.getInstance().getImage("7", "font-acilis");
        assertEquals(10, digit.getWidth());
        assertEquals(14, digit.getHeight());
        // A one-digit number is 10 pixels wide and the two-digit "12" is 22.
        assertEquals(22, ResourceManager.getInstance().getImage("12", "font-acilis").getWidth());
        Image text = ResourceManager.getInstance().createTextImage("PRESS KEY", "font-oyun");
        // "PRESS KEY" in font-oyun gives an image 8 * 6 + 4 = 52 pixels wide and 9 high.
        assertEquals(8 * 6 + 4, text.getWidth());
        assertEquals(9, text.getHeight());
    }
}
