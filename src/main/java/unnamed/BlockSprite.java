package unnamed;

/**
 * A bonus block (cell 9): hitting it releases a falling bonus pickup.
 */
public final class BlockSprite extends ScoreSprite {
    public BlockSprite(int segment, int life, int frame, int tileX, int tileY) {
        super(segment, life, frame, tileX, tileY);
    }
}
