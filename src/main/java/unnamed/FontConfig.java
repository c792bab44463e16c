package unnamed;

import java.util.Hashtable;

/**
 * A general config information for fonts.
 */
public final class FontConfig {
    private String appName;
    private String appVersion;
    private String gameId;
    private String jbfVersion;
    private String coreVersion;
    private String gameVersion;
    /** Font definitions, by name. */
    private Hashtable fontDefs = new Hashtable();
    /** Loaded fonts, by name. */
    private Hashtable fonts = new Hashtable();

    /**
     * The config is read while the object is being built, so font definitions exist before getFont
     * is called.
     */
    public FontConfig(String name, String version) {
        this.appName = name;
        this.appVersion = version;
        loadConfig();
    }

    /**
     * Loads the config.enc file and reads the versions and font definitions.
     */
    private void loadConfig() {
        String config = null;
        try {
            // Tries /res/config.enc first and falls back to /config.enc. If both fail, config
            // stays null and the parsing below runs on null.
            config = ResourceLoader.readText("/res/config.enc");
        } catch (Exception e) {
            try {
                config = ResourceLoader.readText("/config.enc");
            } catch (Exception x) {
            	x.printStackTrace();
            }
        }
        this.gameId = (FontDefinition.parseTag(config, "game_id"));
        String resolution = FontDefinition.parseTag(config, "resolution");
        this.jbfVersion = (FontDefinition.parseTag(config, "jbf_version"));
        this.coreVersion = (FontDefinition.parseTag(config, "core_version"));
        this.gameVersion = (FontDefinition.parseTag(config, "game_version"));

        // Each pass takes the first <font>...</font> block and then cuts the text after it, so the
        // loop ends once no closing tag is left.
        while(config.indexOf("</font>") != -1){
            // Get the first font definition block.
            String fontDesc =
                config.substring(config.indexOf("<font>"),
                        config.indexOf("</font>") + "</font>".length());

            // Store the loaded definition by its name.
            FontDefinition fd = new FontDefinition(this);
            fd.name = (FontDefinition.parseTag(fontDesc, "name"));
            fd.type = (FontDefinition.parseTag(fontDesc, "type"));
            fd.pngFile = (FontDefinition.parseTag(fontDesc, "png_file"));
            fd.indexFile = (FontDefinition.parseTag(fontDesc, "index_file"));
            // Definitions are keyed by name; a later block with the same name replaces an earlier
            // one.
            fontDefs.put(fd.name,fd);

            // Remove the font definition block from the stream
            // in order to continue processing for other font
            // definitions.
            config =
                config.substring(config.indexOf("</font>")+"</font>".length());
        }
    }
    /**
     * Loads up and caches the specified font. If no definition is found
     * for the specified font object, then throw an exception.
     * @param name name of the font object to load.
     */
    private void loadFont(String name) {
        FontDefinition fd = (FontDefinition) fontDefs.get(name);
        // getFont catches this NullPointerException to fall back to another font, so changing the
        // exception type would break that fallback.
        if(fd == null)
            throw new NullPointerException("Font doesn't exits.");
        // Load up the related sprite
        if(fd.type.equalsIgnoreCase("HEX")){
            fonts.put(name, new HexFont(fd.pngFile,fd.indexFile));
        }
        else{
            fonts.put(name, new SpriteSheet(fd.pngFile, fd.indexFile));
        }
    }
    /**
     * Returns the name of this application..
     * @return the name of this application.
     */
    public final String getAppName() {
        return appName;
    }

    /**
     * Returns the version of this application.
     * @return the version of this application.
     */
    public final String getAppVersion() {
        return appVersion;
    }

    /**
     * Returns the game ID.
     * @return the game ID.
     */
    public final String getGameId() {
        return gameId;
    }

    /**
     * Returns the core version.
     * @return the core version.
     */
    public final String getCoreVersion() {
        return coreVersion;
    }

    /**
     * Returns the game version.
     * @return the game version.
     */
    public final String getGameVersion() {
        return gameVersion;
    }

    public final String getJbfVersion() {
        return jbfVersion;
    }

    /**
     * Get the FrameSource (font) specified by the name.
     * If no corresponding font definition exists, the first defined font
     * is used instead.
     * @param name Name of the font.
     */
    public final FrameSource getFont(String name) {
    	 // Fonts are loaded lazily and cached by name until clearFonts is called.
    	 if (!fonts.containsKey(name)) {
             try {
                 loadFont(name);
             }catch (NullPointerException x){
            	 // Load the first defined font if the requested one
            	 // is not found.
            	 name = ((FontDefinition)fontDefs.elements().nextElement()).name;          	 
            	 loadFont(name);
             }
         }
    	// After a fallback, name holds the substitute's name, so the cached substitute is what
    	// gets returned.
    	return (FrameSource)fonts.get(name);
    }
    
    /**
     * Clear the loaded fonts.
     */
    public final void clearFonts(){
        fonts.clear();
    }
    
}
