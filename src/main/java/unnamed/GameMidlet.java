/*
 * Runs the life cycle of a ball-and-paddle game with brick levels. c(String) loads images and
 * either builds a new game or restores the saved one from the store, b() pauses play and writes
 * progress, d(String) carries out menu commands (restart the level, resume, restart the game, go
 * to the next level), and c() tears everything down. Most shared state lives in singletons
 * (GameState, SpriteFactory, GameLayers) and in static fields of GameScreen and ScoreKeeper, which
 * these methods set in a fixed order. b() writes the store keys "lastlevel", "time" and
 * "totalPoints", and the "continue" branch reads them back.
 */
package unnamed;

import com.jarbull.jbf.JBMIDlet;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

public class GameMidlet extends JBMIDlet {

    /**
    Coordinate of the first ball
     */
    private double startX = 0;
    /**
     * startX and startY hold the ball's start position. When play is paused while aiming, b()
     * overwrites them with the first ball's position, and d("none") later moves that ball back
     * there.
     */
    private double startY = 0;
    Display display;
    GameScreen gameScreen;
    PlayerSprite playerSprite;
    private Timer timer;
    CountdownTask countdown;
    /**
     * Set to true by b() only when the pause happened while aiming. d("none") reads it to choose
     * between putting the ball back and making all balls ready again.
     */
    private boolean ballInPlay = false;
    /**
     * Static and shared: the constructor and c(String) set it to true, and c() sets it to false.
     */
    static boolean running = true;
    /**
     * Set to true before the "continue" branch builds its GameScreen, and set around loadLevel in
     * the "lastlevel" command. Only that command sets it back to false in this class.
     */
    boolean restoring = false;
    PaddleThread paddleThread;
    AnimationThread animationThread;
    ProjectileThread projectileThread;
    static boolean levelDone = false;
    /**
     * Set to true whenever the balls are made ready again after a command. d("none") sets it to
     * false only when it resumes from an aiming pause, and in that case it also turns off
     * autoFire.
     */
    boolean resetPending = false;
    boolean ballLost = false;
    boolean ballReleased = false;
    boolean restarted = false;

    /**
     * running is set here and again in c(String), because c() leaves it false.
     */
    public GameMidlet() {
        running = true;
        display = Display.getDisplay(this);
    }

    public double getStartX() {
        return startX;
    }

    public double getStartY() {
        return startY;
    }

    public void setStartX(double startX) {
        this.startX = startX;
    }

    public void setStartY(double startY) {
        this.startY = startY;
    }

    /**
     * On a 240x320 screen this gives (120, 290). The "restartgame" command calls it and then
     * overwrites both values with its own start point.
     */
    public void setInitialPoints() {
        startX = GameScreen.screenWidth / 2;
        startY = GameScreen.screenHeight - 30;
    }

