/*
 * Plays level 1 in the emulator and checks bonuses end to end: a hit bonus block releases a pickup
 * that falls and is caught, paddle and ball bonuses change sizes, speeds and time, Tile Down
 * lowers the tiles, and the sticky ball, fireball and fire paddle act on the field. Each case
 * catches a pickup or sets up a shot, then polls the game's threads with Emulator.waitUntil.
 * Sprites are moved only inside synchronized (state), the same lock Emulator takes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Bonus pickups and their effects, fire mode and metal blocks. */
public class BonusTest extends GameCase {
    /** The tile of the given kind lowest on the field, with the tiles under it hidden. */
    private ScoreSprite clearBelow(Class kind) {
        // Keeps the tile of the kind with the largest tileY, the first one found on a tie, then
        // hides every tile in its column below it, so a ball sent straight up from beneath reaches
        // this tile first.
        ScoreSprite lowest = null;
        SpriteList tiles = SpriteFactory.getInstance().tileList;
        for (int i = 0; i < tiles.items.size(); i++) {
            if (kind.isInstance(tiles.get(i)) && (lowest == null || tiles.get(i).tileY > lowest.tileY)) {
                lowest = tiles.get(i);
            }
        }
        synchronized (state) {
            for (int i = 0; i < tiles.items.size(); i++) {
                if (tiles.get(i).tileX == lowest.tileX && tiles.get(i).tileY > lowest.tileY) {
                    tiles.get(i).sprite.setVisible(false);
                }
            }
        }
        return lowest;
    }

    @Test
    public void aHitBonusBlockReleasesAPickupThatFallsAndIsCaught() {
        BallSprite ball = Emulator.serve(screen);
        ScoreSprite block = clearBelow(BlockSprite.class);
        // The ball starts 40 pixels below the block's top, 4 pixels in from its left edge, and
        // flies straight up at its full speed into the block.
        Emulator.aim(ball, block.sprite.getX() + 4, block.sprite.getY() + 40, 0, -ball.speed);
        Emulator.waitUntil("a pickup is released", () -> !state.pickups.isEmpty());
        BonusPickup pickup = (BonusPickup) state.pickups.elementAt(0);
        int y = pickup.getSpriteY();
        state.setPaused(true);
        Emulator.waitUntil("it falls", () -> pickup.getSpriteY() > y);
        synchronized (state) {
            // Only X changes: the paddle's left edge goes 10 pixels left of the pickup so the
            // pickup lands on it.
            PlayerSprite.sprite.setPosition(pickup.sprite.getX() - 10, PlayerSprite.sprite.getY());
        }
        Emulator.waitUntil("it is caught", () -> state.pickups.isEmpty());
        // The kind of the caught pickup becomes the running bonus.
        assertEquals(state.bonusKind, state.runningBonus);
        assertFalse(pickup.sprite.isVisible());
    }

    @Test
    public void paddleBonusesChangeItsSizeWithTheirAnimationsAndAddSeconds() {
        int time = Emulator.midlet.countdown.getTime();
        // Bonus 5 grows the paddle to the 80-pixel strip, ending on frame 5, and adds 15 seconds
        // to the countdown, allowing one second of drift.
        Emulator.catchBonus(5);
        Emulator.waitUntil("the paddle grows", () -> PlayerSprite.getSegment() == 2 && !PlayerSprite.animating && PlayerSprite.sprite.getFrame() == 5);
        assertEquals(80, PlayerSprite.sprite.getWidth());
        assertEquals(time + 15, Emulator.midlet.countdown.getTime(), 1);
        // Bonus 0 brings the large paddle back to the normal 54-pixel one with mode 0, but later
        // brings the fire paddle down to the small 35-pixel one with mode 1.
        Emulator.catchBonus(0);
        Emulator.waitUntil("the paddle is normal again", () -> PlayerSprite.getSegment() == 0 && PlayerSprite.sprite.getWidth() == 54);
        assertEquals(0, PlayerSprite.getMode());
        Emulator.catchBonus(9);
        Emulator.waitUntil("the fire paddle shows", () -> PlayerSprite.sprite.getWidth() == 60 && !PlayerSprite.animating);
        Emulator.catchBonus(0);
        Emulator.waitUntil("the paddle shrinks", () -> PlayerSprite.getSegment() == 1 && PlayerSprite.sprite.getWidth() == 35 && !PlayerSprite.animating);
        assertEquals(1, PlayerSprite.getPaddleSize());
    }

