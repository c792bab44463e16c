/*
 * Models one bonus that drops toward the paddle. The constructor draws a kind from a good or a bad
 * table and shows the matching frame. updateFall moves the sprite down, and checkCatch tests it
 * against the paddle; on contact it applies the kind's effect to the paddle mode, the balls and
 * the countdown. Apart from the sprite and isGood, the state lives in GameState: the chosen and
 * previous kinds, the choice count, the running bonus and the pickupFalling flag. applyBonus
 * therefore acts on whatever bonusKind holds when the catch happens.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.jarbull.jbf.ResourceManager;

/**
 * A falling bonus pickup. Construction picks the bonus kind at once and publishes it through
 * GameState.bonusKind, so creating another pickup overwrites the earlier pickup's bonusKind.
 */
public final class BonusPickup {
    Sprite sprite;
    static int selectedBonus = -1;
    /**
     * True when the kind came from the good table. A retry in chooseBonus flips it, so isGood()
     * reports the table of the final kind.
     */
    private boolean isGood;
    /**
     * Band widths for the 1..100 selector. baseSpan sits at the start of both tables, span sizes
     * the good bands and badSpan the bad ones.
     */
    private int baseSpan;
    private int span;
    private int badSpan;
    /**
     * Rolls of 1 to 67 choose the good table and 68 to 100 the bad one, so 67 of the 100 roll
     * values are good.
     */
    static int bonusThreshold = 67;

    /**
     * The sprite has to exist before chooseBonus runs, since every band sets its frame. The
     * position is set last and plays no part in the choice.
     */
    public BonusPickup(int x, int y) {
        sprite = null;
        isGood = true;
        baseSpan = 4;
        span = 12;
        badSpan = 24;
        // Frames are 19x16 pixels cut from bonusImage, and the frame chosen below always equals
        // the bonusKind set with it.
        sprite = new Sprite(GameLayers.getInstance().bonusImage, 19, 16);
        GameState.getInstance().pickupFalling = true;
        chooseBonus(false);
        sprite.setPosition(x, y);
    }

    public final boolean isGood() {
        return isGood;
    }