    // Starts a new game ("start") or resumes the saved one ("continue")
    protected final void c(String command) {

        // Frees memory from any earlier session before the images are loaded again.
        Runtime.getRuntime().gc();
        running = true;
        // A fresh Timer is needed on every call, because c() cancels the old one and a cancelled
        // java.util.Timer cannot schedule tasks.
        timer = new Timer();

        if (command.equals("start")) {
            // Both IOException and NullPointerException are swallowed. If one image fails to load,
            // the images after it in the block are not loaded, and their fields keep their earlier
            // values.
            try {
                try {
                    SpriteFactory.getInstance().ballImage = Image.createImage("/sprites/ball1.png");
                    SpriteFactory.getInstance().backgroundImage1 = Image.createImage("/backgrounds240x320/bg11.png");
                    SpriteFactory.getInstance().backgroundImage0 = Image.createImage("/backgrounds240x320/bg12.png");
                    SpriteFactory.getInstance().backgroundImage2 = Image.createImage("/backgrounds240x320/bg13.png");
                    SpriteFactory.getInstance().backgroundImage3 = Image.createImage("/backgrounds240x320/bg14.png");

                    SpriteFactory.getInstance().explosionImage = Image.createImage("/sprites/explosion.png");
                    SpriteFactory.getInstance().breakImage = Image.createImage("/sprites/kirilma.png");

                } catch (IOException e0) {
                }
            } catch (NullPointerException e1) {
            }


            // Initialize collections

            SpriteFactory.getInstance().tileList = new SpriteList();
            SpriteFactory.getInstance().metalList = new SpriteList();
            SpriteFactory.getInstance().brickList = new SpriteList();

            // Create the first level

            gameScreen = new GameScreen(this, 1);

            // gameRunning stays false while the level and balls are set up, and is set back to
            // true once the screen has been assigned below.
            GameScreen.gameRunning = false;

            setStartX((GameScreen.screenWidth / 2 - 5));
            setStartY((GameScreen.screenHeight - 40));

            // Apply the difficulty setting

            applyDifficulty(true);

            // Reset the ball

            for (int i = 0; i < GameState.getInstance().balls.size(); i++) {
                ((BallSprite) GameState.getInstance().balls.elementAt(i)).reset();
                ((BallSprite) GameState.getInstance().balls.elementAt(i)).setVisible(false);
            }

            // The fixed 240x320 size is handed to GameState after the start point has already been
            // computed from GameScreen's own width and height.
            GameState.setScreenSize(240, 320);

            // The paddle sits 15 to the left of and 30 below the ball start, e.g. on a 240x320
            // screen the start is (115, 280) and the paddle is placed at (100, 310).
            playerSprite = new PlayerSprite((int) startX - 15, (int) startY + 30);

            // A new game starts with a zero score and three lives.
            ScoreKeeper.totalScore = 0;
            ScoreKeeper.currentScore = 0;
            GameState.getInstance().lives = 3;

            a_2 = gameScreen;

            GameScreen.gameRunning = true;
            this.levelDone = false;


            // applyDifficulty(true) ran before these objects exist. That works because the
            // saved-setting path never touches paddleThread.
            paddleThread = new PaddleThread();
            animationThread = new AnimationThread();
            // The countdown starts from 200. The schedule below runs it with no delay and then
            // every 1000 ms.
            countdown = new CountdownTask(200);
            projectileThread = new ProjectileThread();
            GameState.getInstance().prepareBalls(true);
            GameState.getInstance().reset();

            // Only the timer created at the top of this call can accept the task.
            timer.schedule(countdown, 0, 1000);

        } else if (command.equals("continue")) {


            // Here only IOException is caught, unlike the "start" branch.
            try {
                SpriteFactory.getInstance().ballImage = Image.createImage("/sprites/ball1.png");
                SpriteFactory.getInstance().backgroundImage1 = Image.createImage("/backgrounds240x320/bg11.png");
                SpriteFactory.getInstance().backgroundImage0 = Image.createImage("/backgrounds240x320/bg12.png");
                SpriteFactory.getInstance().backgroundImage2 = Image.createImage("/backgrounds240x320/bg13.png");
                SpriteFactory.getInstance().backgroundImage3 = Image.createImage("/backgrounds240x320/bg14.png");

                SpriteFactory.getInstance().explosionImage = Image.createImage("/sprites/explosion.png");
                SpriteFactory.getInstance().breakImage = Image.createImage("/sprites/kirilma.png");

            } catch (IOException e1) {
            }
            SpriteFactory.getInstance().tileList = new SpriteList();
            SpriteFactory.getInstance().metalList = new SpriteList();
            SpriteFactory.getInstance().brickList = new SpriteList();


            // The stored total is saved with the in-level score still included; currentScore is
            // subtracted and zeroed, since the resumed level starts again from its first brick.
            ScoreKeeper.totalScore = Integer.parseInt(com.jarbull.jbf.ResourceManager.getInstance().store.get("totalPoints")) - ScoreKeeper.currentScore;
            ScoreKeeper.currentScore = 0;

            // The level is read from the store. It is written by b() only for levels below 31.
            GameScreen.setLevel(Integer.parseInt(com.jarbull.jbf.ResourceManager.getInstance().store.get("lastlevel")));
            this.levelDone = false;


            // Levels 1 and 31 both restart from level 1 with a zero total and 200 on the clock.
            // Other levels resume the saved time. For example, lastlevel "7" with time "85" gives
            // a countdown of 85, while lastlevel "31" gives level 1 and 200.
            if (GameScreen.getLevel() != 31 && GameScreen.getLevel() != 1) {

                countdown = new CountdownTask(Integer.parseInt(com.jarbull.jbf.ResourceManager.getInstance().store.get("time")));

            } else {
                GameScreen.setLevel(1);
                ScoreKeeper.totalScore = 0;

                countdown = new CountdownTask(200);

            }

            // The flag is set before GameScreen is constructed, and nothing in this branch clears
            // it.
            restoring = true;
            gameScreen = new GameScreen(this, GameScreen.getLevel());

            GameScreen.gameRunning = false;

            // This start is 20 left of center, so on a 240-wide screen it is (100, 280) and the
            // paddle below is placed at (85, 310).
            setStartX((GameScreen.screenWidth / 2 - 20));
            setStartY((GameScreen.screenHeight - 40));


            for (int i = 0; i < GameState.getInstance().balls.size(); i++) {

                ((BallSprite) GameState.getInstance().balls.elementAt(i)).reset();

            }

            a_2 = gameScreen;
            ballLost = false;
            ballReleased = false;
            GameScreen.gameRunning = true;

            projectileThread = new ProjectileThread();
            // The paddle is built from the start point just set: 15 to its left and 30 below it.
            playerSprite = new PlayerSprite((int) startX - 15, (int) startY + 30);

            paddleThread = new PaddleThread();
            animationThread = new AnimationThread();
            PlayerSprite.reset();
            GameState.getInstance().prepareBalls(true);
            GameState.getInstance().reset();
            // Here difficulty is applied after prepareBalls and reset, whereas in the "start"
            // branch it runs before them.
            applyDifficulty(true);

            // The restored or fresh countdown ticks once per second on the new timer.
            timer.schedule(countdown, 0, 1000);
        }
    }

