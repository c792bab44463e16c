package unnamed;

import java.util.TimerTask;

/**
 * The level's countdown, ticked once a second by the game's Timer once start() has run. It counts
 * down to 0 from the seconds it was made with, and each later level from its time limit
 * (LevelSettings.timeLimit); bonuses add seconds.
 */
public final class CountdownTask extends TimerTask {
    private int elapsed = 0;
    private int added = 0;
    private boolean started = false;
    private int start;

    /** Counts from the given seconds: a new game's 200, or the time a saved level had left. */
    public CountdownTask(int seconds) {
        start = seconds;
    }

    public final void run() {
        // Ticks only after start() and while the game runs, and stops at 0, so run() never takes
        // elapsed past the total.
        if (started && GameScreen.gameRunning && getRemaining() > 0) {
            elapsed++;
        }
    }

    public final void start() {
        started = true;
    }

    /** Seconds left, shown in the top bar, saved by a pause and paid as the level's time bonus. */
    public final int getTime() {
        return getRemaining();
    }

    /** Restarts the count from the level's limit after the given number of seconds. */
    public final void setTime(int seconds) {
        // The constructor's seconds are replaced by the level limit and bonus seconds are dropped;
        // a limit of 200 and setTime(50) leave 150.
        start = LevelSettings.timeLimit;
        elapsed = seconds;
        added = 0;
    }

    public final void addTime(int seconds) {
        added += seconds;
    }

    public final void resetTimer() {
        setTime(0);
    }

    public final int getRemaining() {
        // The clamp keeps 0 when elapsed passes the total, e.g. 200 + 20 - 230 gives 0, not -10.
        return Math.max(0, start + added - elapsed);
    }

    /** The level's score, shown in the top bar. */
    public final int getScore() {
        return ScoreKeeper.getCurrentScore();
    }
}
