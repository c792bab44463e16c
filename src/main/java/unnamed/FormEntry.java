package unnamed;

/**
 * An entry of a ScoreBoard form, added with ScoreBoard.addEntry.
 */
public final class FormEntry {
}