    /**
     * Sets the ball speed and level speed for every ball, either from the stored "M2-difficulty"
     * setting (saved true) or from the current level's difficulty value 0, 1 or 2. An unknown
     * setting or value leaves the previous speeds in place, and with no balls nothing changes.
     * Only level difficulty 2 also sets paddleThread.scrollStep, so paddleThread must exist before
     * calling with saved false.
     */
    public void applyDifficulty(boolean saved) {

        if (saved) // from the stored difficulty setting
        {
            for (int i = 0; i < GameState.getInstance().balls.size(); i++) {
                // Ball speed and levelSpeed move in opposite directions: EASY gives 2.5 and 67,
                // NORMAL gives 4 and 63, HARD gives 5 and 59.
                if (com.jarbull.jbf.ResourceManager.getInstance().settings.getSetting("M2-difficulty").equals("EASY")) {

                    GameState.ballSpeed = 2.5;
                    ((BallSprite) GameState.getInstance().balls.elementAt(i)).speed = 2.5;
                    GameSpeed.levelSpeed = 67;


                } else if (com.jarbull.jbf.ResourceManager.getInstance().settings.getSetting("M2-difficulty").equals("NORMAL")) {

                    GameState.ballSpeed = 4;
                    ((BallSprite) GameState.getInstance().balls.elementAt(i)).speed = 4;
                    GameSpeed.levelSpeed = 63;

                } else if (com.jarbull.jbf.ResourceManager.getInstance().settings.getSetting("M2-difficulty").equals("HARD")) {

                    GameState.ballSpeed = 5;
                    ((BallSprite) GameState.getInstance().balls.elementAt(i)).speed = 5;
                    GameSpeed.levelSpeed = 59;
                }


            }

        } else // from the level's difficulty
        {
            for (int i = 0; i < GameState.getInstance().balls.size(); i++) {
                // Level difficulty 1 uses the NORMAL values, 0 uses EASY and 2 uses HARD. Only 2
                // also changes the paddle's scrollStep.
                if (gameScreen.difficulty == 1) {

                    GameState.ballSpeed = 4;
                    ((BallSprite) GameState.getInstance().balls.elementAt(i)).speed = 4;
                    GameSpeed.levelSpeed = 63;


                } else if (gameScreen.difficulty == 0) {

                    GameState.ballSpeed = 2.5;
                    ((BallSprite) GameState.getInstance().balls.elementAt(i)).speed = 2.5;
                    GameSpeed.levelSpeed = 67;

                } else if (gameScreen.difficulty == 2) {

                    GameState.ballSpeed = 5;
                    ((BallSprite) GameState.getInstance().balls.elementAt(i)).speed = 5;
                    paddleThread.scrollStep = 5;
                    GameSpeed.levelSpeed = 59;

                }
            }
        }
    }

