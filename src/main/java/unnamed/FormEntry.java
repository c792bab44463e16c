package unnamed;

/**
 * A text entry of a ScoreBoard form.
 */
public final class FormEntry {
    String text;

    public FormEntry(String text) {
        this.text = text;
    }
}
