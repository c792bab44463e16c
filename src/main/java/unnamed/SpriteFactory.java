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

    Image backgroundImage1 = null;
    Image backgroundImage0 = null;
    Image backgroundImage2 = null;
    Image backgroundImage3 = null;
    
    /**
     * These lists are never assigned here; they must be set before any add method runs, or the
     * put/add calls throw NullPointerException.
     */
    SpriteList tileList;
    SpriteList metalList;
    SpriteList brickList;
        
    Image explosionImage = null; 
    Image ballImage = null;
    Image overlayImage3 = null;
    Image overlayImage4 = null; 
    Image fireballImage = null;
    Image breakImage = null; 
    
    private SpriteFactory(){
    	
    }
    
    /**
     * Get the background image for the current level.
     * @return the background image
     */
    public final Image getCurrentImage() {
		
    	// Cycles the four background images by level: level 5 gives 5 % 4 = 1, so backgroundImage1. A
    	// negative level gives a negative remainder and falls to backgroundImage3.
    	if((GameScreen.getLevel()%4) == 0)
		     return backgroundImage0;
		else if((GameScreen.getLevel()%4) == 1)
		      return backgroundImage1;
		else if((GameScreen.getLevel()%4) == 2)
			return backgroundImage2;
		else 
			return backgroundImage3;
	}

	/**
	 * Create a brick sprite
	 * @param listIndex
	 * @param kindIndex
	 * @param tileFrame
	 * @param tileX
	 * @param tileY
	 */
	public final void addBrick(int listIndex, int kindIndex, int tileFrame, int tileX, int tileY) {
		// The listIndex is passed to the constructor and also used as the tile-list key.
		BrickSprite brickSprite = new BrickSprite(listIndex, kindIndex, tileFrame, tileX, tileY);
		/* The sprite is kept in the tile list and in the brick list. */
		tileList.put(brickSprite, listIndex);
		brickList.add(brickSprite); 
		// Appends the sprite stored under listIndex, which is the one just put, assuming put stores it
		// under that key.
		GameLayers.getInstance().brickLayers.append(tileList.get(listIndex).sprite);
	}
	
	/**
	 * Create a block sprite
	 * @param listIndex
	 * @param kindIndex
	 * @param tileFrame
	 * @param tileX
	 * @param tileY
	 */
	public final void addBlock(int listIndex, int kindIndex, int tileFrame, int tileX, int tileY) {
		BlockSprite blockSprite = new BlockSprite(listIndex, kindIndex, tileFrame, tileX, tileY);
		tileList.put(blockSprite, listIndex);
		GameLayers.getInstance().brickLayers.append(tileList.get(listIndex).sprite);
	}
	
	/**
	 * Create a metal sprite
	 * @param listIndex
	 * @param kindIndex
	 * @param tileFrame
	 * @param tileX
	 * @param tileY
	 */
	public final void addMetal(int listIndex, int kindIndex, int tileFrame, int tileX, int tileY) {
		MetalSprite metalSprite = new MetalSprite(listIndex, kindIndex, tileFrame, tileX, tileY);
		/* The sprite is kept in the tile list and in the metal list. */
		tileList.put(metalSprite, listIndex);
		metalList.add(metalSprite); 
		GameLayers.getInstance().brickLayers.append(tileList.get(listIndex).sprite);		
	}	
	
	/**
	 * Create a gem sprite
	 * @param listIndex
	 * @param kindIndex
	 * @param tileFrame
	 * @param tileX
	 * @param tileY
	 */
	public final void addGem(int listIndex, int kindIndex, int tileFrame, int tileX, int tileY) {
		GemSprite gemSprite = new GemSprite(listIndex, kindIndex, tileFrame, tileX, tileY);
		// The list index also serves as the tile-list key for gems.
		tileList.put(gemSprite, listIndex);
		GameLayers.getInstance().brickLayers.append(tileList.get(listIndex).sprite);
	}	

	public static SpriteFactory getInstance(){
		return instance;
	}
	
}
