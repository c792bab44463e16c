/*
 * Runs a background loop that, while active, advances tile, explosion, player and effect sprites
 * about every 50 ms. The constructor loads two images, gives the player sprite the paddle strip
 * and starts the thread at once. The thread then idles until another part of the program sets
 * active. On even ticks a pass steps frame-10 tiles, picks the player's segment (0 default, 1
 * shrink, 2 grow, 3 fire) from GameState.playerStatus and the ready flags, runs updateAnimation,
 * and steps metal and brick explosions. Every pass then steps the lost or start animation and the
 * FadeEffect sprites. State is shared through static fields of PlayerSprite, GameState,
 * ScoreKeeper and this class.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * 
 * AnimationThread.java
 * 
 * Animates the player sprite and the tile sprites.
 *
 */
public final class AnimationThread implements Runnable {
    /** Whether the animation loop is active.*/
    boolean active;
    /** The thread running this loop.*/
    Thread thread;
    /** The computed sleep time of this thread. */
    private long sleepTime;
    /** The starting time of the current frame. */
    private long frameStart;
    /** Counts the steps of the current player animation.*/
    static int animTimer = 0;
	/** Whether the large boru may be shown.*/
	static boolean largePaddleReady = false;
	/** Whether the small boru may be shown.*/
	static boolean smallPaddleReady = false;

    /**
     * Pass counter. The segment, tile and explosion work runs only on even values, so with about
     * 50 ms per pass it runs roughly every 100 ms.
     */
    private int tick = 0;
    /** Image of the boru (alt-boru-animasyon.png). */
    Image paddleImage = null;   
    /** Reference to the white image.*/
    Image whiteImage = null;
    /** Sprite made from the white image.*/
    Sprite whiteSprite;
    /**
     * Set together with finished when the lost animation reaches frame 29; this class never clears
     * either flag.
     */
    static boolean animationDone = false;
    /** Status variable indicating that the animation has finished. */
    static boolean finished = false;
    /** Set when the screen was repainted by the system. */
    boolean dirty = false;

    public AnimationThread(){
        try {
            paddleImage = Image.createImage("/sprites/alt-boru-animasyon.png");   
            whiteImage = Image.createImage("/sprites/white.png");
        } catch (IOException e) {}
        // Runs before the thread starts; if the image failed to load, paddleImage is null here.
        PlayerSprite.sprite.setImage(paddleImage, 54, 16);
       
        // While active is false, run() stays in its 100 ms polling loop and animates nothing.
        active = false;
        thread = new Thread(this);
        thread.start();
        // Created after thread.start(), so run() may start before whiteSprite is assigned.
        whiteSprite = new Sprite(whiteImage);
    }

