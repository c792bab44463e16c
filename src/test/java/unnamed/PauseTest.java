/*
 * Pauses a running level and checks what pausing saves in the store and what each command does.
 * CMD:none resumes, CMD:restart reloads the level, CMD:lastlevel goes on to the next level,
 * CMD:restartgame returns to level 1, and MENU leaves for the main menu, where CONTINUE resumes
 * the saved level. Each case pauses with key 9, chooses an action and waits until a game screen
 * runs again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import com.jarbull.jbf.ResourceManager;
import com.jarbull.jbf.Store;

/** The pause menu's commands and the saved game. */
public class PauseTest extends GameCase {
    private Store store;

    @Before
    public void openStore() {
        store = ResourceManager.getInstance().store;
    }

    private void pause() {
        screen.keyPressed(Canvas.KEY_NUM9);
        assertEquals("Paused", Emulator.midlet.getForm().getTitle());
    }

    /**
     * Returns only when the game screen is current and running, then reads screen from the MIDlet
     * again so later keys reach the screen now shown.
     */
    private void choose(String action) {
        Emulator.midlet.action(action);
        Emulator.waitUntil("the game shows", () -> Emulator.current() == Emulator.midlet.gameScreen && GameScreen.gameRunning);
        screen = Emulator.midlet.gameScreen;
    }

    @Test
    public void pauseSavesAndContinuePlaysOnBeforeAndDuringFlight() {
        ScoreKeeper.totalScore = 700;
        pause();
        // Pausing writes the level, the total score set above (700) and the countdown's time to
        // the store.
        assertEquals("1", store.get("lastlevel"));
        assertEquals("700", store.get("totalPoints"));
        assertEquals(Integer.toString(Emulator.midlet.countdown.getTime()), store.get("time"));
        choose("CMD:none");
        BallSprite ball = Emulator.serve(screen);
        Emulator.sleep(100);
        int x = ball.getX();
        int y = ball.getY();
        pause();
        choose("CMD:none");
        // A pause during flight keeps the ball within 10 pixels of where it was, and after
        // resuming it keeps going up.
        assertEquals(x, ball.getX(), 10);
        assertEquals(y, ball.getY(), 10);
        Emulator.waitUntil("the ball goes on", () -> ball.getY() < y - 20 && GameState.isBallLaunched());
        // Pausing while the paddle scrolls, then resuming, must still bring the running game back.
        Emulator.midlet.paddleThread.scroll(true);
        assertTrue(Emulator.midlet.paddleThread.scrolling);
        pause();
        choose("CMD:none");
    }

    @Test
    public void restartLevelReloadsItsBricksWithThreeLivesAndTakesBackItsPoints() {
        ScoreKeeper.totalScore = 500;
        ScoreKeeper.currentScore = 200;
        state.lives = 1;
        SpriteFactory.getInstance().tileList.get(0).sprite.setVisible(false);
        pause();
        choose("CMD:restart");
        // Restart takes back the level's points: 500 total minus 200 current gives 300. The
        // current score drops to 0, lives return to 3 and the hidden tile shows again.
        assertEquals(300, ScoreKeeper.totalScore);
        assertEquals(0, ScoreKeeper.currentScore);
        assertEquals(3, state.getLives());
        assertEquals(Emulator.tilesOf(1), SpriteFactory.getInstance().tileList.items.size());
        assertTrue(SpriteFactory.getInstance().tileList.get(0).sprite.isVisible());
        BallSprite ball = Emulator.serve(screen);
        BrickSprite last = Emulator.lowestBrick();
        // Leaving only the lowest brick and sending the ball up into it clears the level, which
        // brings up an InfoScreen.
        Emulator.leaveOnly(last);
        Emulator.aim(ball, last.sprite.getX() + 4, last.sprite.getY() + 40, 0, -ball.speed);
        Emulator.waitUntil("the level screen shows", () -> Emulator.current() instanceof InfoScreen);
    }

    @Test
    public void nextLevelThenRestartGameGoesBackToLevelOneWithNoPointsAndTheNormalPaddle() {
        ScoreKeeper.currentScore = 600;
        pause();
        choose("CMD:lastlevel");
        // CMD:lastlevel resets the current score and loads level 2's tiles.
        assertEquals(0, ScoreKeeper.currentScore);
        assertEquals(2, GameScreen.getLevel());
        assertEquals(Emulator.tilesOf(2), SpriteFactory.getInstance().tileList.items.size());
        // Nine more steps, for levels 3 to 11, end on level 11.
        for (int level = 3; level <= 11; level++) {
            pause();
            choose("CMD:lastlevel");
        }
        // With the fire paddle and a served ball on level 11, restarting the game must give level
        // 1, 0 points, 200 on the countdown, level 1's tiles and mode 0, with the 54-pixel paddle
        // shown once its change ends.
        Emulator.catchBonus(9);
        Emulator.waitUntil("the fire paddle shows", () -> PlayerSprite.sprite.getWidth() == 60);
        Emulator.serve(screen);
        ScoreKeeper.totalScore = 900;
        pause();
        choose("CMD:restartgame");
        assertEquals(1, GameScreen.getLevel());
        assertEquals(0, ScoreKeeper.totalScore);
        assertEquals(200, Emulator.midlet.countdown.getTime(), 1);
        assertEquals(Emulator.tilesOf(1), SpriteFactory.getInstance().tileList.items.size());
        assertEquals(0, PlayerSprite.getMode());
        Emulator.waitUntil("the normal paddle shows", () -> PlayerSprite.sprite.getWidth() == 54);
        Emulator.serve(screen);
    }

    @Test
    public void mainMenuClosesTheGameAndContinueResumesTheSavedLevel() {
        pause();
        choose("CMD:lastlevel");
        ScoreKeeper.totalScore = 4700;
        ScoreKeeper.currentScore = 500;
        Emulator.midlet.countdown.addTime(30);
        pause();
        int time = Integer.parseInt(store.get("time"));
        // MENU keeps the saved game, so the main menu shows Continue.
        Emulator.midlet.action("MENU");
        assertEquals("Main menu", Emulator.midlet.getForm().getTitle());
        assertEquals("New game, Continue, Settings, Top scores, Check version, Exit", Emulator.buttons(false));
        // Waits 300 ms so the closed game's threads can end before the next game starts, as
        // Emulator.newGame also does.
        Emulator.sleep(300);
        Emulator.midlet.action("CONTINUE");
        Emulator.waitUntil("the instruction screen shows", () -> Emulator.current() instanceof InfoScreen);
        ((InfoScreen) Emulator.current()).keyPressed(Canvas.KEY_NUM0);
        Emulator.waitUntil("level 2 shows", () -> Emulator.current() == Emulator.midlet.gameScreen && GameScreen.gameRunning);
        screen = Emulator.midlet.gameScreen;
        assertEquals(2, GameScreen.getLevel());
        // Continue gives 4200, that is 4700 less the 500 current points. It clears lastlevel and
        // brings back the saved time to within a second.
        assertEquals(4200, ScoreKeeper.totalScore);
        assertEquals(0, ScoreKeeper.currentScore);
        assertNull(store.get("lastlevel"));
        assertEquals(Emulator.tilesOf(2), SpriteFactory.getInstance().tileList.items.size());
        assertEquals(time, Emulator.midlet.countdown.getTime(), 1);
        pause();
        choose("CMD:lastlevel");
        // The next level starts with a full 200 on the countdown rather than the resumed time.
        assertEquals(200, Emulator.midlet.countdown.getTime());
        Emulator.serve(screen);
    }
}