    /**
     * Records the final score, raises the stored best if needed, clears saved progress and ends
     * with c(). Because c() dereferences the countdown and timer outside any try, c(String) must
     * have run first.
     */
    public void initializeSubmitScoreScreen() {



        // "score:mylast" is always overwritten with the current total.
        com.jarbull.jbf.ResourceManager.getInstance().store.put("score:mylast", Integer.toString(ScoreKeeper.totalScore));

        try {
            // Example: a stored top of "1200" with a total of 1500 stores 1500, while a total of
            // 900 leaves 1200. Any exception while reading the old value, such as a missing or
            // non-numeric entry, makes the current total the new top.
            if (Integer.parseInt(com.jarbull.jbf.ResourceManager.getInstance().store.get("score:mytop")) < ScoreKeeper.totalScore) {
                com.jarbull.jbf.ResourceManager.getInstance().store.put("score:mytop", Integer.toString(ScoreKeeper.totalScore));
            }
        } catch (Exception e) {
            com.jarbull.jbf.ResourceManager.getInstance().store.put("score:mytop", Integer.toString(ScoreKeeper.totalScore));
        }

        this.openPauseMenu();

        // Removing "lastlevel" and "totalPoints" makes the next "continue" start without the
        // finished game's progress.
        com.jarbull.jbf.ResourceManager.getInstance().store.remove("lastlevel");
        com.jarbull.jbf.ResourceManager.getInstance().store.remove("totalPoints");
        ScoreKeeper.totalScore = 0;
        com.jarbull.jbf.ResourceManager.getInstance().execute(new com.jarbull.jbf.Command(this, "TOP:T0"));
        // Lives are set to zero before c() releases the game objects.
        GameState.getInstance().lives = 0;
        c();
    }

    // Pauses the game and saves the progress
    protected final void b() {

        // pause the game for the ball


        if (GameState.isAiming()) {

            ballInPlay = true;

            // The start point moves to the first ball only if that ball has spawned; otherwise the
            // previous start point is kept.
            if (((BallSprite) GameState.getInstance().balls.elementAt(0)).spawned) {
                setStartX(((BallSprite) GameState.getInstance().balls.elementAt(0)).getX());
                setStartY(((BallSprite) GameState.getInstance().balls.elementAt(0)).getY());
            }

            for (int i = 0; i < GameState.getInstance().balls.size(); i++) {
                ((BallSprite) GameState.getInstance().balls.elementAt(i)).reset();
            }

            // An aiming pause marks the ball as lost and not released, and d("none") then puts it
            // back.
            ballLost = true;
            ballReleased = false;
        } else {

            ballInPlay = false;

            for (int i = 0; i < GameState.getInstance().balls.size(); i++) {
                ((BallSprite) GameState.getInstance().balls.elementAt(i)).reset();
                ((BallSprite) GameState.getInstance().balls.elementAt(i)).setSavedX(((BallSprite) GameState.getInstance().balls.elementAt(i)).getSavedX());

            }
        }

        // set items inactive
        paddleThread.scrolling = false;
        // With both flags off, paddle scrolling and animation stop while the menu is shown.
        animationThread.active = false;

        // pause the level

        GameScreen.pause();

        com.jarbull.jbf.ResourceManager.getInstance().execute(new com.jarbull.jbf.Command(this, "clearti"));

        // The cache is cleared before progress is written, so only the three store entries below
        // carry the game over.
        com.jarbull.jbf.ResourceManager.getInstance().clearCache();

        // Only levels below 31 are saved, so pausing on a later level keeps whatever was stored
        // before. Example: pausing level 5 with 120 seconds left and a total of 3400 stores "5",
        // "120" and "3400".
        if (GameScreen.getLevel() < 31) {
            com.jarbull.jbf.ResourceManager.getInstance().store.put("lastlevel", new Integer(GameScreen.getLevel()).toString());
            com.jarbull.jbf.ResourceManager.getInstance().store.put("time", new Integer(countdown.getTime()).toString());
            com.jarbull.jbf.ResourceManager.getInstance().store.put("totalPoints", new Integer(ScoreKeeper.totalScore).toString());
        }
        // Memory is reclaimed after the cache clear while the menu is up.
        Runtime.getRuntime().gc();

    }

