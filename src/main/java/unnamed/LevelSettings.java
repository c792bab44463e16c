package unnamed;

/**
 * Settings of the level being played.
 */
final class LevelSettings {
    /** Seconds the countdown starts from; a new CountdownTask and GameScreen.setLevel set it. */
    static int timeLimit = 200;
    /** The level the game was loaded for; -1 until GameLoader.load runs. */
    static int selectedLevel = -1;

    private LevelSettings() {
    }
}
