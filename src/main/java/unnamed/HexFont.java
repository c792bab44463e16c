package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A font whose index file names each glyph by the hexadecimal code of its character, one line
 * "code:x:y:width:height:" a glyph, e.g. "41:0:0:6:9:" for 'A'.
 */
public final class HexFont implements FrameSource {
    private Image sheet;
    private final Hashtable regions = new Hashtable();

    public HexFont(String pngFile, String indexFile) {
        try {
            sheet = Image.createImage(pngFile);
            String index = ResourceLoader.readText(indexFile);
            // Each pass cuts one line off the front; the last line need not end in '\n'.
            while (index.length() > 0) {
                int end = index.indexOf('\n');
                String line = (end == -1 ? index : index.substring(0, end)).trim();
                index = end == -1 ? "" : index.substring(end + 1);
                if (line.length() == 0) {
                    continue;
                }
                int[] region = new int[5];
                for (int i = 0; i < 5; i++) {
                    int colon = line.indexOf(':');
                    // Only the first field is hexadecimal. Each of the five fields must end in
                    // ':', or substring throws.
                    region[i] = Integer.parseInt(line.substring(0, colon), i == 0 ? 16 : 10);
                    line = line.substring(colon + 1);
                }
                regions.put(new Integer(region[0]), region);
            }
        } catch (IOException e) {
            // On failure regions stays empty, so getFrame returns null for every character.
            e.printStackTrace();
        }
    }

    /** The glyph of the frame id's first character, or null when the font has none. */
    public final Image getFrame(String frameId) {
        // The character's code is the key, matching keys built from the hex field; an empty
        // frameId throws.
        int[] region = (int[]) regions.get(new Integer(frameId.charAt(0)));
        if (region == null) {
            return null;
        }
        return Image.createImage(sheet, region[1], region[2], region[3], region[4], Sprite.TRANS_NONE);
    }
}