    /**
     * Two values in 1..100 decide the kind. The first roll picks the table, or on a retry only
     * seeds the second, and the selector then picks a band in that table. Each Random is seeded
     * from the clock. If the kind repeats the previous one, or 5 and 9 follow each other, the
     * method calls itself with retry set.
     */
    private void chooseBonus(boolean retry) {
        // The previous kind is remembered only once a bonus has already been chosen. bonusChoices
        // counts choices, retries included.
        if (GameState.getInstance().bonusChoices > 0) {
            GameState.getInstance().previousBonusKind = GameState.getInstance().bonusKind;
        }
        int roll;
        // fold the signed remainder into the range 1..100
        if ((roll = new Random(System.currentTimeMillis()).nextInt() % 100) <= 0 && roll >= -99) {
            roll += 100;
        }
        // A retry flips isGood instead of consulting bonusThreshold, so the new kind always comes
        // from the other table. The fresh roll only seeds the selector and mixes in the
        // countdown's remaining time.
        if (retry) {
            System.out.println("bonus degistir!!!");
            // nextInt(101) yields 0..100 and a 0 becomes 1, giving the same 1..100 range as the
            // first roll.
            if ((roll = new Random(roll + GameScreen.midlet.countdown.getRemaining() + System.currentTimeMillis()).nextInt(101)) == 0) {
                roll++;
            }
            isGood = !isGood;
        } else {
            System.out.println("bonus type selector  " + roll);
            // Ties count as good: a roll of 67 gives bonusThreshold - roll = 0.
            if (bonusThreshold - roll >= 0.0) {
                isGood = true;
            } else {
                isGood = false;
            }
        }
        int selector;
        // Folded into 1..100 the same way as the first roll, e.g. a raw -37 becomes 63.
        if ((selector = new Random(roll + System.currentTimeMillis()).nextInt() % 100) <= 0 && selector >= -99) {
            selector += 100;
        }
        System.out.println("bonus selector  " + selector);
        // With baseSpan 4 and span 12 the good bands are 1-8 for kind 12, 9-18 for 5, 19-26 for 6,
        // 27-36 for 7, 37-48 for 8, 49-62 for 9, 63-74 for 10, 75-88 for 11 and 89-100 for 13, so
        // every selector value sets a kind; selector 50, for example, gives kind 9.
        if (isGood) {
            if (selector > 0 && selector <= baseSpan + 4) {
                sprite.setFrame(12);
                GameState.getInstance().bonusKind = 12;
            } else if (selector <= baseSpan + 2 + span && selector > baseSpan + 4) {
                sprite.setFrame(5);
                GameState.getInstance().bonusKind = 5;
            } else if (selector <= baseSpan - 2 + 2 * span && selector > baseSpan + 2 + span) {
                sprite.setFrame(6);
                GameState.getInstance().bonusKind = 6;
            } else if (selector <= baseSpan - 4 + 3 * span && selector > baseSpan - 2 + 2 * span) {
                sprite.setFrame(7);
                GameState.getInstance().bonusKind = 7;
            } else if (selector <= baseSpan - 4 + 4 * span && selector > baseSpan - 4 + 3 * span) {
                sprite.setFrame(8);
                GameState.getInstance().bonusKind = 8;
            } else if (selector <= baseSpan - 2 + 5 * span && selector > baseSpan - 4 + 4 * span) {
                sprite.setFrame(9);
                GameState.getInstance().bonusKind = 9;
            } else if (selector <= baseSpan - 2 + 6 * span && selector > baseSpan - 2 + 5 * span) {
                sprite.setFrame(10);
                GameState.getInstance().bonusKind = 10;
            } else if (selector <= baseSpan + 7 * span && selector > baseSpan - 2 + 6 * span) {
                sprite.setFrame(11);
                GameState.getInstance().bonusKind = 11;
            } else if (selector <= baseSpan + 8 * span && selector > baseSpan + 7 * span) {
                sprite.setFrame(13);
                GameState.getInstance().bonusKind = 13;
            }
        } else if (selector > 0 && selector <= baseSpan) {
            sprite.setFrame(4);
            GameState.getInstance().bonusKind = 4;
        } else if (selector <= baseSpan + badSpan && selector > baseSpan) {
            sprite.setFrame(0);
            GameState.getInstance().bonusKind = 0;
        } else if (selector <= baseSpan + 2 * badSpan && selector > baseSpan + badSpan) {
            sprite.setFrame(1);
            GameState.getInstance().bonusKind = 1;
        } else if (selector <= baseSpan + 3 * badSpan && selector > baseSpan + 2 * badSpan) {
            sprite.setFrame(2);
            GameState.getInstance().bonusKind = 2;
        } else if (selector <= baseSpan + 4 * badSpan && selector > baseSpan + 3 * badSpan) {
            sprite.setFrame(3);
            GameState.getInstance().bonusKind = 3;
        }
        // The good and bad tables share no kind, so after one retry neither test can match again
        // and the recursion stops there. On the very first choice bonusChoices is still 0, so
        // previousBonusKind keeps its earlier value and the test compares against that.
        if (GameState.getInstance().previousBonusKind == GameState.getInstance().bonusKind
                || GameState.getInstance().previousBonusKind == 5 && GameState.getInstance().bonusKind == 9
                || GameState.getInstance().previousBonusKind == 9 && GameState.getInstance().bonusKind == 5) {
            chooseBonus(true);
        }
        // Runs after any retry has returned, so a choice that needed a retry raises the count by
        // 2.
        GameState.getInstance().bonusChoices++;
    }

