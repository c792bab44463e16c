/*
 * Builds and tears down the brick field of a level. A single instance, made in the static
 * initializer, loads the tile and bonus images once. initLevel reads the level's 256 cell codes
 * and sorts each into one of five 16 by 16 tiled layers, registering it with SpriteFactory, then
 * stacks those layers in mainLayers. clearLevel empties the layer managers and the shared lists in
 * GameState and SpriteFactory; resetLevel also drops the tiled layers and flags a restart.
 * clearLevel nulls the secondary managers that initLevel creates, so each clearLevel needs an
 * initLevel before it.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class GameLayers {
    /**
     * Tile sheet for all five tiled layers. It and bonusImage are loaded once in the constructor;
     * on IOException the trace is printed and any image not yet loaded stays null.
     */
    Image brickImage;
    Image bonusImage;
    TiledLayer brickLayer;
    TiledLayer metalLayer;
    TiledLayer gemLayer;
    TiledLayer wallLayer;
    TiledLayer bonusLayer;
    /**
     * The level's 256 cell codes, row-major 16 by 16. initLevel sets it and placeObjects nulls it
     * once read.
     */
    private int[] cellData;
    private long startTime;
    /**
     * Milliseconds the last complete initLevel took, measured from startTime to the end of the
     * load.
     */
    static long loadTime;
    /**
     * Set true only at the end of initLevel. It stays false if an OutOfMemoryError cut the load
     * short, and neither clearLevel nor resetLevel resets it.
     */
    boolean loaded;
    LayerManager mainLayers;
    LayerManager spriteLayers;
    LayerManager bonusLayers;
    LayerManager ballLayers;
    LayerManager brickLayers;
    LayerManager wallLayers;
    LayerManager extraLayers;
    /**
     * Counts every placed object of any kind; minus one it is the overall index handed to
     * SpriteFactory. brickCount, bonusCount, specialCount, gemCount and metalCount give each
     * kind's own index.
     */
    int objectCount;
    private int brickCount;
    int bonusCount;
    int specialCount;
    int gemCount;
    private int metalCount;
    /**
     * A tenth of the screen size, e.g. 24 on a 240-pixel-wide screen.
     */
    int cellWidth;
    int cellHeight;
    private int cellX;
    private int cellY;
    private static GameLayers instance;
    private int[] levelCells;
    /**
     * Tile size in pixels for every TiledLayer, so the 16 by 16 grid spans 240 by 192 pixels.
     */
    int tileWidth;
    int tileHeight;
    /** The colour set of the levels; a restarted game starts again from 0. */
    int colorIndex;

    /**
     * Runs once from the static initializer, so the screen size read here is the one GameScreen
     * holds when this class is first used.
     */
    public GameLayers() {
        this.loaded = false;
        this.tileWidth = 15;
        this.tileHeight = 12;
        try {
            this.brickImage = Image.createImage("/sprites/brick-tiles1.png");
            this.bonusImage = Image.createImage("/sprites/bonuslar.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.cellWidth = GameScreen.screenWidth / 10;
        this.cellHeight = GameScreen.screenHeight / 10;
        this.mainLayers = new LayerManager();
        System.out.println("\u0131mage processor");
    }

    /**
     * Copies the 256 level bytes for GameScreen.getLevel() into an int array. Only codes 1 to 19
     * and 23 are copied; any other byte, such as 0, 20, 21 or 22, leaves the cell 0, which
     * placeObjects skips. The byte array must hold at least 256 entries.
     */
    private int[] loadLevelCells() {
        System.gc();
        final byte[] loadCells = new LevelData().load(GameScreen.getLevel());
        this.levelCells = new int[256];
        for (int i = 0; i < this.levelCells.length; ++i) {
            // The target index (cellY << 4) + cellX always equals i. For example, i 37 gives cellX
            // 5 and cellY 2, and 2 * 16 + 5 is 37.
            this.cellX = i % 16;
            this.cellY = (i - this.cellX) / 16;
            if (loadCells[i] == 1) {
                this.levelCells[(this.cellY << 4) + this.cellX] = 1;
            } else if (loadCells[i] == 2) {
                this.levelCells[(this.cellY << 4) + this.cellX] = 2;
            } else if (loadCells[i] == 3) {
                this.levelCells[(this.cellY << 4) + this.cellX] = 3;
            } else if (loadCells[i] == 6) {
                this.levelCells[(this.cellY << 4) + this.cellX] = 6;
            } else if (loadCells[i] == 6) {
                this.levelCells[(this.cellY << 4) + this.cellX] = 6;
            } else if (loadCells[i] == 5) {
                this.levelCells[(this.cellY << 4) + this.cellX] = 5;
            } else if (loadCells[i] == 4) {
                this.levelCells[(this.cellY << 4) + this.cellX] = 4;
            } else if (loadCells[i] == 7) {
                this.levelCells[(this.cellY << 4) + this.cellX] = 7;
            } else if (loadCells[i] == 8) {
                this.levelCells[(this.cellY << 4) + this.cellX] = 8;
            } else if (loadCells[i] == 9) {
                this.levelCells[(this.cellY << 4) + this.cellX] = 9;
            } else if (loadCells[i] == 10) {
                this.levelCells[(this.cellY << 4) + this.cellX] = 10;
            } else if (loadCells[i] == 11) {
                this.levelCells[(this.cellY << 4) + this.cellX] = 11;
            } else if (loadCells[i] == 12) {
                this.levelCells[(this.cellY << 4) + this.cellX] = 12;
            } else if (loadCells[i] == 13) {
                this.levelCells[(this.cellY << 4) + this.cellX] = 13;
            } else if (loadCells[i] == 14) {
                this.levelCells[(this.cellY << 4) + this.cellX] = 14;
            } else if (loadCells[i] == 15) {
                this.levelCells[(this.cellY << 4) + this.cellX] = 15;
            } else if (loadCells[i] == 16) {
                this.levelCells[(this.cellY << 4) + this.cellX] = 16;
            } else if (loadCells[i] == 17) {
                this.levelCells[(this.cellY << 4) + this.cellX] = 17;
            } else if (loadCells[i] == 18) {
                this.levelCells[(this.cellY << 4) + this.cellX] = 18;
            } else if (loadCells[i] == 19) {
                this.levelCells[(this.cellY << 4) + this.cellX] = 19;
            } else if (loadCells[i] == 23) {
                this.levelCells[(this.cellY << 4) + this.cellX] = 23;
            }
        }
        return this.levelCells;
    }

    public static GameLayers getInstance() {
        return GameLayers.instance;
    }

    public final void initLevel() throws IOException {
        System.out.println("process");
        try {
            // mainLayers is created only when missing. clearLevel never nulls it, so it is reused
            // across levels.
            if (this.mainLayers == null) {
                this.mainLayers = new LayerManager();
            }
            this.objectCount = 0;
            this.bonusCount = 0;
            this.brickCount = 0;
            this.specialCount = 0;
            this.gemCount = 0;
            this.metalCount = 0;
            Runtime.getRuntime().gc();
            this.startTime = System.currentTimeMillis();
            this.loaded = false;
            this.bonusLayers = new LayerManager();
            this.brickLayers = new LayerManager();
            this.wallLayers = new LayerManager();
            this.spriteLayers = new LayerManager();
            this.ballLayers = new LayerManager();
            this.extraLayers = new LayerManager();
            // Runs before the layers are filled. The code below reads ball 0 from GameState.balls,
            // so that vector must hold at least one ball by then.
            GameState.getInstance().initialize();
            this.brickLayer = new TiledLayer(16, 16, this.brickImage, this.tileWidth, this.tileHeight);
            this.wallLayer = new TiledLayer(16, 16, this.brickImage, this.tileWidth, this.tileHeight);
            this.bonusLayer = new TiledLayer(16, 16, this.brickImage, this.tileWidth, this.tileHeight);
            this.metalLayer = new TiledLayer(16, 16, this.brickImage, this.tileWidth, this.tileHeight);
            this.gemLayer = new TiledLayer(16, 16, this.brickImage, this.tileWidth, this.tileHeight);
            // placeObjects reads cellData and nulls it, and levelCells is nulled here, so no
            // reference to the grid outlives this call.
            this.cellData = this.loadLevelCells();
            this.levelCells = null;
            this.placeObjects();
            // LayerManager draws index 0 in front, so bricks are on top and the metal layer is
            // behind all the others.
            this.mainLayers.append(this.brickLayer);
            this.mainLayers.append(this.bonusLayer);
            this.mainLayers.append(this.wallLayer);
            this.mainLayers.append(this.gemLayer);
            this.mainLayers.append(this.metalLayer);
            this.ballLayers.append((BallSprite) GameState.getInstance().balls.elementAt(0));
            // spriteLayers was just created, so it is always empty and the four sprites are always
            // built. Each starts at ball 0's position, is added to that ball's sprites vector and
            // is appended by index i, which is the new sprite only when that vector started empty.
            if (this.spriteLayers.getSize() == 0) {
                for (int i = 0; i < 4; ++i) {
                    final Sprite sprite = new Sprite(SpriteFactory.getInstance().ballImage);
                    sprite.setPosition(((BallSprite) GameState.getInstance().balls.elementAt(0)).getX(), ((BallSprite) GameState.getInstance().balls.elementAt(0)).getY());
                    ((BallSprite) GameState.getInstance().balls.elementAt(0)).sprites.addElement(sprite);
                    this.spriteLayers.append((Sprite) ((BallSprite) GameState.getInstance().balls.elementAt(0)).sprites.elementAt(i));
                }
            }
            // Reached only when nothing above threw. An OutOfMemoryError is caught and dropped,
            // leaving loaded false, loadTime unchanged and any layers built so far in place.
            this.loaded = true;
            GameLayers.loadTime = System.currentTimeMillis() - this.startTime;
        } catch (OutOfMemoryError error) {
        }
    }

    /**
     * Walks every cell and, for codes 1 to 23, writes the tile into its kind's layer and registers
     * the object with SpriteFactory. The inner loop only finds the code, and at most one c matches
     * a cell; 20 to 22 match but hit no branch. Counters rise before each call, so the first brick
     * calls addBrick(0, 0, c - 1, x, y).
     */
    private void placeObjects() {
        for (int i = 0; i < this.cellData.length; ++i) {
            for (int c = 1; c <= 23; ++c) {
                if (this.cellData[i] == c) {
                    this.cellX = i % 16;
                    this.cellY = (i - this.cellX) / 16;
                    // 1..8 and 12..19 are bricks; 9, 10 and 11 go to the bonus, gem and metal
                    // layers.
                    if ((c > 0 && c <= 8) || (c >= 12 && c <= 19)) {
                        this.brickLayer.setCell(this.cellX, this.cellY, c);
                        ++this.objectCount;
                        ++this.brickCount;
                        SpriteFactory.getInstance().addBrick(this.objectCount - 1, this.brickCount - 1, c - 1, this.cellX, this.cellY);
                    } else if (c == 9) {
                        this.bonusLayer.setCell(this.cellX, this.cellY, 9);
                        ++this.bonusCount;
                        ++this.objectCount;
                        SpriteFactory.getInstance().addBlock(this.objectCount - 1, this.bonusCount - 1, c - 1, this.cellX, this.cellY);
                    } else if (c == 23) {
                        this.wallLayer.setCell(this.cellX, this.cellY, 23);
                        ++this.specialCount;
                        ++this.objectCount;
                        SpriteFactory.getInstance().addBlock(this.objectCount - 1, this.specialCount - 1, c - 1, this.cellX, this.cellY);
                    } else if (c == 10) {
                        this.gemLayer.setCell(this.cellX, this.cellY, 10);
                        ++this.gemCount;
                        ++this.objectCount;
                        SpriteFactory.getInstance().addGem(this.objectCount - 1, this.gemCount - 1, c - 1, this.cellX, this.cellY);
                    } else if (c == 11) {
                        this.metalLayer.setCell(this.cellX, this.cellY, 11);
                        ++this.metalCount;
                        ++this.objectCount;
                        SpriteFactory.getInstance().addMetal(this.objectCount - 1, this.metalCount - 1, c - 1, this.cellX, this.cellY);
                    }
                }
            }
        }
        // Releases the grid, so each placeObjects call needs a fresh cellData from initLevel.
        this.cellData = null;
        System.out.println("all objects:" + this.objectCount);
    }

    /**
     * Removes every layer but the paddle sprite from mainLayers, then empties the other managers,
     * the shared lists and projectileCount. When GameMidlet.levelDone is set it also empties
     * mainLayers and removes layers from spriteLayers and ballLayers. The secondary managers are
     * then nulled, so initLevel must rebuild them before any further use.
     */
    public final void clearLevel() {
        // Walking from the last index down keeps the indexes still to visit valid as layers are
        // removed.
        for (int i = this.mainLayers.getSize() - 1; i >= 0; --i) {
            if (this.mainLayers.getLayerAt(i) != PlayerSprite.sprite) {
                this.mainLayers.remove(this.mainLayers.getLayerAt(i));
            }
        }
        for (int i = this.bonusLayers.getSize() - 1; i >= 0; --i) {
            this.bonusLayers.remove(this.bonusLayers.getLayerAt(i));
        }
        for (int i = this.brickLayers.getSize() - 1; i >= 0; --i) {
            this.brickLayers.remove(this.brickLayers.getLayerAt(i));
        }
        for (int i = this.wallLayers.getSize() - 1; i >= 0; --i) {
            this.wallLayers.remove(this.wallLayers.getLayerAt(i));
        }
        for (int i = this.extraLayers.getSize() - 1; i >= 0; --i) {
            this.extraLayers.remove(this.extraLayers.getLayerAt(i));
        }
        SpriteFactory.getInstance().tileList.items.removeAllElements();
        GameState.getInstance().metalHitIndexes.removeAllElements();
        GameState.getInstance().pickups.removeAllElements();
        GameState.getInstance().unusedList.removeAllElements();
        GameState.getInstance().pendingTiles.removeAllElements();
        SpriteFactory.getInstance().brickList.items.removeAllElements();
        SpriteFactory.getInstance().metalList.items.removeAllElements();
        GameScreen.midlet.paddleThread.projectileCount = 0;
        if (GameMidlet.levelDone) {
            for (int i = this.mainLayers.getSize() - 1; i >= 0; --i) {
                this.mainLayers.remove(this.mainLayers.getLayerAt(i));
            }
            for (int i = 0; i < this.spriteLayers.getSize(); ++i) {
                this.spriteLayers.remove(this.spriteLayers.getLayerAt(i));
            }
            for (int i = 0; i < this.ballLayers.getSize(); ++i) {
                this.ballLayers.remove(this.ballLayers.getLayerAt(i));
            }
        }
        this.wallLayers = null;
        this.brickLayers = null;
        this.bonusLayers = null;
        this.spriteLayers = null;
        this.ballLayers = null;
        this.extraLayers = null;
    }

    /**
     * Runs clearLevel, zeroes the counters and sets ballState to 1. It puts the paddle back on
     * paddleImage, cut into 54 by 16 frames, at frame 0 and flags a restart through GameState. The
     * tiled layers and cellData are dropped, so initLevel must run before the field is drawn
     * again.
     */
    public final void resetLevel() {
        this.clearLevel();
        this.brickCount = 0;
        this.specialCount = 0;
        this.bonusCount = 0;
        this.gemCount = 0;
        this.metalCount = 0;
        GameState.getInstance().ballState = 1;
        this.objectCount = 0;
        PlayerSprite.sprite.setImage(GameScreen.midlet.animationThread.paddleImage, 54, 16);
        PlayerSprite.sprite.setFrame(0);
        GameState.getInstance().setRestartPending(true);
        this.brickLayer = null;
        this.bonusLayer = null;
        this.wallLayer = null;
        this.gemLayer = null;
        this.metalLayer = null;
        this.cellData = null;
        Runtime.getRuntime().gc();
    }

    static {
        // Only this line assigns instance, so getInstance returns the same object for the whole
        // run.
        GameLayers.instance = new GameLayers();
    }
}
