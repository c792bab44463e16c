package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The paddle. Its mode is the size the bonuses ask for (0 normal, 1 small, 2 large, 3 fire); its
 * segment is the strip it shows, changed by AnimationThread: 0 the 54x16 paddle
 * (alt-boru-animasyon.png, frame 3 normal, 0-3 its start and 4-29 its lost animation), 1 the 35x16
 * small, 2 the 80x16 large and 3 the 60x18 fire paddle. Each frame, update() starts the change
 * from the segment shown to the mode asked for, and moves the falling bonus pickups; a caught
 * Tile Down moves the standing tiles one tile row down.
 */
public final class PlayerSprite {
    static Sprite sprite;
    static Image defaultImage;
    static boolean animating = false;
    static Object cache;
    private static int mode = 0;
    private static int segment = 0;
    private static int homeX, homeY;
    Image shrinkImage, growImage, firePaddleImage, fireImage;
    Image baseImage, armImage, flashImage;
    Object arrow, aimLine, guide;
    Object cachedTiles, cachedSprites, cachedBackdrop;

    /**
     * Puts the paddle with its left edge at x and its bottom at the screen height y, and adds it to
     * the level's main layers.
     */
    public PlayerSprite(int x, int y) {
        try {
            defaultImage = Image.createImage("/sprites/alt-boru-animasyon.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        sprite = new Sprite(defaultImage, 54, 16);
        homeX = x;
        // Sprite coordinates start at the play area's top, GameState.TOP on screen, so subtracting
        // TOP and the 16-pixel height puts the paddle's bottom at screen height y.
        homeY = y - GameState.TOP - sprite.getHeight();
        // Must follow the sprite's creation, since reset() sets its image, frame and position.
        reset();
        GameLayers.getInstance().mainLayers.append(sprite);
    }

    static int getMode() {
        return mode;
    }

    static void setMode(int value) {
        mode = value;
    }

    /** The size the paddle has, as its mode: only size 3 fires. */
    static int getPaddleSize() {
        return mode;
    }

    static int getSegment() {
        return segment;
    }

    static void setSegment(int value) {
        segment = value;
    }

    /** The normal paddle at its start, the balls on it, ready to serve. */
    static void reset() {
        mode = 0;
        segment = 0;
        animating = false;
        // -1 means no strip is waiting to be undone; update() starts a change only while it is -1.
        GameState.getInstance().playerStatus = -1;
        sprite.setImage(defaultImage, 54, 16);
        sprite.setFrame(3);
        sprite.setPosition(homeX, homeY);
        GameState.getInstance().prepareBalls(true);
        AnimationThread.animationDone = true;
    }

    /**
     * Starts the paddle's change towards its mode: from the normal paddle straight to the strip
     * asked for, from another strip first back to normal (playerStatus names the strip to undo).
     * Then moves the bonus pickups and catches them.
     */
    public final void update() {
        GameState state = GameState.getInstance();
        if (!animating && !state.playerLost && segment != mode && state.playerStatus == -1) {
            // Leaves the normal strip only at its resting frame 3, so a start or lost animation
            // plays to its end first.
            if (segment == 0 && sprite.getFrame() == 3) {
                segment = mode;
                AnimationThread.animTimer = 0;
                animating = true;
            } else if (segment != 0) {
                // Segment 1 gives 0, 2 gives 5, and any other gives 9. The segment stays until the
                // undo ends, and a later frame then starts the change to the mode.
                state.playerStatus = segment == 1 ? 0 : segment == 2 ? 5 : 9;
            }
        }
        // Goes backwards so that removeElementAt(i) cannot skip the pickup after it.
        for (int i = state.pickups.size() - 1; i >= 0; i--) {
            BonusPickup pickup = (BonusPickup) state.pickups.elementAt(i);
            // The bonus running before this pickup's catch, so bonus 4's marker starts once, when
            // it begins, and not on every frame it runs.
            int running = state.runningBonus;
            pickup.updateFall();
            // Read after the fall and before the catch: a pickup that is visible here and hidden
            // afterwards was caught this frame.
            boolean falling = pickup.sprite.isVisible();
            pickup.checkCatch();
            if (state.runningBonus == 4 && running != 4) {
                state.marker.start();
            }
            if (state.runningBonus == 2 && falling && !pickup.sprite.isVisible()) {
                // Tile Down: every standing tile, with its break sprite, one tile row lower.
                GameLayers layers = GameLayers.getInstance();
                // All five layers and every tile sprite move by the same tileHeight, so the cells
                // stay under their sprites.
                layers.brickLayer.move(0, layers.tileHeight);
                layers.bonusLayer.move(0, layers.tileHeight);
                layers.wallLayer.move(0, layers.tileHeight);
                layers.gemLayer.move(0, layers.tileHeight);
                layers.metalLayer.move(0, layers.tileHeight);
                SpriteList tiles = SpriteFactory.getInstance().tileList;
                for (int j = 0; j < tiles.items.size(); j++) {
                    ScoreSprite tile = tiles.get(j);
                    // The break sprites move too, so a break plays where the tile now stands.
                    tile.sprite.move(0, layers.tileHeight);
                    if (tile instanceof BrickSprite) {
                        ((BrickSprite) tile).explosionSprite.move(0, layers.tileHeight);
                    } else if (tile instanceof MetalSprite) {
                        ((MetalSprite) tile).explosionSprite.move(0, layers.tileHeight);
                    }
                }
            }
            // Hidden pickups are dropped whether they were caught or hidden by updateFall.
            if (!pickup.sprite.isVisible()) {
                state.pickups.removeElementAt(i);
                GameLayers.getInstance().bonusLayers.remove(pickup.sprite);
            }
        }
    }

    /** Bonus 13: the balls come back onto the paddle, to be aimed and fired again. */
    public final void resetBalls() {
        GameState state = GameState.getInstance();
        for (int i = 0; i < state.balls.size(); i++) {
            BallSprite ball = (BallSprite) state.balls.elementAt(i);
            ball.spawned = false;
            // Centres the ball on the paddle and sets its bottom on the paddle's top.
            ball.setCenterX(sprite.getX() + sprite.getWidth() / 2);
            ball.setY(sprite.getY() - ball.getHeight());
            state.attachBall(ball);
        }
        GameState.setAiming(false);
    }

    /** Draws the aiming guide of bonus 13 along the way the ball will go. */
    public final void paint(Graphics g) {
        // Changes the paddle's play-area coordinates to screen coordinates at its top centre.
        int x = GameScreen.offsetX + sprite.getX() + sprite.getWidth() / 2;
        int y = GameState.TOP + sprite.getY();
        g.setColor(0xFFFFFF);
        // Draws eight 2x2 dots, each 5 pixels right of and 9 pixels above the one before it, so
        // the last dot is 40 right and 72 up.
        for (int i = 1; i <= 8; i++) {
            g.fillRect(x + i * 5, y - i * 9, 2, 2);
        }
    }
}
