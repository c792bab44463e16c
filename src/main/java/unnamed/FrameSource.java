package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A font: gives the image of a glyph or frame by its name.
 */
public interface FrameSource {
    /**
     * Each font looks up its own glyph images by this name.
     */
    Image getFrame(String frameId);
}
