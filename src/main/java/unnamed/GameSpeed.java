package unnamed;

/**
 * Pace of the ball: GameState moves the balls once every levelSpeed / 3 milliseconds.
 */
final class GameSpeed {
    /**
     * 63 gives a step every 21 ms. Integer division means 64 or 65 also give 21.
     */
    static int levelSpeed = 63;

    private GameSpeed() {
    }
}