    /**
     * Steps the animation of the player's current segment.
     */
    private void updateAnimation() {
        
        // On the first step of a segment (animTimer 0), the sprite gets that segment's strip and
        // frame size. For segment 0 the default strip is restored at frame 3, playerStatus is
        // cleared to -1 and animation stops.
        if(animTimer == 0){
	        if(PlayerSprite.getSegment() == 1){
	        	PlayerSprite.sprite.setImage(GameScreen.midlet.playerSprite.shrinkImage, 35, 16);
	        } else if(PlayerSprite.getSegment() == 2){
	        	PlayerSprite.sprite.setImage(GameScreen.midlet.playerSprite.growImage, 80, 16);	
	        } else if(PlayerSprite.getSegment() == 3){
	        	PlayerSprite.sprite.setImage(GameScreen.midlet.playerSprite.firePaddleImage, 60, 18);	
	        } else if(PlayerSprite.getSegment() == 0){
	            PlayerSprite.sprite.setImage(PlayerSprite.defaultImage, 54, 16);
	            PlayerSprite.sprite.setFrame(3);
	            GameState.getInstance().playerStatus = -1;
				PlayerSprite.animating = false;

	        }
        }
        animTimer++;
        
	    // nextFrame runs before the frame check. Starting from frame 0, one step lands on frame 1
	    // and clears animating, so the shrink strip shows a single step.
	    if(PlayerSprite.getSegment() == 1){
	    	if(PlayerSprite.sprite.getFrame() < 2 && PlayerSprite.animating == true){
	    		PlayerSprite.sprite.nextFrame();	    	  
	    		}
	        if(PlayerSprite.sprite.getFrame() == 1)
	        	PlayerSprite.animating = false; 
	    } else if(PlayerSprite.getSegment() == 2 || PlayerSprite.getSegment() == 3) {
	    	// Each step advances one frame, and animating clears at frame 5, so from frame 0 the
	    	// grow or fire strip plays five steps.
	    	if(PlayerSprite.sprite.getFrame() < 6 && PlayerSprite.animating == true){	    		   
	    		PlayerSprite.sprite.nextFrame();
	    	}
	        if(PlayerSprite.sprite.getFrame() == 5)
	        	PlayerSprite.animating = false; 
	    } else if (PlayerSprite.getSegment() == 0 && 
	    		PlayerSprite.animating == true){
	    	// While segment 0 is still animating, status 0 steps back from frame 1 and status 5 or
	    	// 9 rewinds one frame per step. Reaching frame 0 resets animTimer, so the next call
	    	// reapplies the image.
	    	if(GameState.getInstance().playerStatus == 0){
		    	if(PlayerSprite.sprite.getFrame() == 1)	        
		    		PlayerSprite.sprite.prevFrame();        
		        if(PlayerSprite.sprite.getFrame() == 0)
		   			animTimer = 0;
	    	} else if(GameState.getInstance().playerStatus == 5 || GameState.getInstance().playerStatus == 9){
	    		if(PlayerSprite.sprite.getFrame() > 0)
	    			PlayerSprite.sprite.prevFrame();
			    if(PlayerSprite.sprite.getFrame() == 0)
			    	animTimer = 0;
	    	}
	    }
    }

