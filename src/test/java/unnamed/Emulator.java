package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game once in MicroEmulator's headless mode, on the 240x320 device, in this JVM, and
 * waits for what the game's threads do.
 */
final class Emulator {
    static GameMidlet midlet;

    interface Condition {
        boolean holds();
    }

    static GameMidlet start() {
        // Starts one emulator for the JVM; later calls return the same midlet.
        if (midlet == null) {
            Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml",
                "--appclassloader", "system", "unnamed.GameMidlet"});
            // The MIDlet starts on the emulator's thread, so this waits for it.
            waitUntil("the MIDlet starts", () -> MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
            midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
            waitUntil("the main menu shows", () -> current() != null);
        }
        return midlet;
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static void waitUntil(String what, Condition condition) {
        // Each wait fails after 15 seconds and checks its condition every 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting until " + what);
            }
            sleep(20);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Rethrown unchecked, so an interrupted test fails and does not go on.
            throw new RuntimeException(e);
        }
    }

    /** Starts a new game from the main menu and plays on from the instruction screen to level 1. */
    static GameScreen newGame() {
        start();
        // A game left by an earlier test is ended through the pause menu first.
        if (midlet.gameScreen != null) {
            midlet.openPauseMenu();
            midlet.action("MENU");
        }
        // the closed game's threads end within their 100 ms polls
        sleep(300);
        // Kept so the wait below does not accept an instruction screen that was showing before.
        Displayable before = current();
        midlet.action("START");
        waitUntil("the instruction screen shows", () -> current() instanceof InfoScreen && current() != before);
        ((InfoScreen) current()).keyPressed(javax.microedition.lcdui.Canvas.KEY_NUM0);
        waitUntil("level 1 shows", () -> current() == midlet.gameScreen && GameScreen.gameRunning);
        return midlet.gameScreen;
    }

    /** Serves the ball with 5 and waits until it flies. */
    static BallSprite serve(GameScreen screen) {
        screen.keyPressed(javax.microedition.lcdui.Canvas.KEY_NUM5);
        waitUntil("the ball flies", () -> GameState.isBallLaunched());
        return (BallSprite) GameState.getInstance().balls.elementAt(0);
    }

    /** Drops a pickup of the given kind just above the paddle and waits until it is caught. */
    static void catchBonus(int kind) {
        // The pickup, its kind and its layer are added together under the state's lock.
        synchronized (GameState.getInstance()) {
            // Drops the pickup 10 pixels in from the paddle's left edge and 20 pixels above it, so
            // it falls onto the paddle.
            BonusPickup pickup = new BonusPickup(PlayerSprite.sprite.getX() + 10, PlayerSprite.sprite.getY() - 20);
            // bonusKind decides which bonus the catch runs, as the assert below checks.
            GameState.getInstance().bonusKind = kind;
            GameState.getInstance().pickups.addElement(pickup);
            GameLayers.getInstance().bonusLayers.append(pickup.sprite);
        }
        waitUntil("bonus " + kind + " is caught", () -> GameState.getInstance().pickups.isEmpty());
        assertEquals(kind, GameState.getInstance().runningBonus);
    }

    /** Sends the flying ball from (x, y) in the given direction. */
    static void aim(BallSprite ball, int x, int y, double dirX, double dirY) {
        synchronized (GameState.getInstance()) {
            ball.setPosition(x, y);
            ball.setDirX(dirX);
            ball.setDirY(dirY);
        }
    }

    /** The labels (or actions) of the buttons the form on screen shows, separated by ", ". */
    static String buttons(boolean actions) {
        java.util.Vector buttons = midlet.getForm().getVisibleButtons();
        String text = "";
        for (int i = 0; i < buttons.size(); i++) {
            FormButton button = (FormButton) buttons.elementAt(i);
            text += (i > 0 ? ", " : "") + (actions ? button.getAction() : button.getLabel());
        }
        return text;
    }

    /** The number of tiles in the level's data. */
    static int tilesOf(int level) {
        byte[] cells = new LevelData().load(level);
        int tiles = 0;
        for (int i = 0; i < cells.length; i++) {
            // A cell of 0 holds no tile.
            tiles += cells[i] != 0 ? 1 : 0;
        }
        return tiles;
    }

    /** The last brick of the lowest row: nothing stands below it. */
    static BrickSprite lowestBrick() {
        BrickSprite lowest = null;
        SpriteList tiles = SpriteFactory.getInstance().tileList;
        for (int i = 0; i < tiles.items.size(); i++) {
            // The >= keeps the last brick of the lowest row in list order.
            if (tiles.get(i) instanceof BrickSprite && (lowest == null || tiles.get(i).tileY >= lowest.tileY)) {
                lowest = (BrickSprite) tiles.get(i);
            }
        }
        return lowest;
    }

    /** Hides every tile but the given one, as if the others were hit. */
    static void leaveOnly(ScoreSprite last) {
        synchronized (GameState.getInstance()) {
            SpriteList tiles = SpriteFactory.getInstance().tileList;
            for (int i = 0; i < tiles.items.size(); i++) {
                tiles.get(i).sprite.setVisible(tiles.get(i) == last);
            }
        }
    }
}
