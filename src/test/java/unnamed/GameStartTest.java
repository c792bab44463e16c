/*
 * Checks that a new game opens level 1 with one tile sprite for each nonzero byte of its data,
 * three lives, the paddle visible and the game screen current.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import org.junit.Test;

public class GameStartTest {
    @Test
    public void newGameShowsLevelOneWithTheBricksOfItsData() throws Exception {
        GameScreen screen = Emulator.newGame();
        // The level file is 256 bytes, one per cell of a 16x16 grid.
        byte[] cells = new byte[256];
        InputStream in = getClass().getResourceAsStream("/levels/level1.dat");
        new java.io.DataInputStream(in).readFully(cells);
        assertEquals(1, GameScreen.getLevel());
        assertEquals(Emulator.tilesOf(1), SpriteFactory.getInstance().tileList.items.size());
        GameLayers layers = GameLayers.getInstance();
        for (int i = 0; i < 256; i++) {
            // Cell i is column i % 16 and row i / 16, so cell 17 is column 1, row 1. The sum of
            // the four layers equals the byte when one layer holds the tile and the others hold 0.
            int cell = layers.brickLayer.getCell(i % 16, i / 16) + layers.bonusLayer.getCell(i % 16, i / 16)
                    + layers.gemLayer.getCell(i % 16, i / 16) + layers.metalLayer.getCell(i % 16, i / 16);
            assertEquals("cell " + i, cells[i], cell);
        }
        assertEquals(3, GameState.getInstance().getLives());
        assertTrue(PlayerSprite.sprite.isVisible());
        assertEquals(screen, Emulator.current());
    }
}
