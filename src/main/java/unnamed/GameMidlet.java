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
    private double startY = 0;
    Display display;
    GameScreen level;
    Launcher launcher;
    private Timer timer;
    CountdownTask countdown;
    private boolean ballInPlay = false;
    static boolean running = true;
    boolean restoring = false;
    BonusTracker bonusTracker;
    ModifierManager modifiers;
    Hud hud;
    static boolean levelDone = false;
    boolean resetPending = false;
    boolean ballLost = false;
    boolean ballReleased = false;
    boolean restarted = false;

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

    public void setInitialPoints() {
        startX = GameScreen.screenWidth / 2;
        startY = GameScreen.screenHeight - 30;
    }

    // Starts a new game ("start") or resumes the saved one ("continue")
    protected final void c(String command) {

        // Collects memory before loading the images below, since the previous session's images
        // were released in c().
        Runtime.getRuntime().gc();
        running = true;
        timer = new Timer();

        if (command.equals("start")) {
            try {
                try {
                    ImageStore.getInstance().overlayImage2 = Image.createImage("/sprites/ball1.png");
                    ImageStore.getInstance().frameImage1 = Image.createImage("/backgrounds240x320/bg11.png");
                    ImageStore.getInstance().frameImage0 = Image.createImage("/backgrounds240x320/bg12.png");
                    ImageStore.getInstance().frameImage2 = Image.createImage("/backgrounds240x320/bg13.png");
                    ImageStore.getInstance().frameImage3 = Image.createImage("/backgrounds240x320/bg14.png");

                    ImageStore.getInstance().overlayImage1 = Image.createImage("/sprites/explosion.png");
                    ImageStore.getInstance().overlayImage6 = Image.createImage("/sprites/kirilma.png");

                } catch (IOException e0) {
                }
            } catch (NullPointerException e1) {
            }


            // Initialize collections

            ImageStore.getInstance().tileList = new ItemList();
            ImageStore.getInstance().bonusList = new ItemList();
            ImageStore.getInstance().markList = new ItemList();

            // Create the first level

            level = new GameScreen(this, 1);

            // Held false while the level, balls and difficulty are being set up, and only set true
            // once everything is in place.
            GameScreen.gameRunning = false;

            // Overrides the values from setInitialPoints; the ball starts 5 left of centre and 40
            // above the bottom edge.
            setStartX((GameScreen.screenWidth / 2 - 5));
            setStartY((GameScreen.screenHeight - 40));

            // Apply the difficulty setting

            diffuculty(true);

            // Reset the ball

            for (int i = 0; i < BallManager.getInstance().enemies.size(); i++) {
                ((Ball) BallManager.getInstance().enemies.elementAt(i)).reset();
                ((Ball) BallManager.getInstance().enemies.elementAt(i)).setVisible(false);
            }

            BallManager.setScreenSize(240, 320);

            // The launcher sits 15 to the left of and 30 below the ball start, e.g. on a 240x320
            // screen the start is (115, 280) and the launcher is placed at (100, 310).
            launcher = new Launcher((int) startX - 15, (int) startY + 30);

            Score.totalScore = 0;
            Score.currentScore = 0;

            // a_2 must point at the new level before the game is marked running.
            a_2 = level;

            GameScreen.gameRunning = true;
            this.levelDone = false;


            bonusTracker = new BonusTracker();
            modifiers = new ModifierManager();
            countdown = new CountdownTask(200);
            hud = new Hud();
            BallManager.getInstance().prepareBalls(true);
            BallManager.getInstance().reset();

            // Ticks once a second starting immediately; the timer is created fresh at the top of
            // c(String), so a cancelled timer from c() is never reused.
            timer.schedule(countdown, 0, 1000);

        } else if (command.equals("continue")) {


            try {
                ImageStore.getInstance().overlayImage2 = Image.createImage("/sprites/ball1.png");
                ImageStore.getInstance().frameImage1 = Image.createImage("/backgrounds240x320/bg11.png");
                ImageStore.getInstance().frameImage0 = Image.createImage("/backgrounds240x320/bg12.png");
                ImageStore.getInstance().frameImage2 = Image.createImage("/backgrounds240x320/bg13.png");
                ImageStore.getInstance().frameImage3 = Image.createImage("/backgrounds240x320/bg14.png");

                ImageStore.getInstance().overlayImage1 = Image.createImage("/sprites/explosion.png");
                ImageStore.getInstance().overlayImage6 = Image.createImage("/sprites/kirilma.png");

            } catch (IOException e1) {
            }
            ImageStore.getInstance().tileList = new ItemList();
            ImageStore.getInstance().bonusList = new ItemList();
            ImageStore.getInstance().markList = new ItemList();


            // The stored total is saved with the in-level score still included; currentScore is
            // subtracted so the resumed level can add it back without counting it twice.
            Score.totalScore = Integer.parseInt(com.jarbull.jbf.b.a().b_3.a("totalPoints")) - Score.currentScore;

            GameScreen.setLevel(Integer.parseInt(com.jarbull.jbf.b.a().b_3.a("lastlevel")));
            this.levelDone = false;


            // Levels 1 and 31 are not resumed with saved time or points: a save at level 31 is
            // never written by b(), so either value means starting over from level 1 with a zero
            // total.
            if (GameScreen.getLevel() != 31 && GameScreen.getLevel() != 1) {

                countdown = new CountdownTask(Integer.parseInt(com.jarbull.jbf.b.a().b_3.a("time")));

            } else {
                GameScreen.setLevel(1);
                Score.totalScore = 0;

                countdown = new CountdownTask(200);

            }

            // Set before the GameScreen constructor runs so it can tell a resumed level from a
            // fresh one.
            restoring = true;
            level = new GameScreen(this, GameScreen.getLevel());

            GameScreen.gameRunning = false;

            setStartX((GameScreen.screenWidth / 2 - 20));
            setStartY((GameScreen.screenHeight - 40));


            for (int i = 0; i < BallManager.getInstance().enemies.size(); i++) {

                ((Ball) BallManager.getInstance().enemies.elementAt(i)).reset();

            }

            a_2 = level;
            ballLost = false;
            ballReleased = false;
            GameScreen.gameRunning = true;

            // This replaces the CountdownTask built from the stored "time" above, so the resumed
            // level always starts at 200; only this last instance is scheduled below.
            countdown = new CountdownTask(200);
            hud = new Hud();
            launcher = new Launcher((int) startX - 15, (int) startY + 30);

            bonusTracker = new BonusTracker();
            modifiers = new ModifierManager();
            Launcher.reset();
            BallManager.getInstance().prepareBalls(true);
            BallManager.getInstance().reset();
            diffuculty(true);

            timer.schedule(countdown, 0, 1000);
        }
    }

    /**
     * Sets the ball speed and level speed for every ball, either from the stored "M2-difficulty"
     * setting (saved true) or from the current level's difficulty value 0, 1 or 2. An unknown
     * setting or value leaves the previous speeds in place, and with no balls nothing changes.
     * Only level difficulty 2 also sets bonusTracker.rate, so bonusTracker must exist before
     * calling with saved false.
     */
    public void diffuculty(boolean saved) {

        if (saved) // from the stored difficulty setting
        {
            for (int i = 0; i < BallManager.getInstance().enemies.size(); i++) {
                if (com.jarbull.jbf.b.a().a_7.a("M2-difficulty").equals("EASY")) {

                    BallManager.enemySpeed = 2.5;
                    ((Ball) BallManager.getInstance().enemies.elementAt(i)).speed = 2.5;
                    GameSpeed.levelSpeed = 67;


                } else if (com.jarbull.jbf.b.a().a_7.a("M2-difficulty").equals("NORMAL")) {

                    BallManager.enemySpeed = 4;
                    ((Ball) BallManager.getInstance().enemies.elementAt(i)).speed = 4;
                    GameSpeed.levelSpeed = 63;

                } else if (com.jarbull.jbf.b.a().a_7.a("M2-difficulty").equals("HARD")) {

                    BallManager.enemySpeed = 5;
                    ((Ball) BallManager.getInstance().enemies.elementAt(i)).speed = 5;
                    GameSpeed.levelSpeed = 59;
                }


            }

        } else // from the level's difficulty
        {
            for (int i = 0; i < BallManager.getInstance().enemies.size(); i++) {
                if (level.difficulty == 1) {

                    BallManager.enemySpeed = 4;
                    ((Ball) BallManager.getInstance().enemies.elementAt(i)).speed = 4;
                    GameSpeed.levelSpeed = 63;


                } else if (level.difficulty == 0) {

                    BallManager.enemySpeed = 2.5;
                    ((Ball) BallManager.getInstance().enemies.elementAt(i)).speed = 2.5;
                    GameSpeed.levelSpeed = 67;

                } else if (level.difficulty == 2) {

                    BallManager.enemySpeed = 5;
                    ((Ball) BallManager.getInstance().enemies.elementAt(i)).speed = 5;
                    bonusTracker.rate = 5;
                    GameSpeed.levelSpeed = 59;

                }
            }
        }
    }

    /**
     * Records the final total as the last score and raises the stored top score if it is beaten,
     * then clears the resume keys and closes the game.
     */
    public void initializeSubmitScoreScreen() {



        com.jarbull.jbf.b.a().b_3.a("score:mylast", Integer.toString(Score.totalScore));

        // A missing or non-numeric stored top score makes parseInt throw; the current total then
        // becomes the top score.
        try {
            if (Integer.parseInt(com.jarbull.jbf.b.a().b_3.a("score:mytop")) < Score.totalScore) {
                com.jarbull.jbf.b.a().b_3.a("score:mytop", Integer.toString(Score.totalScore));
            }
        } catch (Exception e) {
            com.jarbull.jbf.b.a().b_3.a("score:mytop", Integer.toString(Score.totalScore));
        }

        this.openPauseMenu();

        // Removing "lastlevel" and "lastScore" makes the next "continue" start without the
        // finished game's progress.
        com.jarbull.jbf.b.a().b_3.a_2("lastlevel");
        com.jarbull.jbf.b.a().b_3.a_2("lastScore");
        Score.totalScore = 0;
        com.jarbull.jbf.b.a().a(new com.jarbull.jbf.f(this, "TOP:T0"));
        BallManager.getInstance().lives = 0;
        // c() cancels the timer and releases resources, so this method must be the last step of a
        // finished game.
        c();
    }

    // Pauses the game and saves the progress
    protected final void b() {

        // pause the game for the ball


        if (BallManager.isAiming()) {

            ballInPlay = true;

            if (((Ball) BallManager.getInstance().enemies.elementAt(0)).spawned) {
                setStartX(((Ball) BallManager.getInstance().enemies.elementAt(0)).getX());
                setStartY(((Ball) BallManager.getInstance().enemies.elementAt(0)).getY());
            }

            for (int i = 0; i < BallManager.getInstance().enemies.size(); i++) {
                ((Ball) BallManager.getInstance().enemies.elementAt(i)).reset();
            }

            ballLost = true;
            ballReleased = false;
        } else {

            ballInPlay = false;

            for (int i = 0; i < BallManager.getInstance().enemies.size(); i++) {
                ((Ball) BallManager.getInstance().enemies.elementAt(i)).reset();
                ((Ball) BallManager.getInstance().enemies.elementAt(i)).setSavedX(((Ball) BallManager.getInstance().enemies.elementAt(i)).getSavedX());

            }
        }

        // set items inactive
        bonusTracker.scrolling = false;
        modifiers.active = false;

        // pause the level

        GameScreen.pause();

        com.jarbull.jbf.b.a().a(new com.jarbull.jbf.f(this, "clearti"));

        com.jarbull.jbf.b.a().a_2();

        // Progress is only saved below level 31, which matches the restore in c(String) treating
        // 31 as a fresh start.
        if (GameScreen.getLevel() < 31) {
            com.jarbull.jbf.b.a().b_3.a("lastlevel", new Integer(GameScreen.getLevel()).toString());
            com.jarbull.jbf.b.a().b_3.a("time", new Integer(countdown.getTime()).toString());
            com.jarbull.jbf.b.a().b_3.a("totalPoints", new Integer(Score.totalScore).toString());
        }
        Runtime.getRuntime().gc();

    }

    // Handles the commands chosen in the pause and level menus
    protected final void d(String command) {

        Runtime.getRuntime().gc();
        if (command.equals("restart")) {

            GameScreen.pause(); // pause the game

            BallManager.getInstance().stopBalls(true);
            countdown.setTime(0);
            BallManager.getInstance().heldUnit = null;
            BallManager.getInstance().lastHitX = -1;
            BallManager.getInstance().lastHitY = -1;

            cleanLayers();

            for (int i = 0; i < BallManager.getInstance().enemies.size(); i++) {

                ((Ball) BallManager.getInstance().enemies.elementAt(i)).reset();
                ((Ball) BallManager.getInstance().enemies.elementAt(i)).setState(0);

            }

            Launcher.reset();
            // reload the current level
            GameScreen.setLevel(GameScreen.getLevel());
            restarted = true;
            GameScreen.loadLevel(GameScreen.getLevel());
            bonusTracker.scrolling = true;
            modifiers.active = true;

            // get back to the game

            resetPending = true;
            BallManager.getInstance().ballReady = true;
            BallManager.getInstance().lastHitY = -1;
            BallManager.getInstance().lastHitX = -1;
            BallManager.getInstance().ballsLeft = 3;
            ballLost = false;
            ballReleased = false;
            GameScreen.gameRunning = true;
            // Takes back the points earned in the abandoned attempt so replaying the level does
            // not count them twice.
            Score.totalScore -= Score.currentScore;

        } else if (command.equals("none")) {

            // Only a ball paused while aiming is put back at the saved start; otherwise the balls
            // are made ready again and the launcher reset.
            if (ballInPlay) {

                ((Ball) BallManager.getInstance().enemies.elementAt(0)).setX(getStartX());
                ((Ball) BallManager.getInstance().enemies.elementAt(0)).setY(getStartY());
                resetPending = false;
                ballReleased = true;
            } else {

                BallManager.getInstance().prepareBalls(true);
                resetPending = true;
                BallManager.getInstance().ballReady = true;
                Launcher.reset();
                BallManager.setActive(false);

            }


            GameScreen.gameRunning = true;

            // Auto fire is turned off only when the ball is restored to its aiming position.
            if (!resetPending) {
                BallManager.getInstance().autoFire = false;
            }

            if (!ballInPlay) {
                bonusTracker.scrolling = true;
                modifiers.active = true;
                hud.updating = true;
            }


        } else if (command.equals("restartgame")) {


            GameScreen.pause();
            setInitialPoints();

            BallManager.getInstance().ballsLeft = 3; // set life

            cleanLayers(); // clear item layers

            BallManager.getInstance().heldUnit = null;
            BallManager.getInstance().lastHitX = -1;
            BallManager.getInstance().lastHitY = -1;
            countdown.setTime(0);

            GameScreen.resume();
            GameScreen.levelComplete = false;


            setStartX((GameScreen.screenWidth / 2 - 20));
            setStartY((GameScreen.screenHeight - 40));


            for (int i = 0; i < BallManager.getInstance().enemies.size(); i++) {
                ((Ball) BallManager.getInstance().enemies.elementAt(i)).reset();
                ((Ball) BallManager.getInstance().enemies.elementAt(i)).setState(0);

            }

            ballLost = false;
            ballReleased = false;

            Layers.getInstance().colorIndex = 0;  //renk


            GameScreen.setLevel(1);
            GameScreen.loadLevel(1);
            BallManager.getInstance().prepareBalls(true);
            resetPending = true;
            BallManager.getInstance().ballReady = true;
            BallManager.getInstance().stopBalls(true);
            modifiers.active = true;
            bonusTracker.scrolling = true;
            Score.totalScore = 0;


        } else if (command.equals("lastlevel")) {


            GameScreen.pause();
            setInitialPoints();
            for (int i = 0; i < BallManager.getInstance().enemies.size(); i++) {
                ((Ball) BallManager.getInstance().enemies.elementAt(i)).setState(0);
                ((Ball) BallManager.getInstance().enemies.elementAt(i)).reset();
            }

            BallManager.getInstance().stopBalls(true);
            Layers.getInstance().reset();
            GameScreen.resume();
            GameScreen.levelComplete = false;
            BallManager.getInstance().prepareBalls(true);
            // The level number is increased before loading, so this moves to the level after the
            // current one.
            GameScreen.setLevel(GameScreen.getLevel() + 1);
            countdown.resetTimer();

            // restoring is true only while loadLevel runs, so the load can treat this as a
            // continuation.
            restoring = true;
            GameScreen.loadLevel(GameScreen.getLevel());
            restoring = false;


        }
    }

    /**
     * Removes every layer except the launcher's player layer and empties the tile, bonus and mark
     * lists so a level can be reloaded on a clean scene. Layers are removed from the highest index
     * down so removals do not shift the indices still to be visited.
     */
    public void cleanLayers() {

        for (int i = Layers.getInstance().sprites.getSize() - 1; i >= 0; i--) {
            if (Layers.getInstance().sprites.getLayerAt(i) != Launcher.playerLayer) {
                Layers.getInstance().sprites.remove(Layers.getInstance().sprites.getLayerAt(i));
            }
        }
        for (int i = Layers.getInstance().effectLayers.getSize() - 1; i >= 0; i--) {
            Layers.getInstance().effectLayers.remove(Layers.getInstance().effectLayers.getLayerAt(i));
        }
        for (int i = Layers.getInstance().uiLayers.getSize() - 1; i >= 0; i--) {
            Layers.getInstance().uiLayers.remove(Layers.getInstance().uiLayers.getLayerAt(i));
        }
        for (int i = Layers.getInstance().hudLayers.getSize() - 1; i >= 0; i--) {
            Layers.getInstance().hudLayers.remove(Layers.getInstance().hudLayers.getLayerAt(i));
        }
        for (int i = Layers.getInstance().overlayLayers.getSize() - 1; i >= 0; i--) {
            Layers.getInstance().overlayLayers.remove(Layers.getInstance().overlayLayers.getLayerAt(i));
        }

        ItemList tiles = ImageStore.getInstance().tileList;
        tiles.items.removeAllElements();

        BallManager.getInstance().pendingSprites.removeAllElements();
        BallManager.getInstance().removedSprites.removeAllElements();


        ItemList bonuses = ImageStore.getInstance().bonusList;
        bonuses.items.removeAllElements();

        ItemList marks = ImageStore.getInstance().markList;
        marks.items.removeAllElements();

        bonusTracker.offset = 0;
    }

    /**
    Close up the game.
     */
    protected final void c() {
        System.out.println("destroyyyyyy...");

        BallManager.getInstance().stopBalls(true);
        countdown.cancel();
        timer.cancel();

        GameScreen.pause();

        hud.updating = false;

        com.jarbull.jbf.b.a().a(new com.jarbull.jbf.f(this, "clearti"));
        com.jarbull.jbf.b.a().a_2();

        running = false;
        ballLost = false;
        ballReleased = false;
        BallManager.getInstance().prepareBalls(true);

        for (int i = 0; i < BallManager.getInstance().enemies.size(); i++) {
            ((Ball) BallManager.getInstance().enemies.elementAt(i)).setState(0);
        }

        try {
            for (int i = Layers.getInstance().sprites.getSize() - 1; i >= 0; i--) {
                Layers.getInstance().sprites.remove(Layers.getInstance().sprites.getLayerAt(i));
            }
            for (int i = Layers.getInstance().effectLayers.getSize() - 1; i >= 0; i--) {
                Layers.getInstance().effectLayers.remove(Layers.getInstance().effectLayers.getLayerAt(i));
            }

            // Clears after the sprite and effect layers are emptied; the try absorbs a null layer
            // manager.
            Layers.getInstance().clear();

        } catch (NullPointerException e) {
        }

        MediaStore.music = null;
        MediaStore.sounds = null;
        MediaStore.fonts = null;

        ImageStore.getInstance().frameImage1 = null;
        ImageStore.getInstance().frameImage0 = null;
        ImageStore.getInstance().frameImage2 = null;
        ImageStore.getInstance().frameImage3 = null;
        ImageStore.getInstance().overlayImage1 = null;
        ImageStore.getInstance().overlayImage6 = null;
        BallManager.getInstance().heldUnit = null;

        BallManager.getInstance().enemies.removeAllElements();
        BallManager.getInstance().sprites.items.removeAllElements();
        BallManager.getInstance().sprites = null;


        try {
            modifiers.effect = null;
            Launcher.cache = null;
            launcher.arrow = null;
            launcher.aimLine = null;
            launcher.guide = null;
            Launcher.playerLayer = null;

            BallManager.getInstance().heldUnit = null;
            BallManager.getInstance().lastHitX = -1;
            BallManager.getInstance().lastHitY = -1;

            level.topBarImage = null;
            level.healthIcon = null;
            level.levelImage = null;

            ImageStore.getInstance().overlayImage3 = null;
            ImageStore.getInstance().overlayImage4 = null;
            ImageStore.getInstance().overlayImage5 = null;
            ImageStore.getInstance().overlayImage2 = null;

            launcher.sprite = null;

            modifiers.boruSprite = null;
            modifiers.whiteImage = null;
            Layers.getInstance().frameImage0 = null;

            Layers.getInstance().frameImage3 = null;
            Layers.getInstance().frameImage2 = null;
            Layers.getInstance().frameImage4 = null;
            Layers.getInstance().frameImage1 = null;
            Layers.getInstance().sprites = null;
            Layers.getInstance().overlayLayers = null;

            ImageStore.getInstance().tileList = null;
            ImageStore.getInstance().bonusList = null;
            ImageStore.getInstance().markList = null;

            BallManager.getInstance().scratch = null;

            BallManager.getInstance().pendingSprites = null;
            BallManager.getInstance().removedSprites = null;

            BallManager.getInstance().trail = null;
            BallManager.getInstance().lasers = null;


            // Both digit image arrays hold ten entries, indices 0 to 9.
            for (int i = 9; i >= 0; i--) {
                level.largeDigitImages[i] = null;
                level.smallDigitImages[i] = null;
            }


            bonusTracker.scrolling = false;

            bonusTracker.thread = null;

            BallManager.getInstance().cache = null;
            modifiers.thread = null;
            bonusTracker.thread = null;
            bonusTracker = null;

            modifiers.active = false;
            modifiers = null;

            timer = null;
            countdown = null;
            level = null;
            launcher = null;
            hud = null;



        } catch (NullPointerException e) {
        }

        // Collects after dropping every reference so the released images can be reclaimed before
        // the next game loads.
        Runtime.getRuntime().gc();
    }
}
