package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The ball (ball1.png). Its position and direction are kept as doubles; the direction is the move
 * of one step, its length the ball's speed. Four trail sprites follow it.
 */
public final class BallSprite extends Sprite {
    double speed;
    boolean fireball = false;
    /** Set by the fire key to let an attached ball go. */
    boolean released = false;
    /** True while the ball is in play. */
    boolean spawned = false;
    /** The trail sprites, drawn in GameLayers.spriteLayers. */
    Vector sprites = new Vector();
    /**
     * The exact position lives in x and y, and the Sprite position is always their truncation to
     * int, so moves smaller than a pixel still add up.
     */
    private double x, y, dirX, dirY, startX, startY, savedX;
    private int mode, state;
    private boolean large, burning;
    private final Image image;

    public BallSprite() {
        super(SpriteFactory.getInstance().ballImage);
        image = SpriteFactory.getInstance().ballImage;
        speed = GameState.ballSpeed;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        super.setPosition(x, y);
    }

    final void setX(double x) {
        this.x = x;
        super.setPosition((int) x, (int) y);
    }

    final void setY(double y) {
        this.y = y;
        super.setPosition((int) x, (int) y);
    }

    final double getExactX() {
        return x;
    }

    final double getExactY() {
        return y;
    }

    final void setCenterX(double centerX) {
        // getWidth() / 2 is integer division before the subtraction; a width of 9 centres on 4,
        // not 4.5.
        setX(centerX - getWidth() / 2);
    }

    final void setCenterY(double centerY) {
        setY(centerY - getHeight() / 2);
    }

    final void setStartX(double startX) {
        this.startX = startX;
    }

    final void setStartY(double startY) {
        this.startY = startY;
    }

    final double getSavedX() {
        return savedX;
    }

    final void setSavedX(double savedX) {
        this.savedX = savedX;
    }

    final double getDirX() {
        return dirX;
    }

    final double getDirY() {
        return dirY;
    }

    final void setDirX(double dirX) {
        this.dirX = dirX;
    }

    final void setDirY(double dirY) {
        this.dirY = dirY;
    }

    final double getSpeed() {
        return speed;
    }

    /** Sets the speed and keeps the heading, the direction scaled to the new speed. */
    final void setSpeed(double speed) {
        // The old length is read before speed is stored. A zero direction keeps (0, 0) and only
        // the new speed is kept.
        double length = Math.sqrt(dirX * dirX + dirY * dirY);
        this.speed = speed;
        if (length > 0) {
            dirX = dirX / length * speed;
            dirY = dirY / length * speed;
        }
    }

    final void setMode(int mode) {
        this.mode = mode;
    }

    final void setState(int state) {
        this.state = state;
    }

    /** Large (true) is half as big again as ball1.png, small (false) half its size. */
    final void setLarge(boolean large) {
        this.large = large;
        // Sizes come from the width alone and the result is square; a 16 pixel wide image gives 24
        // when large and 8 when small.
        int size = large ? image.getWidth() * 3 / 2 : image.getWidth() / 2;
        int[] source = new int[image.getWidth() * image.getHeight()];
        image.getRGB(source, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int[] scaled = new int[size * size];
        for (int i = 0; i < scaled.length; i++) {
            // Nearest-neighbour sampling: target column c reads source column c * width / size, so
            // at size 24 from width 16, column 23 reads 15.
            scaled[i] = source[(i / size) * image.getHeight() / size * image.getWidth() + (i % size) * image.getWidth() / size];
        }
        // The frame size is the whole new image, so the sprite keeps a single frame.
        setImage(Image.createRGBImage(scaled, size, size, true), size, size);
    }

    /** Shows fireball.png once the fireball bonus runs. */
    final void updateImage() {
        Image fire = SpriteFactory.getInstance().fireballImage;
        // burning makes the swap happen once per fireball run; normal() clears it. With no
        // fireball image loaded, nothing changes.
        if (fireball && !burning && fire != null) {
            burning = true;
            setImage(fire, fire.getWidth(), fire.getHeight());
        }
    }

    /** A normal ball again: the bonuses' size, speed and fire end. */
    final void normal() {
        fireball = false;
        large = false;
        burning = false;
        setImage(image, image.getWidth(), image.getHeight());
        speed = GameState.ballSpeed;
    }

    /** Stops the ball at its start, the point above the paddle's centre. */
    final void reset() {
        spawned = false;
        released = false;
        // Centres the ball on startX with its bottom edge on startY; startX 120 and width 8 give x
        // 116.
        setPosition((int) startX - getWidth() / 2, (int) startY - getHeight());
        for (int i = 0; i < sprites.size(); i++) {
            ((Sprite) sprites.elementAt(i)).setVisible(false);
        }
    }
}
