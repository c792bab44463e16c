/*
 * Plays a level through the Emulator helpers and the screen and state fields inherited from
 * GameCase. Each test serves a ball, aims it at a brick or past the paddle, then polls with
 * Emulator.waitUntil until the game reaches the expected point before asserting. Scores, lives and
 * level flags are static and shared between tests, so checks compare against values read before
 * the action or set at the start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.jarbull.jbf.ResourceManager;

/** Playing a level: serve, bricks and score, lives and game over, the next level. */
public class PlayTest extends GameCase {
    @Test
    public void aServedBallBreaksABrickAndScoresAHundred() {
        // totalScore is static and may carry over from earlier tests, so only the growth from this
        // snapshot is checked.
        int total = ScoreKeeper.totalScore;
        BallSprite ball = Emulator.serve(screen);
        assertTrue(ball.isVisible());
        BrickSprite brick = Emulator.lowestBrick();
        // Puts the ball 4 pixels right of the brick's left edge and 40 below its top, then sends
        // it straight up. A negative vertical value means upward, as the later getDirY() > 0 check
        // for the bounce down shows.
        Emulator.aim(ball, brick.sprite.getX() + 4, brick.sprite.getY() + 40, 0, -ball.speed);
        Emulator.waitUntil("the brick breaks", () -> !brick.sprite.isVisible());
        Emulator.waitUntil("the break animation plays", () -> brick.exploding && brick.explosionSprite.isVisible());
        // A cleared brick leaves 0 in its brick-layer cell.
        assertEquals(0, GameLayers.getInstance().brickLayer.getCell(brick.tileX, brick.tileY));
        // currentScore counts this level only, so one brick makes it exactly 100, while the total
        // grows by the same 100.
        assertEquals(100, ScoreKeeper.currentScore);
        assertEquals(total + 100, ScoreKeeper.totalScore);
        Emulator.waitUntil("the ball bounces back down", () -> ball.getDirY() > 0);
    }

    @Test
    public void aLostBallCostsALifeAndTheNextServeComesAfterTheLostAnimation() {
        BallSprite ball = Emulator.serve(screen);
        // Aims at x 10 when the paddle is right of 120, otherwise at 220, moving down, so the
        // paddle cannot reach it.
        Emulator.aim(ball, PlayerSprite.sprite.getX() > 120 ? 10 : 220, 250, 0, ball.speed);
        Emulator.waitUntil("the ball is lost", () -> state.playerLost);
        // One life is taken as soon as the loss registers, leaving 2.
        assertEquals(2, state.getLives());
        assertTrue(Emulator.midlet.ballLost);
        // Both flags must clear before the final serve can succeed.
        Emulator.waitUntil("the lost animation ends", () -> !state.playerLost && !Emulator.midlet.ballLost);
        assertTrue(AnimationThread.animationDone);
        Emulator.serve(screen);
    }

    @Test
    public void noLivesLeftEndsTheGameAndRecordsTheScore() {
        // With one life, the single lost ball ends the game, and the known total can be checked in
        // the store afterwards.
        state.lives = 1;
        ScoreKeeper.totalScore = 1234;
        BallSprite ball = Emulator.serve(screen);
        Emulator.aim(ball, PlayerSprite.sprite.getX() > 120 ? 10 : 220, 250, 0, ball.speed);
        Emulator.waitUntil("the game-over screen shows", () -> Emulator.current() instanceof InfoScreen);
        assertTrue(GameMidlet.levelDone);
        ((InfoScreen) Emulator.current()).keyPressed(Canvas.KEY_NUM5);
        assertEquals("1234", ResourceManager.getInstance().store.get("score:mylast"));
        assertEquals("Top scores", Emulator.midlet.getForm().getTitle());
        assertEquals(null, ResourceManager.getInstance().store.get("lastlevel"));
    }

    @Test
    public void theStarKeyTakesTheBallBackForANewServe() {
        BallSprite ball = Emulator.serve(screen);
        // The star key withdraws the ball, which can be served again once the paddle animation
        // reaches frame 3.
        screen.keyPressed(Canvas.KEY_STAR);
        assertFalse(ball.isVisible());
        assertFalse(GameState.isAiming());
        Emulator.waitUntil("the paddle's start animation ends", () -> PlayerSprite.sprite.getFrame() == 3);
        assertFalse(ball.spawned);
        Emulator.serve(screen);
    }

    @Test
    public void clearingLevelThirtyShowsTheResultScreen() {
        // Clearing level 30 moves the counter to 31 and stops the game on a result screen, and
        // levelDone stays false because this is not a game over.
        GameScreen.setLevel(30);
        BallSprite ball = Emulator.serve(screen);
        BrickSprite last = Emulator.lowestBrick();
        Emulator.leaveOnly(last);
        Emulator.aim(ball, last.sprite.getX() + 4, last.sprite.getY() + 40, 0, -ball.speed);
        Emulator.waitUntil("the result screen shows", () -> Emulator.current() instanceof InfoScreen && !GameMidlet.running);
        assertEquals(31, GameScreen.getLevel());
        assertFalse(GameMidlet.levelDone);
    }

    @Test
    public void hittingTheLastBlockCompletesTheLevelAndLoadsTheNext() {
        BallSprite ball = Emulator.serve(screen);
        BrickSprite last = Emulator.lowestBrick();
        Emulator.leaveOnly(last);
        // Taken after leaveOnly, so only the hit and the level award add to the difference.
        int total = ScoreKeeper.totalScore;
        Emulator.aim(ball, last.sprite.getX() + 4, last.sprite.getY() + 40, 0, -ball.speed);
        Emulator.waitUntil("the level screen shows", () -> Emulator.current() instanceof InfoScreen);
        assertEquals(2, GameScreen.getLevel());
        assertEquals(0, ScoreKeeper.currentScore);
        // the brick, then the award for level 2 once: 5100 and 64 a second left
        int award = ScoreKeeper.totalScore - total - 100 - 5100;
        assertEquals(0, award % 64);
        // A tolerance of 2 allows for the countdown ticking between the award and this read.
        assertEquals(Emulator.midlet.countdown.getTime(), award / 64, 2);
        ((InfoScreen) Emulator.current()).keyPressed(Canvas.KEY_NUM5);
        Emulator.waitUntil("level 2 shows", () -> Emulator.current() == screen && GameScreen.gameRunning);
        // A visible first tile and a cleared levelComplete flag show that level 2 was built fresh.
        assertTrue(SpriteFactory.getInstance().tileList.get(0).sprite.isVisible());
        assertFalse(GameScreen.levelComplete);
        Emulator.serve(screen);
    }
}
