/*
 * Tests the scoring, life and time rules by calling them directly while play is paused. Each tile
 * award is measured as the change in currentScore. Tests that change the level or counters put
 * them back or clear them, so later tests are not affected.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/** The scoring, life and time rules the play rests on. */
public class RulesTest extends GameCase {
    @Before
    public void holdPlay() {
        // Pausing keeps the ball from scoring during the measurements. The waits below show that
        // scoreRule still changes while paused.
        state.setPaused(true);
        ScoreKeeper.currentScore = 0;
    }

    /**
     * Returns how much one awardScore call added to currentScore.
     */
    private int award(ScoreSprite tile) {
        int before = ScoreKeeper.currentScore;
        tile.awardScore();
        return ScoreKeeper.currentScore - before;
    }

    @Test
    public void tilesScoreByKindAndByTheScoreBonusRunning() {
        ScoreSprite brick = new BrickSprite(0, 0, 3, 0, 15);
        ScoreSprite gem = new GemSprite(0, 0, 9, 1, 15);
        ScoreSprite metal = new MetalSprite(0, 0, 10, 2, 15);
        state.doubleScore = false;
        // Under the normal rule, -1, a brick pays 100, a gem 200 and metal nothing.
        Emulator.waitUntil("the normal rule", () -> state.scoreRule == -1);
        assertEquals(100, award(brick));
        assertEquals(200, award(gem));
        assertEquals(0, award(metal));
        state.doubleScore = true;
        // doubleScore switches to rule 11, which doubles each award. The marker gives rule 4,
        // which halves them.
        Emulator.waitUntil("bonus 11 runs", () -> state.scoreRule == 11);
        assertEquals(200, award(brick));
        assertEquals(400, award(gem));
        state.doubleScore = false;
        state.marker.start();
        Emulator.waitUntil("bonus 4 runs", () -> state.scoreRule == 4);
        assertEquals(50, award(brick));
        assertEquals(100, award(gem));
        state.marker.deactivate();
        Emulator.waitUntil("the normal rule", () -> state.scoreRule == -1);
        assertEquals(ScoreKeeper.currentScore, ScoreKeeper.getCurrentScore());
    }

    @Test
    public void aLevelPaysItsPassBonusAndTheSecondsLeftUnlessTheGameIsOver() {
        Emulator.midlet.countdown.setTime(LevelSettings.timeLimit - 20);
        int total = ScoreKeeper.totalScore;
        // Worked example: 20 seconds left at level 3 gives 20 × (50 + 21) = 1420, plus a pass
        // bonus of 5200, for 6620, which is also added to totalScore.
        assertEquals(20 * (50 + 3 * 7) + 5200, ScoreKeeper.awardLevel(3));
        assertEquals(total + 6620, ScoreKeeper.totalScore);
        GameMidlet.levelDone = true;
        // Once the game is over (levelDone), a level pays nothing.
        assertEquals(0, ScoreKeeper.awardLevel(3));
        GameMidlet.levelDone = false;
    }

    @Test
    public void everyFifthLevelGivesALifeBelowThreeAndLaterLevelsHaveLessTime() {
        // From 2 lives, level 5 adds one to reach 3, and level 10 adds none because lives are no
        // longer below three. The limit is 50 seconds from level 11 and 36 from level 21. Level 1
        // is restored at the end.
        state.lives = 2;
        GameScreen.setLevel(5);
        assertEquals(3, state.getLives());
        GameScreen.setLevel(10);
        assertEquals(3, state.getLives());
        GameScreen.setLevel(11);
        assertEquals(50, LevelSettings.timeLimit);
        GameScreen.setLevel(21);
        assertEquals(36, LevelSettings.timeLimit);
        GameScreen.setLevel(1);
    }

    @Test
    public void theCountdownCountsTheLimitDownAndBonusesAddSeconds() {
        // 3 plus 2 gives 5. Seven ticks stop at 0 rather than going negative, and a reset gives
        // 200, not the starting 3.
        CountdownTask countdown = new CountdownTask(3);
        countdown.start();
        countdown.addTime(2);
        assertEquals(5, countdown.getTime());
        for (int i = 0; i < 7; i++) {
            countdown.run();
        }
        assertEquals(0, countdown.getTime());
        countdown.resetTimer();
        assertEquals(200, countdown.getTime());
    }
}
