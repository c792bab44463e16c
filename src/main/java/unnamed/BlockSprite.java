package unnamed;

/**
 * A bonus block (cell 9): hitting it releases a falling bonus pickup. Walls (cell 23, frame 22)
 * are BlockSprites too: hitting one only breaks it.
 */
public final class BlockSprite extends ScoreSprite {
    public BlockSprite(int segment, int life, int frame, int tileX, int tileY) {
        super(segment, life, frame, tileX, tileY);
    }
}