    /**
     * Animation using threads.
     */
    public final void run() {
    	// The wait loop polls every 100 ms and breaks out on shutdown. The active check below then
    	// skips the pass instead of animating.
    	while(GameMidlet.running){
	        while(!active){
	        	if(!GameMidlet.running) break;
	            try { Thread.sleep(100); }
	            catch (Exception e) {}
	        }
	        if(active){
                frameStart = System.currentTimeMillis();
	            // Even ticks only; for example ticks 0, 2 and 4 do this work and ticks 1, 3 and 5
	            // skip it.
	            if(tick % 2 == 0) {
	            	/* Animate the tiles with frame 10. */
	            	for (int i = 0; i < SpriteFactory.getInstance().tileList.items.size(); i++) {
		            	// The test reads the tile's stored frame field, not the sprite's current
		            	// frame, so a frame-10 tile keeps animating after nextFrame moves it on.
		            	if(SpriteFactory.getInstance().tileList.get(i).frame == 10)
		            		SpriteFactory.getInstance().tileList.get(i).sprite.nextFrame();		            	
		            }
	            	
	            	/* Revert or change the player's segment according to its status. */
	            	if(GameState.getInstance().playerStatus != -1 && !GameState.getInstance().halted 
	            			|| GameState.getInstance().playerStatus == 9 && GameState.getInstance().scoreRule != 9
	            			&& PlayerSprite.getSegment() == 3){
	            		// Because && binds tighter than ||, this block runs when a status is set
	            		// and the game is not halted, or, even while halted, when status is 9,
	            		// scoreRule is not 9 and segment 3 is shown. Statuses that pair with a
	            		// shown segment rewind that segment one frame per tick.
	            		if(GameState.getInstance().playerStatus == 0 && 
	            				PlayerSprite.getSegment() == 1){	
	            			if(PlayerSprite.sprite.getFrame() == 1)
	            				PlayerSprite.sprite.prevFrame();
	            		} else if(GameState.getInstance().playerStatus == 5 && PlayerSprite.getSegment() == 2){
            				if(PlayerSprite.sprite.getFrame() > 0)
            					PlayerSprite.sprite.prevFrame();            			
				    	} else if(GameState.getInstance().playerStatus == 9 && PlayerSprite.getSegment() == 3){	            				            				
		    				if(PlayerSprite.sprite.getFrame() > 0)
		    					PlayerSprite.sprite.prevFrame();	            				
				    	} else if(GameState.getInstance().playerStatus == 5 && PlayerSprite.getSegment() == 3){
			    				System.out.println("animation handler large boru ");
			    				if(PlayerSprite.sprite.getFrame() > 0){
			    					PlayerSprite.sprite.prevFrame();
			    				} 
					    	}
	            		// Once a non-default segment has rewound to frame 0, the default strip
	            		// returns at frame 3 and the status clears. New segments can start only
	            		// from that resting frame 3.
	            		if(PlayerSprite.getSegment() != 0 && 
	            				PlayerSprite.sprite.getFrame() == 0){
            				PlayerSprite.setSegment(0);
            				PlayerSprite.sprite.setImage(PlayerSprite.defaultImage, 54, 16);
            				PlayerSprite.sprite.setFrame(3);
            				GameState.getInstance().playerStatus = -1;
	            		} else if(PlayerSprite.getSegment() == 0 && PlayerSprite.sprite.getFrame() == 3){
		            		// Branch order decides the segment. Status 5 picks grow if
		            		// largePaddleReady, otherwise fire when scoreRule is 9; status 9
		            		// always picks fire. Example: status 5, largePaddleReady false,
		            		// scoreRule 9 gives segment 3. animTimer 0 makes updateAnimation swap
		            		// the image.
		            		if(GameState.getInstance().playerStatus == 0 && smallPaddleReady){
		            			PlayerSprite.setSegment(1);
		            			animTimer = 0;
		            			PlayerSprite.animating = true;
                                updateAnimation();
	            			} else if(GameState.getInstance().playerStatus == 5 && largePaddleReady){
	            				PlayerSprite.setSegment(2);
	            				animTimer = 0;
	            				PlayerSprite.animating = true;
	            				updateAnimation();
	            			} else if(GameState.getInstance().playerStatus == 5 && GameState.getInstance().scoreRule == 9){
	            				PlayerSprite.setSegment(3);
	            				animTimer = 0;
	            				PlayerSprite.animating = true;
	            				updateAnimation();	            				
	            			} else if(GameState.getInstance().playerStatus == 9){
	            				PlayerSprite.setSegment(3);
	            				animTimer = 0;
	            				PlayerSprite.animating = true;
	            				updateAnimation();
	            			}
	            		}
	            	}
					// When a segment has just started above, this calls updateAnimation a second
					// time in the same tick, so its strip advances twice in its first tick.
					if(PlayerSprite.animating && !GameState.getInstance().halted ) {
					  updateAnimation();						  
				    }
	            	
	            	/* Step exploding metal blocks; a finished explosion awards score. */
	            	for (int i = 0; i < SpriteFactory.getInstance().metalList.items.size(); i++) {
			            	if(SpriteFactory.getInstance().metalList.get(i) != null){
			            		if(((MetalSprite)SpriteFactory.getInstance().metalList.get(i)).exploding == true){
				            		// Metal explosions advance up to frame 7. At frame 7 the
				            		// sprite hides, resets to frame 0, and 279 points go to both
				            		// scores once per explosion.
				            		if(((MetalSprite)SpriteFactory.getInstance().metalList.get(i)).explosionSprite.getFrame() < 7){
				            			((MetalSprite)SpriteFactory.getInstance().metalList.get(i)).explosionSprite.nextFrame();
				            		}
				            		if(((MetalSprite)SpriteFactory.getInstance().metalList.get(i)).explosionSprite.getFrame() == 7){
				            			((MetalSprite)SpriteFactory.getInstance().metalList.get(i)).exploding = false;
				            			((MetalSprite)SpriteFactory.getInstance().metalList.get(i)).explosionSprite.setVisible(false);
				            			((MetalSprite)SpriteFactory.getInstance().metalList.get(i)).explosionSprite.setFrame(0);
				            			GameState.metalDestroyed += 1;
				            			ScoreKeeper.currentScore += 279;
										ScoreKeeper.totalScore += 279;
				            		}
				            	}
				            }
			            }
	            	
	            	/* Step exploding bricks. */
	            	for (int i = 0; i < SpriteFactory.getInstance().brickList.items.size(); i++) {
		            	if(SpriteFactory.getInstance().brickList.get(i) != null){
		            		if(((BrickSprite)SpriteFactory.getInstance().brickList.get(i)).exploding == true){
			            		if(((BrickSprite)SpriteFactory.getInstance().brickList.get(i)).explosionSprite.getFrame() < 5){
			            			((BrickSprite)SpriteFactory.getInstance().brickList.get(i)).explosionSprite.nextFrame();
			            		}
			            		// Brick explosions end at frame 5 and award no score here.
			            		if(((BrickSprite)SpriteFactory.getInstance().brickList.get(i)).explosionSprite.getFrame() == 5){
			            			((BrickSprite)SpriteFactory.getInstance().brickList.get(i)).exploding = false;
			            			((BrickSprite)SpriteFactory.getInstance().brickList.get(i)).explosionSprite.setVisible(false);
			            			((BrickSprite)SpriteFactory.getInstance().brickList.get(i)).explosionSprite.setFrame(0);	            			
			            		}
			            	}
			            }
			        }
	            }
		            
	            /* Play the player's lost animation, otherwise its start animation. */
	            if(GameState.getInstance().playerLost){
	            	// The lost animation plays only while resetPending is true. It advances one
	            	// frame per pass, not per even tick, up to frame 29, about 1.5 s at 50 ms. It
	            	// then restores the default image at frame 0 and clears resetPending.
	            	if(GameScreen.midlet.resetPending == true){	            		
		            	if(PlayerSprite.sprite.getFrame() < 29){		            		
		            		PlayerSprite.sprite.nextFrame();
		            	}else if(PlayerSprite.sprite.getFrame() == 29){
		            		PlayerSprite.sprite.setImage(PlayerSprite.defaultImage, 54, 16);
		            		PlayerSprite.sprite.setFrame(0);
		            		GameScreen.midlet.resetPending = false;
		            		animationDone = true;
		            		finished = true;
		            	}
	            	}
	            } else if(!GameState.getInstance().playerLost &&
	            		GameScreen.midlet.resetPending == false && !GameState.getInstance().halted) {
	            	// The start animation advances to frame 3, then sets resetPending. In this
	            	// class only that step sets it true, and the lost branch above waits for it.
	            	if(PlayerSprite.sprite.getFrame() < 3){
	            		PlayerSprite.sprite.nextFrame();
	            	}
	            	else if(PlayerSprite.sprite.getFrame() == 3){   
	            		PlayerSprite.sprite.setFrame(3);
	            		GameScreen.midlet.resetPending = true;
	                }
	            }
		
	            /* Step the effects and flag the finished ones. */          
	            if(!GameState.getInstance().effects.isEmpty()){
	            	// Each FadeEffect stops at frame 7 and is flagged done there; this loop never
	            	// removes effects from the vector.
	            	for(int i = 0; i<GameState.getInstance().effects.size();i++){
	            		if(((FadeEffect)GameState.getInstance().effects.elementAt(i)).sprite.getFrame() < 7)
		    				((FadeEffect)GameState.getInstance().effects.elementAt(i)).sprite.nextFrame();	    				
		    			if(((FadeEffect)GameState.getInstance().effects.elementAt(i)).sprite.getFrame() == 7)
		    				((FadeEffect)GameState.getInstance().effects.elementAt(i)).done = true;		    				
	            	}
	            }
	            try {
	            	// Sleeps for what is left of the 50 ms frame. For example, a pass taking 12 ms
	            	// sleeps 38 ms, and one taking 60 ms gives -10, which is clamped to 0.
	            	sleepTime = (50 - (System.currentTimeMillis()) + frameStart);
	            	sleepTime = sleepTime < 0 ? 0: sleepTime; // if timer is overdue, ignore sleep time.
	            	Thread.sleep(sleepTime );            
	            	}catch (InterruptedException e) {}
	            
	            tick++;
	        }
	    }
    }
}
