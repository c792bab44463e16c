package unnamed;

/**
 * Settings of the level being played.
 */
final class LevelSettings {
    /** Seconds the countdown starts from; GameScreen.setLevel sets it for each level. */
    static int timeLimit = 200;
    /** The level the game was loaded for; -1 until GameLoader.load runs. */
    static int selectedLevel = -1;

    /**
     * Only static fields; the private constructor prevents instances.
     */
    private LevelSettings() {
    }
}
