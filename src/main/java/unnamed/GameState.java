package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;

/**
 * The state of play and its rules: the balls, their serve from the paddle, their moves and bounces
 * off the walls, the paddle and the tiles, the tiles they break, the bonus pickups they release,
 * a lost ball costing a life and the level's end. Its thread moves the balls once every
 * GameSpeed.levelSpeed / 3 milliseconds while the game runs.
 */
public final class GameState implements Runnable {
    /** The top of the playfield on screen: GameScreen paints the layers 45 pixels down. */
    static final int TOP = 45;
    /**
     * Created lazily by the synchronized getInstance, so every thread shares one state.
     */
    private static GameState instance;
    private static boolean aiming;
    /** True while the ball flies; before that it moves with the paddle. */
    private static boolean active;
    /**
     * Used until setScreenSize is called.
     */
    private static int screenWidth = 240;
    private static int screenHeight = 320;
    /**
     * Pixels per step; new balls and BallSprite.normal() take this speed.
     */
    static double ballSpeed = 4;
    static int bonusCount, gemCount, totalHits, metalDestroyed;

    /** The balls (one in this game). */
    Vector balls = new Vector();
    Vector projectiles = new Vector();
    Vector effects = new Vector();
    /** Indexes of tiles to show again. */
    Vector pendingUpdates = new Vector();
    Vector metalHitIndexes = new Vector();
    /** The falling bonus pickups (BonusPickup). */
    Vector pickups = new Vector();
    Vector unusedList = new Vector();
    Vector pendingTiles = new Vector();
    Vector pendingSprites = new Vector();
    Vector removedSprites = new Vector();
    SpriteList sprites = new SpriteList();
    Object scratch, trail, lasers, cache;
    ScoreMarker marker;
    boolean markerRunning = true;
    BallSprite heldBall;
    int lives = 3;
    /** Tiles hit in this level, gems aside. */
    int hits;
    int tilesCollected;
    /**
     * -1 until a tile is hit.
     */
    int lastHitX = -1, lastHitY = -1;
    /** The running bonus, -1 for none; also the frame of its icon. */
    int runningBonus = -1;
    int lastRunningBonus = -1;
    int bonusKind = -1, previousBonusKind = -1, bonusChoices;
    /** The paddle's size change to undo: 0 small, 5 large, 9 fire; -1 none. */
    int playerStatus = -1;
    /** The score rule in force: -1 normal, 11 double (bonus 11), 4 half (bonus 4, marker). */
    int scoreRule = -1;
    int ballState = 1;
    int holdTime;
    boolean ballAttached, stickyPaddle, pickupFalling, doubleScore, ballReady, autoFire;
    boolean launchHeld, keysLocked, halted, playerLost, started, playing;
    private boolean paused, restartPending, levelCleared;
    private Thread thread;

