package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Reads a level's cells from /levels/levelN.dat: 256 bytes, 16 rows of 16 cells. 0 is empty, 1-8
 * and 12-19 are bricks, 9 a bonus block, 10 a gem and 11 a metal block.
 */
public final class LevelData {
    public final byte[] load(int level) {
        byte[] cells = new byte[256];
        try {
            InputStream in = LevelData.class.getResourceAsStream("/levels/level" + level + ".dat");
            new DataInputStream(in).readFully(cells);
            in.close();
        } catch (Exception e) {
            // Any failure is only logged: a missing or short file still returns 256 cells, with
            // unread ones 0, which is empty.
            System.out.println("level " + level + " can't be read: " + e);
        }
        return cells;
    }
}