    // Handles the commands chosen in the pause and level menus
    protected final void d(String command) {

        Runtime.getRuntime().gc();
        if (command.equals("restart")) {

            GameScreen.pause(); // pause the game

            // The balls are stopped and the clock set to 0 before anything is rebuilt. The
            // "restartgame" command does the same.
            GameState.getInstance().stopBalls(true);
            countdown.setTime(0);
            GameState.getInstance().heldBall = null;
            // -1 is the same cleared value for the last hit position that the other commands and
            // c() use.
            GameState.getInstance().lastHitX = -1;
            GameState.getInstance().lastHitY = -1;

            // cleanLayers must run before loadLevel, so the old level's layers and sprite lists
            // are empty when the level is rebuilt.
            cleanLayers();

            for (int i = 0; i < GameState.getInstance().balls.size(); i++) {

                ((BallSprite) GameState.getInstance().balls.elementAt(i)).reset();
                ((BallSprite) GameState.getInstance().balls.elementAt(i)).setState(0);

            }

            PlayerSprite.reset();
            // reload the current level
            GameScreen.setLevel(GameScreen.getLevel());
            restarted = true;
            GameScreen.loadLevel(GameScreen.getLevel());
            // The paddle and animation threads are turned back on only after the level has loaded.
            paddleThread.scrolling = true;
            animationThread.active = true;

            // get back to the game

            resetPending = true;
            GameState.getInstance().ballReady = true;
            GameState.getInstance().lastHitY = -1;
            GameState.getInstance().lastHitX = -1;
            // Restarting a level gives back three lives, whatever was lost.
            GameState.getInstance().lives = 3;
            ballLost = false;
            ballReleased = false;
            GameScreen.gameRunning = true;
            // Only this attempt's points are taken off. A total of 2500 with 400 earned in the
            // level becomes 2100, and currentScore becomes 0.
            ScoreKeeper.totalScore -= ScoreKeeper.currentScore;
            ScoreKeeper.currentScore = 0;

        } else if (command.equals("none")) {

            // Only a ball paused while aiming is put back at the saved start; otherwise the balls
            // are made ready again and the paddle reset.
            if (ballInPlay) {

                ((BallSprite) GameState.getInstance().balls.elementAt(0)).setX(getStartX());
                ((BallSprite) GameState.getInstance().balls.elementAt(0)).setY(getStartY());
                resetPending = false;
                ballReleased = true;
            } else {

                // For a normal pause, the balls are prepared again and the paddle reset, so play
                // resumes from a ready ball.
                GameState.getInstance().prepareBalls(true);
                resetPending = true;
                GameState.getInstance().ballReady = true;
                PlayerSprite.reset();
                GameState.setActive(false);

            }


            // gameRunning is set in both cases, whichever branch ran above.
            GameScreen.gameRunning = true;

            if (!resetPending) {
                // autoFire is cleared only when resuming from an aiming pause.
                GameState.getInstance().autoFire = false;
            }

            // Only in the non-aiming case are the paddle, animation and projectile flags turned
            // back on here.
            if (!ballInPlay) {
                paddleThread.scrolling = true;
                animationThread.active = true;
                projectileThread.updating = true;
            }


        } else if (command.equals("restartgame")) {


            // Restarts the whole game at level 1 with three lives and a zero score.
            GameScreen.pause();
            setInitialPoints();

            GameState.getInstance().lives = 3; // set life

            cleanLayers(); // clear item layers

            GameState.getInstance().heldBall = null;
            GameState.getInstance().lastHitX = -1;
            GameState.getInstance().lastHitY = -1;

            // The screen is resumed before level 1 is loaded further down.
            GameScreen.resume();
            GameScreen.levelComplete = false;


            // This overrides the setInitialPoints values from just above: (100, 280) on a 240x320
            // screen.
            setStartX((GameScreen.screenWidth / 2 - 20));
            setStartY((GameScreen.screenHeight - 40));


            for (int i = 0; i < GameState.getInstance().balls.size(); i++) {
                ((BallSprite) GameState.getInstance().balls.elementAt(i)).reset();
                ((BallSprite) GameState.getInstance().balls.elementAt(i)).setState(0);

            }

            ballLost = false;
            ballReleased = false;

            GameLayers.getInstance().colorIndex = 0;  //renk


            PlayerSprite.reset();
            // Level 1 is set before loadLevel is called with it, and the clock is set to 0 in
            // between.
            GameScreen.setLevel(1);
            countdown.setTime(0);
            GameScreen.loadLevel(1);
            // The balls are prepared and marked ready, then stopped, so they wait for the player.
            GameState.getInstance().prepareBalls(true);
            resetPending = true;
            GameState.getInstance().ballReady = true;
            GameState.getInstance().stopBalls(true);
            animationThread.active = true;
            paddleThread.scrolling = true;
            // The total score is cleared as well, unlike the "restart" command, which only removes
            // the current level's points.
            ScoreKeeper.totalScore = 0;
            ScoreKeeper.currentScore = 0;


        } else if (command.equals("lastlevel")) {


            // Moves on to the next level while keeping the total score.
            GameScreen.pause();
            setInitialPoints();
            for (int i = 0; i < GameState.getInstance().balls.size(); i++) {
                ((BallSprite) GameState.getInstance().balls.elementAt(i)).setState(0);
                ((BallSprite) GameState.getInstance().balls.elementAt(i)).reset();
            }

            // The balls are stopped and the current level's layers reset before the level number
            // changes.
            GameState.getInstance().stopBalls(true);
            GameLayers.getInstance().resetLevel();
            GameScreen.resume();
            animationThread.active = true;
            GameScreen.levelComplete = false;
            GameState.getInstance().prepareBalls(true);
            // The level number is raised by one, for example from 4 to 5, before the timer is
            // reset and the level loaded.
            GameScreen.setLevel(GameScreen.getLevel() + 1);
            countdown.resetTimer();

            // restoring is true only for the duration of this loadLevel call.
            restoring = true;
            GameScreen.loadLevel(GameScreen.getLevel());
            restoring = false;
            // Only the per-level score is zeroed; totalScore keeps the points already earned.
            ScoreKeeper.currentScore = 0;


        }
    }

