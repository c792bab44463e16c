package unnamed;

/**
 * A gem (cell 10): it scores but is not needed to complete the level.
 */
public final class GemSprite extends ScoreSprite {
    /**
     * All five arguments go unchanged to ScoreSprite; this class adds no state.
     */
    public GemSprite(int listIndex, int kindIndex, int frame, int tileX, int tileY) {
        super(listIndex, kindIndex, frame, tileX, tileY);
    }
}
