/*
 * Stand-in for the maker's com.jarbull.jbf framework, which cannot be had: the saved data and
 * settings, text images drawn with the game's fonts (unnamed.FontConfig, read from
 * /res/config.enc) and the commands the game issues.
 */
package com.jarbull.jbf;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import unnamed.FontConfig;
import unnamed.FrameSource;

public final class ResourceManager {
    private static ResourceManager instance;
    /** Saved game, scores and other keys the game keeps. */
    public final Store store;
    /** The settings of menu M2, with their defaults. */
    public final Store settings;
    private final Hashtable textImages = new Hashtable();
    private FontConfig fonts;
    JBMIDlet midlet;

    private ResourceManager() {
        Hashtable defaults = new Hashtable();
        defaults.put("M2-difficulty", "NORMAL");
        defaults.put("M2-vibration", "ON");
        store = new Store("jbf-store", new Hashtable());
        settings = new Store("jbf-settings", defaults);
    }

    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    FontConfig getFontConfig() {
        if (fonts == null) {
            fonts = new FontConfig(midlet == null ? null : midlet.getAppProperty("MIDlet-Name"),
                    midlet == null ? null : midlet.getAppProperty("MIDlet-Version"));
        }
        return fonts;
    }

    /** The font's frame named id, or the id written with the font's glyphs when it has none. */
    public Image getImage(String id, String font) {
        try {
            Image frame = getFontConfig().getFont(font).getFrame(id);
            if (frame != null) {
                return frame;
            }
        } catch (RuntimeException e) {
        }
        return createTextImage(id, font);
    }

    /** The text written with the font's glyphs, one frame a character; a missing glyph leaves a gap. */
    public Image createTextImage(String text, String font) {
        String key = font + "\n" + text;
        Image cached = (Image) textImages.get(key);
        if (cached != null) {
            return cached;
        }
        FrameSource source = getFontConfig().getFont(font);
        Vector glyphs = new Vector();
        int width = 0;
        int height = 1;
        for (int i = 0; i < text.length(); i++) {
            Image glyph = null;
            try {
                glyph = source.getFrame(text.substring(i, i + 1));
            } catch (RuntimeException e) {
            }
            glyphs.addElement(glyph);
            width += glyph == null ? 4 : glyph.getWidth() + 1;
            height = glyph == null ? height : Math.max(height, glyph.getHeight());
        }
        int[] argb = new int[Math.max(width, 1) * height];
        int x = 0;
        for (int i = 0; i < glyphs.size(); i++) {
            Image glyph = (Image) glyphs.elementAt(i);
            if (glyph == null) {
                x += 4;
                continue;
            }
            glyph.getRGB(argb, x, Math.max(width, 1), 0, 0, glyph.getWidth(), glyph.getHeight());
            x += glyph.getWidth() + 1;
        }
        Image image = Image.createRGBImage(argb, Math.max(width, 1), height, true);
        textImages.put(key, image);
        return image;
    }

    /** "clearti" drops the cached text images; the others are the menus' actions. */
    public void execute(Command command) {
        if (command.action.equals("clearti")) {
            textImages.clear();
        } else if (midlet != null) {
            midlet.action(command.action);
        }
    }

    /** Drops the loaded font sheets and text images; they load again when next drawn. */
    public void clearCache() {
        textImages.clear();
        if (fonts != null) {
            fonts.clearFonts();
        }
    }
}