    /**
     * Removes every layer except the paddle's player layer and empties the tile, metal and brick
     * lists so a level can be reloaded on a clean scene. Layers are removed from the highest index
     * down so removals do not shift the indices still to be visited.
     */
    public void cleanLayers() {

        for (int i = GameLayers.getInstance().mainLayers.getSize() - 1; i >= 0; i--) {
            if (GameLayers.getInstance().mainLayers.getLayerAt(i) != PlayerSprite.sprite) {
                GameLayers.getInstance().mainLayers.remove(GameLayers.getInstance().mainLayers.getLayerAt(i));
            }
        }
        for (int i = GameLayers.getInstance().bonusLayers.getSize() - 1; i >= 0; i--) {
            GameLayers.getInstance().bonusLayers.remove(GameLayers.getInstance().bonusLayers.getLayerAt(i));
        }
        for (int i = GameLayers.getInstance().brickLayers.getSize() - 1; i >= 0; i--) {
            GameLayers.getInstance().brickLayers.remove(GameLayers.getInstance().brickLayers.getLayerAt(i));
        }
        for (int i = GameLayers.getInstance().wallLayers.getSize() - 1; i >= 0; i--) {
            GameLayers.getInstance().wallLayers.remove(GameLayers.getInstance().wallLayers.getLayerAt(i));
        }
        for (int i = GameLayers.getInstance().extraLayers.getSize() - 1; i >= 0; i--) {
            GameLayers.getInstance().extraLayers.remove(GameLayers.getInstance().extraLayers.getLayerAt(i));
        }

        // The sprite lists are emptied after the layers. This needs the lists and paddleThread
        // created by c(String) and not yet released by c().
        SpriteFactory.getInstance().tileList.items.removeAllElements();

        // Pending and removed sprites are dropped too, so nothing from the old level is added or
        // removed later.
        GameState.getInstance().pendingSprites.removeAllElements();
        GameState.getInstance().removedSprites.removeAllElements();


        SpriteFactory.getInstance().metalList.items.removeAllElements();

        SpriteFactory.getInstance().brickList.items.removeAllElements();

        // The projectile count starts again from zero for the reloaded level.
        paddleThread.projectileCount = 0;
    }