    public static synchronized GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
        }
        return instance;
    }

    static boolean isAiming() {
        return aiming;
    }

    static void setAiming(boolean value) {
        aiming = value;
    }

    static boolean isBallLaunched() {
        return active;
    }

    static void setActive(boolean value) {
        active = value;
    }

    /** Ends the ball's flight and the aiming; the balls stay where they are. */
    static void reset() {
        aiming = false;
        active = false;
    }

    static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    final void setPaused(boolean value) {
        paused = value;
    }

    final void setRestartPending(boolean value) {
        restartPending = value;
    }

    final void setLevelCleared(boolean value) {
        levelCleared = value;
    }

    final int getLives() {
        return lives;
    }

    /** Records the tile last hit. */
    final void markTile(int x, int y, boolean hit) {
        if (hit) {
            lastHitX = x;
            lastHitY = y;
        }
    }

    /** Starts the thread that moves the balls, unless it runs. */
    final synchronized void start() {
        // Synchronized, so two calls can't both start a thread; a dead thread is replaced.
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Sets up a level's play: its lists emptied, one ball ready to serve, nothing running. Also
     * builds again what GameMidlet.c() released.
     */
    final void initialize() {
        // The three lists are rebuilt together when sprites was released.
        if (sprites == null) {
            sprites = new SpriteList();
            pendingSprites = new Vector();
            removedSprites = new Vector();
        }
        // The ball is kept across levels; only its trail list is emptied.
        if (balls.isEmpty()) {
            balls.addElement(new BallSprite());
        }
        for (int i = 0; i < balls.size(); i++) {
            ((BallSprite) balls.elementAt(i)).sprites.removeAllElements();
        }
        projectiles.removeAllElements();
        effects.removeAllElements();
        pickups.removeAllElements();
        pendingUpdates.removeAllElements();
        marker = new ScoreMarker();
        // Clears aiming and active before the balls are prepared.
        reset();
        prepareBalls(true);
        hits = 0;
        runningBonus = -1;
        lastRunningBonus = -1;
        scoreRule = -1;
        playerStatus = -1;
        stickyPaddle = false;
        doubleScore = false;
        playerLost = false;
        levelCleared = false;
        paused = false;
        // The paddle is reset only on a pending restart with a paddle present; the flag is cleared
        // either way.
        if (restartPending && PlayerSprite.sprite != null) {
            PlayerSprite.reset();
        }
        restartPending = false;
        AnimationThread.animationDone = true;
        if (GameScreen.midlet != null) {
            GameScreen.midlet.ballLost = false;
            GameScreen.midlet.ballReleased = false;
        }
    }

    /** Holds the ball on the paddle until it is released. */
    final void attachBall(BallSprite ball) {
        ballAttached = true;
        heldBall = ball;
        ball.released = false;
        active = false;
    }

    /** Takes the ball off the field for a new serve, with the paddle back to normal. */
    final void resetBall() {
        prepareBalls(true);
        PlayerSprite.setMode(0);
        PlayerSprite.setSegment(0);
        PlayerSprite.animating = false;
        playerStatus = -1;
        AnimationThread.animationDone = true;
    }

    /** Stops the balls, normal again, at their start for a new serve, hidden if hide is set. */
    final void prepareBalls(boolean hide) {
        ballAttached = false;
        heldBall = null;
        active = false;
        aiming = false;
        for (int i = 0; i < balls.size(); i++) {
            ((BallSprite) balls.elementAt(i)).normal();
            ((BallSprite) balls.elementAt(i)).reset();
            if (hide) {
                ((BallSprite) balls.elementAt(i)).setVisible(false);
            }
        }
    }

    /** Stops the balls where they are, hidden if hide is set. */
    final void stopBalls(boolean hide) {
        active = false;
        aiming = false;
        for (int i = 0; i < balls.size(); i++) {
            ((BallSprite) balls.elementAt(i)).spawned = false;
            if (hide) {
                ((BallSprite) balls.elementAt(i)).setVisible(false);
            }
        }
    }

    public final void run() {
        while (GameMidlet.running) {
            long frameStart = System.currentTimeMillis();
            if (GameScreen.gameRunning && GameScreen.midlet != null && GameScreen.midlet.paddleThread != null) {
                try {
                    step();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    // a level being rebuilt by another thread; the next step sees it whole
                }
            }
            try {
                // Sleeps what is left of the step's budget, at least 5 ms: with 21 ms, a 4 ms step
                // sleeps 17 and a 30 ms step sleeps 5.
                Thread.sleep(Math.max(5, GameSpeed.levelSpeed / 3 - (System.currentTimeMillis() - frameStart)));
            } catch (InterruptedException e) {
            }
        }
    }

    /** One step of play. */
    final synchronized void step() {
        GameMidlet midlet = GameScreen.midlet;
        // Both flags together mark a continue after a pause in flight.
        if (midlet.ballLost && midlet.ballReleased) {
            // Continue after a pause in flight: the ball goes on from where it was.
            midlet.ballLost = false;
            midlet.ballReleased = false;
            for (int i = 0; i < balls.size(); i++) {
                ((BallSprite) balls.elementAt(i)).spawned = true;
                ((BallSprite) balls.elementAt(i)).setVisible(true);
            }
            aiming = true;
            active = true;
            paused = false;
            midlet.paddleThread.scrolling = true;
            midlet.animationThread.active = true;
            midlet.projectileThread.updating = true;
        }
        if (playerLost && AnimationThread.finished) {
            // The paddle's lost animation has ended: the next serve may come.
            playerLost = false;
            AnimationThread.finished = false;
            midlet.ballLost = false;
        }
        if (paused && midlet.resetPending && !playerLost && PlayerSprite.sprite.getFrame() == 0) {
            // The ball was taken back (the * key): the paddle's start animation plays.
            midlet.resetPending = false;
        }
        // Runs even while paused, so hit bricks still start their animation and finished sparkles
        // are removed.
        updateTiles();
        if (paused || GameScreen.levelComplete || GameMidlet.levelDone) {
            return;
        }
        for (int i = 0; i < balls.size(); i++) {
            BallSprite ball = (BallSprite) balls.elementAt(i);
            // A ball held by the sticky paddle has aiming cleared, so it waits here until aiming
            // is set again.
            if (ballAttached && aiming && heldBall == ball) {
                launch(ball);
            }
            if (active && ball.spawned) {
                ball.updateImage();
                move(ball);
            }
        }
        // Checked after the moves, so a level ends in the step that breaks its last brick or bonus
        // block.
        if (!blocksLeft()) {
            stopBalls(true);
            GameScreen.levelComplete = true;
        }
    }

    /** Whether a brick or bonus block still stands; gems and metal don't count. */
    private boolean blocksLeft() {
        SpriteList tiles = SpriteFactory.getInstance().tileList;
        for (int j = 0; j < tiles.items.size(); j++) {
            ScoreSprite tile = tiles.get(j);
            if (tile.sprite.isVisible() && (tile instanceof BrickSprite || tile instanceof BlockSprite)) {
                return true;
            }
        }
        // An empty tile list counts as blocks left, so a level without tiles never ends here.
        return tiles.items.isEmpty();
    }

    /** Lets the held ball go up from the paddle. */
    private void launch(BallSprite ball) {
        ballAttached = false;
        heldBall = null;
        ball.released = false;
        ball.spawned = true;
        ball.setVisible(true);
        // 0.5 and 0.866 are the cosine and sine of 60 degrees: speed 4 gives (2, -3.464), length
        // 4, up and to the right.
        ball.setDirX(ball.speed * 0.5);
        ball.setDirY(-ball.speed * 0.866);
        active = true;
    }

    /** Moves the ball one step, across then down, bouncing off walls, tiles and the paddle. */
    private void move(BallSprite ball) {
        int width = screenWidth;
        int bottom = screenHeight - TOP;
        // Last to first, so each trail sprite takes the position the sprite ahead had before it
        // moved; the other order would stack them all on the ball.
        for (int i = ball.sprites.size() - 1; i >= 0; i--) {
            Sprite trailSprite = (Sprite) ball.sprites.elementAt(i);
            Sprite ahead = i == 0 ? ball : (Sprite) ball.sprites.elementAt(i - 1);
            trailSprite.setPosition(ahead.getX(), ahead.getY());
            trailSprite.setVisible(true);
        }
        // X and y move and are checked separately, so a hit flips only the axis whose move made
        // the overlap.
        ball.setX(ball.getExactX() + ball.getDirX());
        if (ball.getExactX() < 0 || ball.getExactX() + ball.getWidth() > width) {
            // Clamped into 0..width - ballWidth so the ball can't stay outside the side walls.
            ball.setX(Math.max(0, Math.min(width - ball.getWidth(), ball.getExactX())));
            ball.setDirX(-ball.getDirX());
        } else if (hitTile(ball)) {
            // Stepping back to the old x stops the ball staying inside the tile and hitting it
            // again.
            ball.setX(ball.getExactX() - ball.getDirX());
            ball.setDirX(-ball.getDirX());
        }
        ball.setY(ball.getExactY() + ball.getDirY());
        // Only the top edge bounces; the bottom is left to the paddle or a lost ball.
        if (ball.getExactY() < 0) {
            ball.setY(0);
            ball.setDirY(-ball.getDirY());
        } else if (hitTile(ball)) {
            ball.setY(ball.getExactY() - ball.getDirY());
            ball.setDirY(-ball.getDirY());
        }
        Sprite paddle = PlayerSprite.sprite;
        // Bounces only on the way down with the ball's bottom before the step at most 1 pixel
        // below the paddle's top, so a side touch doesn't bounce. The boxes are compared, not
        // pixels.
        if (ball.getDirY() > 0 && ball.collidesWith(paddle, false)
                && ball.getY() + ball.getHeight() - ball.getDirY() <= paddle.getY() + 1) {
            // The further from the paddle's centre, the flatter the bounce.
            double offset = (ball.getX() + ball.getWidth() / 2.0 - paddle.getX() - paddle.getWidth() / 2.0) / (paddle.getWidth() / 2.0);
            // The clamp keeps the bounce from going flat: speed 4 and offset 0.85 give dirX 3.4
            // and dirY -2.107.
            offset = Math.max(-0.85, Math.min(0.85, offset));
            ball.setDirX(ball.speed * offset);
            // dirY is chosen so the direction's length stays equal to speed.
            ball.setDirY(-Math.sqrt(ball.speed * ball.speed - ball.getDirX() * ball.getDirX()));
            // Placing the ball on the paddle's top stops a second hit on the next step.
            ball.setY(paddle.getY() - ball.getHeight());
            if (stickyPaddle) {
                // spawned false stops step() moving the ball while it is held.
                ball.spawned = false;
                attachBall(ball);
                aiming = false;
            }
        } else if (ball.getY() > bottom) {
            loseBall(ball);
        }
    }

    /**
     * Hits the first visible tile the ball touches. Returns whether the ball bounces: the fireball
     * goes through the tiles it breaks, and only it and projectiles break metal.
     */
    private boolean hitTile(BallSprite ball) {
        SpriteList tiles = SpriteFactory.getInstance().tileList;
        GameLayers layers = GameLayers.getInstance();
        for (int j = 0; j < tiles.items.size(); j++) {
            ScoreSprite tile = tiles.get(j);
            if (!tile.sprite.isVisible() || !ball.collidesWith(tile.sprite, false)) {
                continue;
            }
            markTile(tile.tileX, tile.tileY, true);
            // A normal ball bounces off metal without harm. A fireball scores it, clears the cell
            // and flags the explosion, then goes through.
            if (tile instanceof MetalSprite) {
                if (!ball.fireball) {
                    return true;
                }
                tile.awardScore();
                layers.metalLayer.setCell(tile.tileX, tile.tileY, 0);
                tile.active = true;
                hits++;
                return false;
            }
            tile.awardScore();
            // Gems count in gemCount but not in hits.
            if (tile instanceof GemSprite) {
                layers.gemLayer.setCell(tile.tileX, tile.tileY, 0);
                gemCount++;
                effects.addElement(new FadeEffect(tile.sprite.getX(), tile.sprite.getY()));
            } else if (tile.frame == 22) {
                layers.wallLayer.setCell(tile.tileX, tile.tileY, 0);
                hits++;
            } else if (tile instanceof BlockSprite) {
                layers.bonusLayer.setCell(tile.tileX, tile.tileY, 0);
                bonusCount++;
                hits++;
                // The constructor picks the bonus kind and overwrites GameState.bonusKind.
                BonusPickup pickup = new BonusPickup(tile.sprite.getX(), tile.sprite.getY());
                pickups.addElement(pickup);
                layers.bonusLayers.append(pickup.sprite);
            } else {
                layers.brickLayer.setCell(tile.tileX, tile.tileY, 0);
                ((BrickSprite) tile).hit = true;
                hits++;
                totalHits++;
            }
            // Only the first touched tile is hit per check; a fireball goes through it.
            return !ball.fireball;
        }
        return false;
    }

    /** A ball below the paddle costs a life; with none left the game is over. */
    private void loseBall(BallSprite ball) {
        // The ball stops and hides before lives are counted; at 0 the game ends with ball and
        // paddle left as they are.
        stopBalls(true);
        ballAttached = false;
        heldBall = null;
        projectiles.removeAllElements();
        lives--;
        if (lives <= 0) {
            lives = 0;
            GameMidlet.levelDone = true;
            return;
        }
        resetBall();
        // defaultImage is cut into 54x16 frames; step() clears playerLost once
        // AnimationThread.finished is set.
        PlayerSprite.sprite.setImage(PlayerSprite.defaultImage, 54, 16);
        PlayerSprite.sprite.setFrame(3);
        playerLost = true;
        AnimationThread.animationDone = false;
        AnimationThread.finished = false;
        GameScreen.midlet.ballLost = true;
        GameScreen.midlet.resetPending = true;
    }

    /**
     * Starts the break animation of hit bricks and the explosion of activated metal, and drops
     * the finished sparkles.
     */
    private void updateTiles() {
        SpriteList marks = SpriteFactory.getInstance().brickList;
        for (int i = 0; i < marks.items.size(); i++) {
            BrickSprite brick = (BrickSprite) marks.get(i);
            if (brick.hit) {
                // Clearing hit starts each break animation once.
                brick.hit = false;
                brick.exploding = true;
                brick.explosionSprite.setFrame(0);
                brick.explosionSprite.setVisible(true);
            }
        }
        SpriteList metal = SpriteFactory.getInstance().metalList;
        for (int i = 0; i < metal.items.size(); i++) {
            MetalSprite block = (MetalSprite) metal.get(i);
            if (block.active) {
                block.active = false;
                // Metal is hidden as its explosion starts.
                block.sprite.setVisible(false);
                block.exploding = true;
                block.explosionSprite.setFrame(0);
                block.explosionSprite.setVisible(true);
            }
        }
        // Walking backwards keeps removals from skipping the next effect.
        for (int i = effects.size() - 1; i >= 0; i--) {
            FadeEffect effect = (FadeEffect) effects.elementAt(i);
            if (effect.done) {
                effect.sprite.setVisible(false);
                GameLayers.getInstance().spriteLayers.remove(effect.sprite);
                effects.removeElementAt(i);
            }
        }
        // Double score wins over the marker's half score when both are on.
        scoreRule = doubleScore ? 11 : marker != null && marker.isActive() ? 4 : -1;
    }
}
