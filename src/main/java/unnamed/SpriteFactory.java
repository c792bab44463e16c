package unnamed;

import javax.microedition.lcdui.Image;

/**
 * 
 * SpriteFactory.java
 * 
 * Creates the tile sprites of a level and keeps the sprite lists.
 *
 */
public final class SpriteFactory {
		
	/**
	 * Created eagerly when the class loads; the constructor is private, so this is the only
	 * instance.
	 */
	private static SpriteFactory instance = new SpriteFactory();

    Image frameImage1 = null;
    Image frameImage0 = null;
    Image frameImage2 = null;
    Image frameImage3 = null;
    
    /**
     * These lists are never assigned here; they must be set before any add method runs, or the
     * put/add calls throw NullPointerException.
     */
    SpriteList tileList;
    SpriteList bonusList;
    SpriteList markList;
        
    Image overlayImage1 = null; 
    Image overlayImage2 = null;
    Image overlayImage3 = null;
    Image overlayImage4 = null; 
    Image overlayImage5 = null;
    Image overlayImage6 = null; 
    
    private SpriteFactory(){
    	
    }
    
    /**
     * Get the frame image for the current level.
     * @return the frame image
     */
    public final Image getCurrentImage() {
		
    	// Cycles the four frame images by level: level 5 gives 5 % 4 = 1, so frameImage1. A
    	// negative level gives a negative remainder and falls to frameImage3.
    	if((GameScreen.getLevel()%4) == 0)
		     return frameImage0;
		else if((GameScreen.getLevel()%4) == 1)
		      return frameImage1;
		else if((GameScreen.getLevel()%4) == 2)
			return frameImage2;
		else 
			return frameImage3;
	}

	/**
	 * Create a mark sprite
	 * @param type
	 * @param health
	 * @param explLimit
	 * @param xTile
	 * @param yTile
	 */
	public final void addMark(int type, int health, int explLimit, int xTile, int yTile) {
		// The type is passed to the constructor and also used as the tile-list key.
		BrickSprite enemySprite = new BrickSprite(type, health, explLimit, xTile, yTile);
		/* The sprite is kept in the tile list and in the mark list. */
		tileList.put(enemySprite, type);
		markList.add(enemySprite); 
		// Appends the sprite stored under type, which is the one just put, assuming put stores it
		// under that key.
		GameLayers.getInstance().brickLayers.append(tileList.get(type).sprite);
	}
	
	/**
	 * Create a block sprite
	 * @param type
	 * @param health
	 * @param explLimit
	 * @param xTile
	 * @param yTile
	 */
	public final void addBlock(int type, int health, int explLimit, int xTile, int yTile) {
		BlockSprite wallSprite = new BlockSprite(type, health, explLimit, xTile, yTile);
		tileList.put(wallSprite, type);
		GameLayers.getInstance().brickLayers.append(tileList.get(type).sprite);
	}
	
	/**
	 * Create a bonus sprite
	 * @param type
	 * @param health
	 * @param explLimit
	 * @param xTile
	 * @param yTile
	 */
	public final void addBonus(int type, int health, int explLimit, int xTile, int yTile) {
		MetalSprite towerSprite = new MetalSprite(type, health, explLimit, xTile, yTile);
		/* The sprite is kept in the tile list and in the bonus list. */
		tileList.put(towerSprite, type);
		bonusList.add(towerSprite); 
		GameLayers.getInstance().brickLayers.append(tileList.get(type).sprite);		
	}	
	
	/**
	 * Create a coin sprite
	 * @param frameIndex
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public final void addCoin(int frameIndex, int x, int y, int width, int height) {
		GemSprite coinSprite = new GemSprite(frameIndex, x, y, width, height);
		// The frame index also serves as the tile-list key for coins.
		tileList.put(coinSprite, frameIndex);
		GameLayers.getInstance().brickLayers.append(tileList.get(frameIndex).sprite);
	}	

	public static SpriteFactory getInstance(){
		return instance;
	}
	
}