    @Test
    public void ballBonusesChangeItsSizeAndSpeed() {
        BallSprite ball = Emulator.serve(screen);
        double speed = ball.speed;
        // Speeds step as follows: bonus 6 makes the ball 12 pixels wide and 0.5 slower, 7 takes
        // off 1 more (speed - 1.5), 3 gives 1 back (speed - 0.5), and 1 restores the 4-pixel ball
        // at the served speed.
        Emulator.catchBonus(6);
        assertEquals(12, ball.getWidth());
        assertEquals(speed - 0.5, ball.speed, 0.001);
        Emulator.catchBonus(7);
        assertEquals(speed - 1.5, ball.speed, 0.001);
        Emulator.catchBonus(3);
        assertEquals(speed - 0.5, ball.speed, 0.001);
        Emulator.catchBonus(1);
        assertEquals(4, ball.getWidth());
        assertEquals(speed, ball.speed, 0.001);
        // The direction vector's length stays equal to the speed, so each speed change rescales
        // the direction.
        assertEquals(speed, Math.sqrt(ball.getDirX() * ball.getDirX() + ball.getDirY() * ball.getDirY()), 0.001);
    }

    @Test
    public void tileDownMovesTheStandingTilesARowDownWhereTheBallBreaksThem() {
        // Tile Down is caught before serving, so a brick at row tileY now stands at (tileY + 1) *
        // tileHeight, together with its explosion sprite, and brickLayer's y equals tileHeight.
        Emulator.catchBonus(2);
        GameLayers layers = GameLayers.getInstance();
        BrickSprite brick = (BrickSprite) clearBelow(BrickSprite.class);
        int y = (brick.tileY + 1) * layers.tileHeight;
        assertEquals(y, brick.sprite.getY());
        assertEquals(y, brick.explosionSprite.getY());
        assertEquals(layers.tileHeight, layers.brickLayer.getY());
        BallSprite ball = Emulator.serve(screen);
        Emulator.aim(ball, brick.sprite.getX() + 4, y + 40, 0, -ball.speed);
        Emulator.waitUntil("the brick breaks", () -> !brick.sprite.isVisible());
        // The ball never rose above the lowered brick's bottom edge, so it broke the brick at its
        // new place.
        assertTrue(ball.getY() >= y + layers.tileHeight);
        // The cell is read at the brick's own tileX and tileY because the whole layer moved;
        // breaking the brick clears that cell to 0.
        assertEquals(0, layers.brickLayer.getCell(brick.tileX, brick.tileY));
    }

    @Test
    public void theStickyBallStaysOnThePaddleUntilFire() {
        BallSprite ball = Emulator.serve(screen);
        Emulator.catchBonus(8);
        synchronized (state) {
            ball.setPosition(PlayerSprite.sprite.getX() + 20, PlayerSprite.sprite.getY() - 30);
            ball.setDirX(0);
            ball.setDirY(ball.speed);
        }
        Emulator.waitUntil("the ball sticks", () -> state.ballAttached && !GameState.isAiming());
        int y = ball.getY();
        Emulator.sleep(200);
        assertEquals(y, ball.getY());
        screen.keyPressed(Canvas.KEY_NUM5);
        Emulator.waitUntil("the ball flies again", () -> GameState.isBallLaunched() && ball.getY() < y - 10);
    }

    @Test
    public void theFireballGoesThroughBricks() {
        BallSprite ball = Emulator.serve(screen);
        // Bonus 10, followed by a pause with key 9 and a resume with CMD:none, makes the ball a
        // fireball. The fireball breaks the brick and keeps going up.
        Emulator.catchBonus(10);
        screen.keyPressed(Canvas.KEY_NUM9);
        Emulator.midlet.action("CMD:none");
        assertTrue(ball.fireball);
        BrickSprite brick = (BrickSprite) clearBelow(BrickSprite.class);
        Emulator.aim(ball, brick.sprite.getX() + 4, brick.sprite.getY() + 40, 0, -ball.speed);
        Emulator.waitUntil("the brick breaks", () -> !brick.sprite.isVisible());
        assertTrue(ball.getDirY() < 0);
    }

    @Test
    public void theFirePaddleShootsProjectilesThatBreakTilesAndMetalExplodes() {
        // The paddle is put 5 pixels left of the lowest metal block. Key 5 fires two projectiles;
        // the block must explode, its cell must clear, both shots must go, and the total score
        // must rise by at least 279.
        Emulator.catchBonus(9);
        Emulator.waitUntil("the fire paddle shows", () -> !PlayerSprite.animating && PlayerSprite.getSegment() == 3);
        Emulator.serve(screen);
        state.setPaused(true);
        ScoreSprite metal = clearBelow(MetalSprite.class);
        synchronized (state) {
            PlayerSprite.sprite.setPosition(metal.sprite.getX() - 5, PlayerSprite.sprite.getY());
        }
        int total = ScoreKeeper.totalScore;
        int destroyed = GameState.metalDestroyed;
        screen.keyPressed(Canvas.KEY_NUM5);
        assertEquals(2, state.projectiles.size());
        Emulator.waitUntil("the metal block explodes", () -> GameState.metalDestroyed == destroyed + 1);
        assertFalse(metal.sprite.isVisible());
        assertEquals(0, GameLayers.getInstance().metalLayer.getCell(metal.tileX, metal.tileY));
        Emulator.waitUntil("both projectiles are gone", () -> state.projectiles.isEmpty());
        assertTrue(ScoreKeeper.totalScore >= total + 279);
    }
}