    /**
     * Applies the effect for bonusKind and records it in runningBonus, and most branches add
     * seconds to the countdown. Images load on first use; on IOException the field stays null.
     */
    private void applyBonus() {
        if (GameState.getInstance().bonusKind == 0) {
            try {
                if (GameScreen.midlet.playerSprite.shrinkImage == null) {
                    GameScreen.midlet.playerSprite.shrinkImage = Image.createImage("/sprites/borukuculme.png");
                }
            } catch (IOException e) {
            }
            // From mode 0 or 3 the paddle goes to mode 1, and from mode 2 it goes back to 0 and
            // raises largePaddleReady. In mode 1 the mode stays, yet the 20 seconds and
            // runningBonus are still applied.
            if (PlayerSprite.getMode() == 0 || PlayerSprite.getMode() == 3) {
                PlayerSprite.setMode(1);
                System.out.println("NORMALDEN KUCUGE");
            } else if (PlayerSprite.getMode() == 2) {
                PlayerSprite.setMode(0);
                AnimationThread.largePaddleReady = true;
            }
            GameScreen.midlet.countdown.addTime(20);
            GameState.getInstance().runningBonus = 0;
        } else if (GameState.getInstance().bonusKind == 5) {
            try {
                if (GameScreen.midlet.playerSprite.growImage == null) {
                    GameScreen.midlet.playerSprite.growImage = Image.createImage("/sprites/borubuyume.png");
                }
            } catch (IOException e) {
            }
            // Mirrors kind 0: modes 0 and 3 go to 2, and mode 1 goes back to 0 with
            // smallPaddleReady. Mode 2 is left as it is.
            if (PlayerSprite.getMode() == 0 || PlayerSprite.getMode() == 3) {
                PlayerSprite.setMode(2);
                System.out.println("normal buyume");
            } else if (PlayerSprite.getMode() == 1) {
                PlayerSprite.setMode(0);
                AnimationThread.smallPaddleReady = true;
            }
            GameScreen.midlet.countdown.addTime(15);
            GameState.getInstance().runningBonus = 5;
        } else if (GameState.getInstance().bonusKind == 1) {
            int i = 0;
            while (i < GameState.getInstance().balls.size()) {
                ((BallSprite) GameState.getInstance().balls.elementAt(i)).setLarge(false);
                ++i;
            }
            // With speedUp false scaleBalls adds delta, so each ball's speed rises by 0.5.
            scaleBalls(false, 0.5);
            GameScreen.midlet.countdown.addTime(20);
            GameState.getInstance().runningBonus = 1;
            System.out.println("Bonus 2 : small ball ");
        } else if (GameState.getInstance().bonusKind == 6) {
            for (int j = 0; j < GameState.getInstance().balls.size(); ++j) {
                ((BallSprite) GameState.getInstance().balls.elementAt(j)).setLarge(true);
            }
            // With speedUp true scaleBalls subtracts delta, so each ball's speed drops by 0.5
            // while its direction is kept.
            scaleBalls(true, 0.5);
            GameScreen.midlet.countdown.addTime(15);
            GameState.getInstance().runningBonus = 6;
            System.out.println("Bonus 3: large ball");
        } else if (GameState.getInstance().bonusKind == 7) {
            // Drops each ball's speed by 1.0.
            scaleBalls(true, 1.0);
            GameScreen.midlet.countdown.addTime(15);
            GameState.getInstance().runningBonus = 7;
            System.out.println("Bonus 4: slow ball ");
        } else if (GameState.getInstance().bonusKind == 8) {
            System.out.println("Bonus 5: STICKY");
            GameState.getInstance().stickyPaddle = true;
            GameScreen.midlet.countdown.addTime(20);
            GameState.getInstance().runningBonus = 8;
        } else if (GameState.getInstance().bonusKind == 2) {
            System.out.println("Bonus 6: Tile Down");
            GameScreen.midlet.countdown.addTime(20);
            GameState.getInstance().runningBonus = 2;
        } else if (GameState.getInstance().bonusKind == 3) {
            // Raises each ball's speed by 1.0.
            scaleBalls(false, 1.0);
            GameScreen.midlet.countdown.addTime(20);
            GameState.getInstance().runningBonus = 3;
            System.out.println("Bonus 7: fast ball");
        } else if (GameState.getInstance().bonusKind == 4) {
            System.out.println("Bonus 8: ");
            GameScreen.midlet.countdown.addTime(0);
            GameState.getInstance().runningBonus = 4;
        } else if (GameState.getInstance().bonusKind == 9) {
            System.out.println("Bonus 9: FIRE");
            try {
                if (GameScreen.midlet.playerSprite.fireImage == null) {
                    GameScreen.midlet.playerSprite.fireImage = Image.createImage("/sprites/fire.png");
                }
                if (GameScreen.midlet.playerSprite.firePaddleImage == null) {
                    GameScreen.midlet.playerSprite.firePaddleImage = Image.createImage("/sprites/boruateseden.png");
                }
            } catch (IOException e) {
            }
            // Mode 3 is set whatever the current mode is, including 1 and 2.
            PlayerSprite.setMode(3);
            GameScreen.midlet.countdown.addTime(10);
            GameState.getInstance().runningBonus = 9;
        } else if (GameState.getInstance().bonusKind == 10) {
            System.out.println("Bonus FireBall: ");
            try {
                // Loaded every time this kind is applied, replacing any earlier image. On
                // IOException the assignment is skipped and the old value stays.
                SpriteFactory.getInstance().fireballImage = Image.createImage("/sprites/fireball.png");
            } catch (IOException e) {
            }
            for (int j = 0; j < GameState.getInstance().balls.size(); ++j) {
                ((BallSprite) GameState.getInstance().balls.elementAt(j)).fireball = true;
            }
            GameScreen.midlet.countdown.addTime(12);
            GameState.getInstance().runningBonus = 10;
        } else if (GameState.getInstance().bonusKind == 11) {
            // Only takes effect while ballState is 1. Otherwise runningBonus and the countdown keep
            // their values.
            if (GameState.getInstance().ballState == 1) {
                GameScreen.midlet.countdown.addTime(20);
                GameState.getInstance().runningBonus = 11;
                GameState.getInstance().doubleScore = true;
            }
        } else if (GameState.getInstance().bonusKind == 12) {
            GameScreen.midlet.countdown.addTime(0);
            GameState.getInstance().runningBonus = 12;
        } else if (GameState.getInstance().bonusKind == 13) {
            GameScreen.midlet.countdown.addTime(30);
            GameState.getInstance().runningBonus = 13;
            GameScreen.midlet.playerSprite.resetBalls();
        }
        GameState.getInstance().pickupFalling = true;
    }

