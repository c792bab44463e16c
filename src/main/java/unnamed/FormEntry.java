package unnamed;

/**
 * An entry of a MenuForm form, added with MenuForm.addEntry.
 */
public final class FormEntry {
}
