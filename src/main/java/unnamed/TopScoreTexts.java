/*
 * Fixed English labels and the send-failure message shown on the top-score form.
 */
package unnamed;

/**
 * Texts of the top-score form.
 */
final class TopScoreTexts {
    static final String title = "TOP 10";
    static final String myLast = "Your last score";
    static final String myTop = "Your best score";
    static final String error = "The score could not be sent.";

    private TopScoreTexts() {
    }
}
