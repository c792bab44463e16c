package unnamed;

/**
 * A button of a MenuForm form: its label, the action it runs and the key that must be stored for
 * it to show (null: always shown).
 */
public final class FormButton {
    private final String label;
    private final String action;
    private final String requiredKey;

    /**
     * Values are stored as given; null is not checked here for label or action.
     */
    public FormButton(String label, String action, String requiredKey) {
        this.label = label;
        this.action = action;
        this.requiredKey = requiredKey;
    }

    public final String getLabel() {
        return label;
    }

    public final String getAction() {
        return action;
    }

    public final String getRequiredKey() {
        return requiredKey;
    }
}
