package unnamed;

import org.junit.Before;

/** A test that plays a new game, started from the main menu before each case. */
abstract class GameCase {
    GameScreen screen;
    GameState state;

    @Before
    public void startGame() {
        screen = Emulator.newGame();
        state = GameState.getInstance();
    }
}
