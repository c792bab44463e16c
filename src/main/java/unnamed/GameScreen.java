/*
 * Runs the in-game canvas and its frame loop. run() loads the game and shows the first info
 * screen. It then loops while the midlet is running, idling in 100 ms sleeps while gameRunning is
 * false, moving the paddle from held LEFT/RIGHT key states and drawing a frame about every 15 ms.
 * drawFrame builds each frame from the shared singletons (GameState, GameLayers, SpriteFactory)
 * and the static midlet, and when levelComplete is set it advances with setLevel followed by
 * loadLevel. keyPressed handles launch, fire, reset and pause keys, with its behaviour split on
 * GameState's aiming flag. Most state here is static and shared with other threads through flags
 * such as gameRunning, levelComplete and showOverlay.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.jarbull.jbf.ResourceManager;

public final class GameScreen extends com.jarbull.jbf.BaseCanvas implements Runnable {

    /**
     * Gates the run loop: while false, run() sleeps in 100 ms steps instead of drawing. It is
     * cleared by pause, by loadLevel for a level other than 1 and by level completion, and set by
     * resume and openResultScreen.
     */
    static boolean gameRunning;
    /**
     * Read once in the constructor, after full-screen mode is switched on, so they cover the whole
     * display.
     */
    static int screenHeight, screenWidth;
    static int level;
    /**
     * When true, the next drawn frame advances to the next level and sets this back to false.
     */
    static boolean levelComplete;
    private Graphics graphics;
    /**
     * Computed in run() as the time left in the 15 ms frame budget, and zeroed by paint().
     */
    private long sleepTime = 0;
    private static int score = 0;
    /**
     * Indexed by digit value 0 to 9, so a parsed character of a number string selects its glyph
     * directly; the large set draws countdown and score, the small set draws the total.
     */
    Image[] largeDigitImages;
    Image[] smallDigitImages;
    /**
     * Left edge of the 240-pixel-wide playfield, centring it on wider screens: a 320-wide screen
     * gives (320 - 240) / 2 = 40, and any screen narrower than 240 gives 0.
     */
    static int offsetX;
    static GameMidlet midlet;
    Image topBarImage;
    /**
     * Cached text of the numbers drawn last frame; levelText in particular lets drawFrame reload
     * levelImage only when the level changes.
     */
    private String scoreText = "";
    private String levelText = "";
    private String totalText = "";
    private String timeText = "";
    Image levelImage;
    Image healthIcon;
    private long lastFrameTime;
    /**
     * Counts every drawFrame call, drawn or skipped; the frame-skip test uses it modulo 3, and
     * level completion and openResultScreen reset it to 0.
     */
    private int frameCounter = 0;
    /**
     * One-shot flag: the white overlay sprite is shown on the next drawn frame and the flag is
     * then cleared.
     */
    static boolean showOverlay;
    int difficulty;

    public GameScreen(GameMidlet midlet, int startLevel) {
        System.out.println("main canvas");
        this.lastFrameTime = System.currentTimeMillis();
        this.midlet = midlet;
        KeyMapper.getInstance().initKeys(this);
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        // Example: a 240-wide screen gives offsetX 0 and a 300-wide screen gives 30; the check
        // below covers negative results on small screens.
        offsetX = (screenWidth - 240) / 2;
        if (screenWidth < 240) {
            offsetX = 0;
        }
        this.level = startLevel;
        try {
            topBarImage = Image.createImage("/icons/topbar.png");
            healthIcon = Image.createImage("/sprites/health-icon.png");
        } catch (IOException e) {
        }

        largeDigitImages = new Image[10];
        smallDigitImages = new Image[10];
        // Both fonts key their glyphs by the digit's string, so "0" to "9" fill both arrays by
        // index.
        for (int i = 9; i >= 0; i--) {
            largeDigitImages[i] = ResourceManager.getInstance().getImage(Integer.toString(i), "font-acilis");
            smallDigitImages[i] = ResourceManager.getInstance().getImage(Integer.toString(i), "font-score");
        }

        levelComplete = false;
        showOverlay = false;

        // setLevel runs first so the time limit, any extra life and the static level are in place
        // before loadLevel decides how to load it.
        setLevel(level);
        loadLevel(level);
    }

    /**
     * Restarts the game loop and the paddle thread.
     */
    public static void resume() {
        // Sets the flag run() waits on and lets the paddle thread scroll again; GameState's paused
        // flag is not touched here.
        gameRunning = true;
        midlet.paddleThread.scrolling = true;
    }

    public static void pause() {
        // Clearing the flag sends run() back to its 100 ms wait after the current frame; GameState
        // is then reset and marked paused in that order.
        gameRunning = false;
        GameState.reset();
        GameState.getInstance().setPaused(true);
    }

    /**
     * System repaints go through the same drawFrame path and also mark the animationThread as dirty.
     */
    public final void paint(Graphics g) {
        sleepTime = 0;
        midlet.animationThread.dirty = true;
        drawFrame(g, level);
    }

    /**
     * scoreX, timeX and totalX are the starting x positions for the score, countdown and total
     * digits. The score and countdown advance right after each digit, while the total moves left.
     */
    private void drawFrame(Graphics g, int level) {
        int scoreX = offsetX + 210;
        int timeX = offsetX + 210;
        int totalX = offsetX + 165;

        // A NullPointerException anywhere in the frame ends drawFrame at once, skipping the rest
        // of the drawing, flushGraphics and the frameCounter increment.
        try {
            // only two of every three frames are drawn
            if (frameCounter % 3 == 0 || frameCounter % 3 == 2) {

                // Comparing against the cached text means the level glyph is fetched from
                // ResourceManager once per level, not every frame.
                if (!levelText.equals(Integer.toString(level))) {
                    levelImage = ResourceManager.getInstance().getImage(Integer.toString(level), "font-acilis");
                    levelText = Integer.toString(level);
                }

                g.setColor(0, 0, 0);
                // Clears only the 240-pixel width from x = 0, without adding offsetX.
                g.fillRect(0, 0, 240, screenHeight);
                // The extra layers are left out while runningBonus is 11.
                if (GameState.getInstance().runningBonus != 11) {
                    GameLayers.getInstance().extraLayers.paint(g, offsetX, GameState.TOP);
                }
                // Tiles the current background image in 40-pixel steps from y = 40. The counts
                // come from the image size: a 240x320 screen with a 40x40 image gives 6 columns by
                // 8 rows.
                for (int i = 0; i < screenWidth / SpriteFactory.getInstance().getCurrentImage().getWidth(); i++) {
                    for (int j = 0; j < screenHeight / SpriteFactory.getInstance().getCurrentImage().getHeight(); j++) {
                        g.drawImage(SpriteFactory.getInstance().getCurrentImage(), offsetX + i * 40, 40 + j * 40, 0);
                    }
                }

                // pendingUpdates holds indices into tileList. Each listed tile's sprite is made
                // visible and its gemLayer cell set to tile 10, and the vector is then emptied so
                // each update is applied once.
                if (!GameState.getInstance().pendingUpdates.isEmpty()) {
                    for (int i = 0; i < GameState.getInstance().pendingUpdates.size(); i++) {
                        SpriteFactory.getInstance().tileList.get(((Integer) GameState.getInstance().pendingUpdates.elementAt(i)).intValue()).sprite.setVisible(true);
                        GameLayers.getInstance().gemLayer.setCell(SpriteFactory.getInstance().tileList.get(((Integer) GameState.getInstance().pendingUpdates.elementAt(i)).intValue()).tileX, SpriteFactory.getInstance().tileList.get(((Integer) GameState.getInstance().pendingUpdates.elementAt(i)).intValue()).tileY, 10);
                    }
                    GameState.getInstance().pendingUpdates.removeAllElements();
                }

                // Layers are painted back to front, so each later group (ending with the balls)
                // appears above the earlier ones.
                GameLayers.getInstance().spriteLayers.paint(g, offsetX, GameState.TOP);
                GameLayers.getInstance().mainLayers.paint(g, offsetX, GameState.TOP);
                GameLayers.getInstance().brickLayers.paint(g, offsetX, GameState.TOP);
                GameLayers.getInstance().bonusLayers.paint(g, offsetX, GameState.TOP);
                GameLayers.getInstance().wallLayers.paint(g, offsetX, GameState.TOP);
                GameLayers.getInstance().ballLayers.paint(g, offsetX, GameState.TOP);

                if (showOverlay) {
                    midlet.animationThread.whiteSprite.setVisible(true);
                    midlet.animationThread.whiteSprite.paint(g);
                    showOverlay = false;
                } else if (!showOverlay) {
                    midlet.animationThread.whiteSprite.setVisible(false);
                }
                // The top bar is drawn after the playfield so the HUD covers whatever is drawn
                // under it.
                g.drawImage(topBarImage, offsetX, 0, Graphics.TOP | Graphics.LEFT);

                // The countdown shows only while runningBonus is not -1 and the countdown reports
                // a time. Digits are RIGHT-anchored at timeX, which then advances by the glyph
                // width: for 42, '4' ends at offsetX+210 and '2' ends one glyph width further
                // right.
                if (GameState.getInstance().runningBonus != -1 && midlet.countdown.getTime() != -1) {
                    timeText = Integer.toString(midlet.countdown.getTime());
                    for (int i = 0; i < timeText.length(); i++) {
                        int digit = Integer.parseInt(timeText.substring(i, i + 1));
                        g.drawImage(largeDigitImages[digit], timeX, 8, Graphics.TOP | Graphics.RIGHT);
                        timeX += largeDigitImages[digit].getWidth();
                    }

                    // Built anew each frame, with bonusImage cut into 19x16 frames and the frame
                    // index taken from runningBonus.
                    Sprite iconSprite = new Sprite(GameLayers.getInstance().bonusImage, 19, 16);
                    iconSprite.setFrame(GameState.getInstance().runningBonus);
                    iconSprite.setPosition(offsetX + 182, 4);
                    iconSprite.setVisible(true);
                    iconSprite.paint(g);

                }

                // The playerSprite is painted only in state 13 and only when a level has been
                // selected.
                if (GameState.getInstance().runningBonus == 13) {
                    if (LevelSettings.selectedLevel != -1) {
                        midlet.playerSprite.paint(g);
                    }
                }

                // Icon i sits at offsetX + i*(w+4) - 5. With a 10-pixel icon and 3 lives, the
                // icons start at offsetX+9, +23 and +37.
                for (int i = 1; i <= GameState.getInstance().getLives(); i++) {
                    g.drawImage(healthIcon, offsetX + (i * (healthIcon.getWidth() + 4)) - 5, 7, Graphics.TOP | Graphics.LEFT);
                }

                // The score is taken from the countdown each frame and drawn RIGHT-anchored from
                // offsetX+210 at y 25, advancing the same way as the countdown digits.
                score = midlet.countdown.getScore();
                scoreText = Integer.toString(score);
                for (int i = 0; i < scoreText.length(); i++) {
                    int digit = Integer.parseInt(scoreText.substring(i, i + 1));
                    g.drawImage(largeDigitImages[digit], scoreX, 25, Graphics.TOP | Graphics.RIGHT);
                    scoreX += largeDigitImages[digit].getWidth();
                }

                totalText = Integer.toString(ScoreKeeper.totalScore);
                // The total is drawn from its last digit backwards, moving left from totalX. The digit
                // 1 gets 2 extra pixels of spacing.
                for (int i = totalText.length() - 1; i >= 0; i--) {
                    int digit = Integer.parseInt(totalText.substring(i, i + 1));
                    g.drawImage(smallDigitImages[digit], totalX, 2, Graphics.TOP | Graphics.RIGHT);
                    if (digit == 1) {
                        totalX -= smallDigitImages[1].getWidth() + 2;
                    } else {
                        totalX -= smallDigitImages[digit].getWidth();
                    }
                }
                // levelImage is LEFT-anchored, so a single-digit glyph comes from the cache
                // refreshed at the top of the frame.
                g.drawImage(levelImage, offsetX + 155, 25, Graphics.TOP | Graphics.LEFT);

                // When a level is completed, the frame counter and playerSprite caches are cleared and
                // the level advances. A new level is loaded only while the level is below 30.
                if (level <= 30) {
                    if (levelComplete) {

                        frameCounter = 0;
                        midlet.playerSprite.cachedTiles = null;
                        midlet.playerSprite.cachedSprites = null;
                        midlet.playerSprite.cachedBackdrop = null;
                        // Clearing gameRunning makes run() wait after this frame returns, until
                        // something sets it again.
                        gameRunning = false;
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                        }
                        setLevel(GameScreen.level + 1);
                        // Completing level 29 moves to 30 without loading here; completing 30
                        // moves to 31, which the check below sends to the result screen.
                        if (level < 30) {
                            loadLevel(GameScreen.level);
                        }
                        // After resetting the start points, each ball's speed is passed back
                        // through setSpeed.
                        midlet.setInitialPoints();
                        for (int i = 0; i < GameState.getInstance().balls.size(); i++) {
                            ((BallSprite) GameState.getInstance().balls.elementAt(i)).setSpeed(((BallSprite) GameState.getInstance().balls.elementAt(i)).getSpeed());
                        }
                        levelComplete = false;
                    }
                    if (midlet.levelDone) {
                        openResultScreen();
                    }
                }
                if (GameScreen.level == 31) {
                    openResultScreen();
                }
                // Only drawn frames flush to the screen; skipped frames change nothing but
                // frameCounter.
                flushGraphics();
            }
            frameCounter++;
        } catch (NullPointerException e) {
        }

    }

    public static int getLevel() {
        return level;
    }

    /**
     * Ends the midlet run loop, clears the layers and playerSprite caches, and switches to
     * InfoScreen(2).
     */
    private void openResultScreen() {

        // Setting gameRunning while clearing midlet.running lets run() pass its wait loop and then
        // leave its outer loop. Because running is static on GameMidlet, clearing it also ends
        // ProjectileThread's loop.
        gameRunning = true;
        midlet.running = false;
        GameLayers.getInstance().resetLevel();
        frameCounter = 0;
        midlet.playerSprite.cachedTiles = null;
        midlet.playerSprite.cachedSprites = null;
        midlet.playerSprite.cachedBackdrop = null;
        // Info screen mode 2 is built only after the layers and paddle caches are cleared, then
        // becomes the current display.
        InfoScreen info = new InfoScreen(2);

        midlet.display.setCurrent(info);
    }

    /**
     * Levels 11 to 20 get a time limit of 50 and levels 21 to 30 get 36; levels 1 to 10 get a new
     * game's 200. Every fifth level adds one life, but only while lives are below 3.
     */
    public static void setLevel(int newLevel) {

        if (newLevel > 10 && newLevel <= 20) {
            LevelSettings.timeLimit = 50;
        } else if (newLevel > 20 && newLevel <= 30) {
            LevelSettings.timeLimit = 36;
        } else {
            LevelSettings.timeLimit = 200;
        }

        // Example: reaching level 10 with 2 lives gives 3 lives, while reaching it with 3 lives
        // changes nothing. The zero check keeps level 0 from counting as a fifth level.
        if (newLevel % 5 == 0 && newLevel != 0 && GameState.getInstance().lives < 3) {
            GameState.getInstance().lives++;
        }
        level = newLevel;
    }

    /**
     * The branch order matters. A level other than 1 that is neither restored nor restarted only
     * shows info screen 1 and stops the loop, without calling initLevel. A fresh level 1
     * initialises directly and clears both flags. Any restore (level 1 included) reads and then
     * removes "lastlevel". A restart of a later level initialises and clears only restarted.
     */
    public static void loadLevel(int level) {
        if (level != 1 && !midlet.restoring && !midlet.restarted) {
            gameRunning = false;
            InfoScreen i = new InfoScreen(1);
            try {
                // Waits for the info screen's constructionTime plus 50 ms before making it
                // current.
                Thread.sleep(i.constructionTime + 50);
            } catch (InterruptedException e) {
            }
            midlet.display.setCurrent(i);
        } else if (level == 1 && !midlet.restoring) {
            try {
                GameLayers.getInstance().initLevel();
            } catch (IOException e) {
            }
            midlet.restoring = false;
            midlet.restarted = false;
        } else if (midlet.restoring) {
            try {
                Integer.parseInt(ResourceManager.getInstance().store.get("lastlevel"));
                GameLayers.getInstance().initLevel();

            } catch (IOException e) {
            }
            ResourceManager.getInstance().store.remove("lastlevel");
            midlet.restoring = false;
        } else if (midlet.restarted) {
            try {
                GameLayers.getInstance().initLevel();
            } catch (IOException e) {
            }
            midlet.restarted = false;
        }
        // Requests collection after a level's resources have been swapped.
        System.gc();
    }

    protected final void keyPressed(int keyCode) {
        // Key presses are ignored while keys are locked, a ball is lost or a ball has been
        // released. Codes -202 and 209 open the pause menu in both aiming states, and 212 acts
        // only while aiming.
        if (!GameState.getInstance().keysLocked) {
            int key = KeyMapper.getInstance().mapKeyCode(keyCode);

            if (!midlet.ballLost && !midlet.ballReleased) {
                if (!GameState.isAiming()) {
                    switch (key) {
                        case 205:
                        case 225:
                            // For each ball: when detached and the animation is done, it gets mode
                            // 0 and its speed re-applied; when attached, it is flagged released
                            // and aiming is turned on.
                            for (int i = 0; i < GameState.getInstance().balls.size(); i++) {

                                if (!GameState.getInstance().ballAttached && AnimationThread.animationDone) {
                                    ((BallSprite) GameState.getInstance().balls.elementAt(i)).setMode(0);
                                    ((BallSprite) GameState.getInstance().balls.elementAt(i)).setSpeed(((BallSprite) GameState.getInstance().balls.elementAt(i)).getSpeed());
                                } else if (GameState.getInstance().ballAttached) {
                                    ((BallSprite) GameState.getInstance().balls.elementAt(i)).released = true;
                                    GameState.setAiming(true);
                                }
                                if (AnimationThread.animationDone) {
                                    ((BallSprite) GameState.getInstance().balls.elementAt(i)).setVisible(true);
                                }
                            }

                            // Puts the first ball at the paddle's top centre, 5 pixels below
                            // its top edge, and records that point as the start position.
                            if (!GameState.getInstance().ballAttached && AnimationThread.animationDone) {
                                ((BallSprite) GameState.getInstance().balls.firstElement()).setCenterX(PlayerSprite.sprite.getX() + PlayerSprite.sprite.getWidth() / 2);
                                ((BallSprite) GameState.getInstance().balls.firstElement()).setCenterY(PlayerSprite.sprite.getY() + 5);

                                // The same top-centre point is stored on the midlet as the start
                                // position.
                                midlet.setStartX(PlayerSprite.sprite.getX() + PlayerSprite.sprite.getWidth() / 2);
                                midlet.setStartY(PlayerSprite.sprite.getY() + 5);

                                GameState.getInstance().attachBall((BallSprite) GameState.getInstance().balls.firstElement());
                            }

                            // animationDone is consumed here, so a second press before the
                            // animation thread sets it again skips these steps. Turning aiming on
                            // sends later presses of the same keys to the firing branch.
                            if (AnimationThread.animationDone) {
                                AnimationThread.animationDone = false;
                                GameState.getInstance().launchHeld = false;
                                GameState.getInstance().setPaused(false);
                                GameState.getInstance().holdTime = 0;
                                GameState.setAiming(true);
                            }

                            break;
                        case -202:
                        case 209:
                            midlet.openPauseMenu();
                    }

                } else if (GameState.isAiming()) {
                    switch (key) {
                        case 205:
                        case 225:
                            // Only paddle size 3 fires. Each of the two projectiles is inserted at
                            // the projectile count, which is then incremented. ProjectileThread
                            // decrements the count when it removes a projectile.
                            if (PlayerSprite.getPaddleSize() == 3) {
                                // The left shot starts 5 pixels inside the paddle's left edge and
                                // the right one 15 pixels in from its right edge: a 54-wide paddle
                                // at x 100 fires from x 105 and x 139.
                                Projectile projectileLeft = new Projectile(PlayerSprite.sprite.getX() + 5, PlayerSprite.sprite.getY(), midlet.paddleThread.projectileCount);
                                GameState.getInstance().projectiles.insertElementAt(projectileLeft, midlet.paddleThread.projectileCount);
                                GameLayers.getInstance().brickLayers.append(projectileLeft.sprite);
                                midlet.paddleThread.projectileCount++;

                                Projectile projectileRight = new Projectile(PlayerSprite.sprite.getX() + PlayerSprite.sprite.getWidth() - 15, PlayerSprite.sprite.getY(), midlet.paddleThread.projectileCount);
                                GameState.getInstance().projectiles.insertElementAt(projectileRight, midlet.paddleThread.projectileCount);
                                GameLayers.getInstance().brickLayers.append(projectileRight.sprite);
                                midlet.paddleThread.projectileCount++;


                                projectileLeft.sprite.setFrame(0);
                                projectileRight.sprite.setFrame(0);
                                break;
                            }

                            break;
                        case -202:
                        case 209:
                            midlet.openPauseMenu();
                            break;
                        case 212:

                            // Resets the balls, restores frame 0 of the paddle
                            // image, and pauses until the reset is handled.
                            GameState.getInstance().holdTime = 0;

                            // Hold time is zeroed, GameState reset and a collection requested
                            // before the balls are reset and hidden.
                            GameState.reset();
                            Runtime.getRuntime().gc();

                            for (int i = 0; i < GameState.getInstance().balls.size(); i++) {
                                ((BallSprite) GameState.getInstance().balls.elementAt(i)).reset();
                                ((BallSprite) GameState.getInstance().balls.elementAt(i)).setPosition(((BallSprite) GameState.getInstance().balls.elementAt(i)).getX(), (((BallSprite) GameState.getInstance().balls.elementAt(i)).getY()));
                                ((BallSprite) GameState.getInstance().balls.elementAt(i)).setVisible(false);
                            }
                            GameState.getInstance().resetBall();

                            // The paddle image is cut back into 54x16 frames and shown at frame 0.
                            PlayerSprite.sprite.setImage(midlet.animationThread.paddleImage, 54, 16);
                            PlayerSprite.sprite.setFrame(0);

                            // The reset is flagged on the midlet and the game paused until it is
                            // handled.
                            midlet.resetPending = true;
                            GameState.getInstance().setPaused(true);
                            break;
                    }
                }
            }
        }
    }

    public final void run() {
        gameRunning = false;
        this.graphics = getGraphics();
        // Loading, difficulty setup and info screen 0 all happen on this thread before the first
        // frame, with gameRunning held false meanwhile.
        GameLoader loader = new GameLoader(midlet);
        loader.load();
        loader.finish();
        this.difficulty = loader.getDifficulty();
        midlet.applyDifficulty(false);
        InfoScreen i = new InfoScreen(0);
        midlet.display.setCurrent(i);
        while (active && midlet.running) {
            while (!gameRunning && midlet.running) {
                try {
                    Thread.sleep(100);
                } catch (Exception ex) {
                }
            }
            lastFrameTime = System.currentTimeMillis();
            // Held keys are polled every frame, so the paddle keeps moving while a key is down;
            // LEFT wins when both are held.
            int keys = getKeyStates();
            if (keys != 0) {
                if ((keys & com.jarbull.jbf.BaseCanvas.LEFT_PRESSED) != 0) {
                    // Left movement is allowed while x is at least -3 (size 0), -10 (size 1) or 0
                    // (sizes 2 and 3).
                    if (PlayerSprite.sprite.getX() >= -3 && PlayerSprite.getPaddleSize() == 0) {
                        midlet.paddleThread.scroll(true);
                    } else if (PlayerSprite.sprite.getX() >= -10 && PlayerSprite.getPaddleSize() == 1) {
                        // EXTRA TWEAK FOR LEFT PADDLE OFFSET
                        midlet.paddleThread.scroll(true);
                    } else if (PlayerSprite.sprite.getX() >= 0 && (PlayerSprite.getPaddleSize() == 2 || PlayerSprite.getPaddleSize() == 3)) {
                        midlet.paddleThread.scroll(true);
                    }
                } else if ((keys & com.jarbull.jbf.BaseCanvas.RIGHT_PRESSED) != 0) {
                    // Right movement is allowed while the right edge, less 1 for size 0 or 7 for
                    // size 1, stays within 240; a 54-wide size 2 paddle at x 186 reaches exactly
                    // 240 and may still move.
                    if (PlayerSprite.getPaddleSize() == 0 && (PlayerSprite.sprite.getX() + PlayerSprite.sprite.getWidth() - 1) <= 240) {
                        midlet.paddleThread.scroll(false);
                    } else if (PlayerSprite.getPaddleSize() == 1 && (PlayerSprite.sprite.getX() + PlayerSprite.sprite.getWidth() - 7) <= 240) {
                        // EXTRA TWEAK FOR RIGHT PADDLE OFFSET
                        midlet.paddleThread.scroll(false);
                    } else if ((PlayerSprite.getPaddleSize() == 2 || PlayerSprite.getPaddleSize() == 3) && (PlayerSprite.sprite.getX() + PlayerSprite.sprite.getWidth()) <= 240) {
                        midlet.paddleThread.scroll(false);

                    }
                }
            }

            drawFrame(graphics, level);
            try {
                // Sleeps for what is left of the 15 ms frame: a 6 ms frame sleeps 9 ms, and a 20
                // ms frame gives -5, clamped to 0.
                sleepTime = 15L - System.currentTimeMillis() + lastFrameTime;
                Thread.sleep(sleepTime < 0 ? 0L : this.sleepTime);
            } catch (InterruptedException e) {
            }
        }
    }
}
