package unnamed;

/**
 * One <font> block of config.enc: the font's name, its type ("HEX" or a sprite sheet), its sheet
 * image and its index file.
 */
final class FontDefinition {
    final FontConfig config;
    String name;
    String type;
    String pngFile;
    String indexFile;

    FontDefinition(FontConfig config) {
        this.config = config;
    }

    /**
     * The text between <tag> and </tag>, trimmed, or null when the tag is missing.
     */
    static String parseTag(String text, String tag) {
        int start = text.indexOf("<" + tag + ">");
        int end = text.indexOf("</" + tag + ">");
        if (start == -1 || end < start) {
            return null;
        }
        // The + 2 skips the angle brackets: "<name> Big </name>" yields "Big". Only the first tags
        // count; a closing tag before the opening one gives null.
        return text.substring(start + tag.length() + 2, end).trim();
    }
}
