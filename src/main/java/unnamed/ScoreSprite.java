package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * 
 * ScoreSprite.java
 * 
 * Tile sprite that awards score when collected.
 */
public class ScoreSprite {
	/** The sprite of this tile.*/
	Sprite sprite = null;
	/** The frame shown by this tile.*/
	int frame = 0;
	/** The column index of the tile. */
	int tileX = 0;
	/** The row index of the tile.*/
	int tileY = 0;
	boolean scored = false;
	boolean active;

	/**
	 * Creates a tile with the given frame at the given column (tileX) and row (tileY).
	 * @param listIndex
	 * @param kindIndex
	 * @param frame
	 * @param tileX
	 * @param tileY
	 */
	public ScoreSprite(int listIndex, int kindIndex, int frame, int tileX, int tileY) {
		/* Set frame and position. */
		this.frame = frame;
		// The tile's pixel position is its index times the tile size, e.g. column 3 with 16-pixel
		// tiles gives x = 48.
		this.tileX = tileX;
		this.tileY = tileY;

		sprite = new Sprite(GameLayers.getInstance().brickImage,
							GameLayers.getInstance().tileWidth,
							GameLayers.getInstance().tileHeight);
		sprite.setFrame(frame);
		sprite.setPosition(tileX*GameLayers.getInstance().tileWidth,
						   tileY*GameLayers.getInstance().tileHeight);
		// Starts inactive; nothing in this class sets it to true.
		active = false;
	}
	/**
	 * Hides this tile and adds its score to the current score.
	 */
	public final void awardScore() {
		sprite.setVisible(false);
		// Counts every collected tile, including frames that award no score.
		GameState.getInstance().tilesCollected++;
		
		/* The amount depends on the frame, the score rule and the marker. */
		if(frame >= 0 && frame <= 8 || frame >= 11 && frame <= 18 || frame == 22){
			if(GameState.getInstance().scoreRule == -1){
				ScoreKeeper.currentScore += 100;
				ScoreKeeper.totalScore += 100;
			}else{	
				// Reached only when the score rule is not -1, and the marker must not be null here.
				if(GameState.getInstance().marker.isActive()){
					ScoreKeeper.currentScore += 50;	
					ScoreKeeper.totalScore += 50;
				}else{
					if(!GameState.getInstance().marker.isActive()){
						ScoreKeeper.currentScore += 200;
						ScoreKeeper.totalScore += 200;
					}
				}
			}
		} else if(frame == 9){
			if(GameState.getInstance().scoreRule == -1){
				ScoreKeeper.currentScore += 200;
				ScoreKeeper.totalScore += 200;
			}else{		
				if(GameState.getInstance().marker.isActive()){
					ScoreKeeper.currentScore += 100;
					ScoreKeeper.totalScore += 100;
				}else {
					if(!GameState.getInstance().marker.isActive()){
						ScoreKeeper.currentScore += 400;
						ScoreKeeper.totalScore += 400;
					}
				}
			}
		}	
	}
}
