/*
 * Runs the top-score form through the midlet's actions, without GameCase. Each test starts the
 * emulator and removes the score keys, because stored values can remain from earlier tests.
 * finishGame sets a total and opens the form the way a game over does. Submitting then places the
 * last score into the ranked list shown in the form text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import com.jarbull.jbf.ResourceManager;
import com.jarbull.jbf.Store;

/** The top-score form: its states and the scores of finished games. */
public class TopScoreTest {
    private Store store;

    @Before
    public void clearScores() {
        Emulator.start();
        store = ResourceManager.getInstance().store;
        store.remove("score:mylast");
        store.remove("score:mytop");
        for (int i = 1; i <= 10; i++) {
            store.remove("score:top" + i);
        }
    }

    /** Ends a game with the given total as the game-over screen does. */
    private void finishGame(int total) {
        Emulator.newGame();
        ScoreKeeper.totalScore = total;
        Emulator.midlet.initializeSubmitScoreScreen();
        // After a game the form offers Submit and Back.
        assertEquals("top scores after a game", "TOP:submit, VN:M0", Emulator.buttons(true));
    }

    @Test
    public void finishedGamesAreSubmittedIntoTheTopListInOrder() {
        finishGame(800);
        // The form text puts one line per ';'.
        assertEquals("TOP 10;Your last score : 800;Your best score : 800;", Emulator.midlet.getForm().getText());
        // After a successful submit only Back remains.
        Emulator.midlet.action("TOP:submit");
        assertEquals("VN:M0", Emulator.buttons(true));
        finishGame(1200);
        finishGame(500);
        Emulator.midlet.action("TOP:submit");
        // 1200 became the best score but was never submitted, so the list holds only 800 and 500.
        assertEquals("TOP 10;Your last score : 500;Your best score : 1200;;800;500", Emulator.midlet.getForm().getText());
        finishGame(1200);
        Emulator.midlet.action("TOP:submit");
        // The submitted 1200 goes to the top and pushes the others down.
        assertEquals("TOP 10;Your last score : 1200;Your best score : 1200;;1200;800;500", Emulator.midlet.getForm().getText());
    }

    @Test
    public void withNoScoreToSendTheFormShowsTheErrorAndBackOnly() {
        Emulator.midlet.action("TOP:T0");
        // With no scores stored the form shows only its heading, so submitting fails with the
        // error text and only Back remains.
        assertEquals("TOP 10;", Emulator.midlet.getForm().getText());
        Emulator.midlet.action("TOP:submit");
        assertEquals(TopScoreTexts.error, Emulator.midlet.getForm().getText());
        assertEquals("VN:M0", Emulator.buttons(true));
        Emulator.midlet.action("VN:M0");
        assertEquals("Main menu", Emulator.midlet.getForm().getTitle());
    }
}