    /**
    Close up the game.
     */
    protected final void c() {
        System.out.println("destroyyyyyy...");

        // Balls, the countdown and the timer are stopped first. These calls sit outside any try,
        // so countdown and timer must exist when c() runs.
        GameState.getInstance().stopBalls(true);
        countdown.cancel();
        timer.cancel();

        GameScreen.pause();

        projectileThread.updating = false;

        com.jarbull.jbf.ResourceManager.getInstance().execute(new com.jarbull.jbf.Command(this, "clearti"));
        com.jarbull.jbf.ResourceManager.getInstance().clearCache();

        // running is set to false here; the constructor and c(String) set it back to true.
        running = false;
        ballLost = false;
        ballReleased = false;
        // The balls are prepared and put in state 0 before the list is emptied further down.
        GameState.getInstance().prepareBalls(true);

        for (int i = 0; i < GameState.getInstance().balls.size(); i++) {
            ((BallSprite) GameState.getInstance().balls.elementAt(i)).setState(0);
        }

        // Any NullPointerException in this block is swallowed, and the removals after the failing
        // one are skipped.
        try {
            for (int i = GameLayers.getInstance().mainLayers.getSize() - 1; i >= 0; i--) {
                GameLayers.getInstance().mainLayers.remove(GameLayers.getInstance().mainLayers.getLayerAt(i));
            }
            for (int i = GameLayers.getInstance().bonusLayers.getSize() - 1; i >= 0; i--) {
                GameLayers.getInstance().bonusLayers.remove(GameLayers.getInstance().bonusLayers.getLayerAt(i));
            }

            GameLayers.getInstance().clearLevel();

        } catch (NullPointerException e) {
        }

        // The media statics are released whether or not the layer block above finished.
        MediaStore.music = null;
        MediaStore.sounds = null;
        MediaStore.fonts = null;

        SpriteFactory.getInstance().backgroundImage1 = null;
        SpriteFactory.getInstance().backgroundImage0 = null;
        SpriteFactory.getInstance().backgroundImage2 = null;
        SpriteFactory.getInstance().backgroundImage3 = null;
        SpriteFactory.getInstance().explosionImage = null;
        SpriteFactory.getInstance().breakImage = null;
        GameState.getInstance().heldBall = null;

        // The ball list and sprite items are emptied before the sprite list itself is released.
        GameState.getInstance().balls.removeAllElements();
        GameState.getInstance().sprites.items.removeAllElements();
        GameState.getInstance().sprites = null;


        // References are released one after another. A NullPointerException stops the block
        // silently, so every field after the failing line stays set. For example, a null
        // gameScreen leaves all the later SpriteFactory, GameLayers and thread fields as they
        // were.
        try {
            animationThread.paddleImage = null;
            PlayerSprite.cache = null;
            playerSprite.arrow = null;
            playerSprite.aimLine = null;
            playerSprite.guide = null;
            PlayerSprite.sprite = null;

            GameState.getInstance().heldBall = null;
            GameState.getInstance().lastHitX = -1;
            GameState.getInstance().lastHitY = -1;

            gameScreen.topBarImage = null;
            gameScreen.healthIcon = null;
            gameScreen.levelImage = null;

            SpriteFactory.getInstance().overlayImage3 = null;
            SpriteFactory.getInstance().overlayImage4 = null;
            SpriteFactory.getInstance().fireballImage = null;
            SpriteFactory.getInstance().ballImage = null;

            playerSprite.sprite = null;

            animationThread.whiteSprite = null;
            animationThread.whiteImage = null;
            GameLayers.getInstance().brickLayer = null;

            GameLayers.getInstance().wallLayer = null;
            GameLayers.getInstance().gemLayer = null;
            GameLayers.getInstance().bonusLayer = null;
            GameLayers.getInstance().metalLayer = null;
            GameLayers.getInstance().mainLayers = null;
            GameLayers.getInstance().extraLayers = null;

            SpriteFactory.getInstance().tileList = null;
            SpriteFactory.getInstance().metalList = null;
            SpriteFactory.getInstance().brickList = null;

            GameState.getInstance().scratch = null;

            GameState.getInstance().pendingSprites = null;
            GameState.getInstance().removedSprites = null;

            GameState.getInstance().trail = null;
            GameState.getInstance().lasers = null;


            // Ten digit images per size are cleared, from index 9 down to 0.
            for (int i = 9; i >= 0; i--) {
                gameScreen.largeDigitImages[i] = null;
                gameScreen.smallDigitImages[i] = null;
            }


            // The scrolling flag is turned off before the paddle thread's references are dropped.
            paddleThread.scrolling = false;

            paddleThread.thread = null;

            GameState.getInstance().cache = null;
            animationThread.thread = null;
            paddleThread.thread = null;
            paddleThread = null;

            // animation is deactivated before the field is released.
            animationThread.active = false;
            animationThread = null;

            // The next c(String) creates a new timer, countdown, screen, paddle sprite and
            // threads.
            timer = null;
            countdown = null;
            gameScreen = null;
            playerSprite = null;
            projectileThread = null;



        } catch (NullPointerException e) {
        }

        // A final collection reclaims everything released above.
        Runtime.getRuntime().gc();
    }
}