    public final int getSpriteY() {
        return sprite.getY();
    }

    /**
     * Changes every ball's speed by delta while keeping its direction: speedUp true subtracts
     * delta, false adds it. Each direction is divided by the old speed and multiplied by the new
     * one. For example, a direction of (3, 4) at speed 5, with speedUp true and delta 1, becomes
     * (2.4, 3.2) at speed 4.
     */
    public static void scaleBalls(final boolean speedUp, final double delta) {
        double change;
        if (speedUp) {
            change = -delta;
        } else {
            change = delta;
        }
        for (int i = 0; i < GameState.getInstance().balls.size(); ++i) {
            // Both ratios are taken before speed changes, because the new direction is the ratio
            // times the new speed.
            final double dirX = ((BallSprite) GameState.getInstance().balls.elementAt(i)).getDirX() / ((BallSprite) GameState.getInstance().balls.elementAt(i)).speed;
            final double dirY = ((BallSprite) GameState.getInstance().balls.elementAt(i)).getDirY() / ((BallSprite) GameState.getInstance().balls.elementAt(i)).speed;
            ((BallSprite) GameState.getInstance().balls.elementAt(i)).speed += change;
            ((BallSprite) GameState.getInstance().balls.elementAt(i)).setDirX(dirX * ((BallSprite) GameState.getInstance().balls.elementAt(i)).speed);
            ((BallSprite) GameState.getInstance().balls.elementAt(i)).setDirY(dirY * ((BallSprite) GameState.getInstance().balls.elementAt(i)).speed);
        }
    }

    /**
     * Moves the pickup down 4 pixels per call until its top passes the screen bottom, then hides
     * it and clears pickupFalling.
     */
    public final void updateFall() {
        if (sprite != null && sprite.getY() <= GameScreen.screenHeight) {
            sprite.setPosition(sprite.getX(), sprite.getY() + 4);
        }
        // Checked after the move, so the step that takes the top past screenHeight hides the
        // pickup in the same call. With screenHeight 320, for example, a pickup at y 318 moves to
        // 322 and is hidden.
        if (sprite.getY() > GameScreen.screenHeight) {
            sprite.setVisible(false);
            GameState.getInstance().pickupFalling = false;
        }
    }

    /**
     * The comparisons are strict, so boxes that only touch do not count. For example, with a
     * spanning x 0..10 and b spanning 10..20, bX1 < aX2 becomes 10 < 10, which is false.
     */
    public static boolean intersects(final int aX1, final int aY1, final int aX2, final int aY2, final int bX1, final int bY1, final int bX2, final int bY2) {
        return bX1 < aX2 && bY1 < aY2 && bX2 > aX1 && bY2 > aY1;
    }

    public final void checkCatch() {
        final Sprite paddle = PlayerSprite.sprite;
        // The paddle's box is trimmed 5 pixels at top and bottom. The pickup's box is stretched 10
        // pixels upward and 5 downward.
        if (intersects(paddle.getX(), paddle.getY() + 5, paddle.getX() + paddle.getWidth(), paddle.getY() + paddle.getHeight() - 5, this.sprite.getX(), this.sprite.getY() - 10, this.sprite.getX() + this.sprite.getWidth(), this.sprite.getY() + this.sprite.getHeight() + 5)) {
            // -1 means no bonus is running. The running one is saved to lastRunningBonus before
            // applyBonus overwrites runningBonus.
            if (GameState.getInstance().runningBonus != -1) {
                GameState.getInstance().lastRunningBonus = GameState.getInstance().runningBonus;
                System.out.println("Bonus to be erased : " + GameState.getInstance().lastRunningBonus);
                if (GameState.getInstance().lastRunningBonus == 11) {
                    GameState.getInstance().doubleScore = false;
                }
            }
            System.out.println("BONUSSSSSSSSSSS");
            applyBonus();
            // Display.vibrate takes milliseconds, so this buzzes for 150 ms when the setting reads
            // ON. Any other value skips it.
            if (ResourceManager.getInstance().settings.getSetting("M2-vibration").equals("ON")) {
                GameScreen.midlet.display.vibrate(150);
            }
            this.sprite.setVisible(false);
            GameState.getInstance().pickupFalling = true;
        }
        // Also runs right after a catch, so a caught or fallen pickup leaves pickupFalling false when
        // this returns.
        if (!this.sprite.isVisible()) {
            GameState.getInstance().pickupFalling = false;
        }
    }
}
