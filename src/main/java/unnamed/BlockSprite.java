package unnamed;

/**
 * A bonus block (cell 9): hitting it releases a falling bonus pickup. Walls (cell 23, frame 22)
 * are BlockSprites too: hitting one only breaks it.
 */
public final class BlockSprite extends ScoreSprite {
    /**
     * A bonus block has no state beyond ScoreSprite; all placement arguments pass through
     * unchanged.
     */
    public BlockSprite(int listIndex, int kindIndex, int frame, int tileX, int tileY) {
        super(listIndex, kindIndex, frame, tileX, tileY);
    }
}
