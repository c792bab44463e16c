package unnamed;

/**
 * 
 * PaddleThread.java
 * 
 * Scroll based on press on right/left arrow
 *
 */
public final class PaddleThread implements Runnable {
	/** Whether the loop is active.*/
	boolean scrolling;
	/** The thread running this loop.*/
	Thread thread;
	/** The computed sleep time of this thread. */
	private long sleepTime;
	/** The starting time of the current frame. */
	private long frameStart;
	/** The projectiles in flight; a new one goes in GameState.projectiles at this index. */
	int projectileCount = 0;
	/** The number of frames run so far.*/
	private int frameCounter = 0;
	/** Pixels moved per scroll step.*/
	int scrollStep = 4;
		
	/**
	 * The thread starts at once; if GameMidlet.running is still false, run returns straight away
	 * and this object never updates.
	 */
	public PaddleThread(){
		scrolling = false;
		thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * true moves the player left by scrollStep and false moves it right.
	 */
	public final void scroll(boolean direction) {
		/* Scrolling only happens while neither flag is set. */
        if (!GameScreen.midlet.ballLost && !GameScreen.midlet.ballReleased) {
            	/*------------------
    	    	 * Scroll Forward.   
    	    	 * ---------------*/
            	if(direction){   
    	    		// scroll only moves sprites; it never sets scrolling or touches the loop in
    	    		// run.
    	    		PlayerSprite.sprite.setPosition(PlayerSprite.sprite.getX()-scrollStep, PlayerSprite.sprite.getY());
    	    	    // Before launch the balls move with the player, and the start X follows each
    	    	    // ball; with several balls the last one's X is kept.
    	    	    if(!GameState.isBallLaunched()){
    	    	    	for(int i=0; i < GameState.getInstance().balls.size(); i++){
	    	    			((BallSprite)GameState.getInstance().balls.elementAt(i)).setX(((BallSprite)GameState.getInstance().balls.elementAt(i)).getX()-scrollStep);
	    	    			GameScreen.midlet.setStartX(((BallSprite)GameState.getInstance().balls.elementAt(i)).getX());
    	    	    	}
    	    	    }
    	    	}
    	    	/*------------------
    	    	 * Scroll Backward.   
    	    	 * ---------------*/
    	    	else{   		    		    		
            		// Mirror of the left branch, adding scrollStep instead of subtracting it.
            		PlayerSprite.sprite.setPosition(PlayerSprite.sprite.getX()+scrollStep, PlayerSprite.sprite.getY());  
            		if(!GameState.isBallLaunched()){
            	    	for(int i=0; i < GameState.getInstance().balls.size(); i++){
    	    			((BallSprite)GameState.getInstance().balls.elementAt(i)).setX(((BallSprite)GameState.getInstance().balls.elementAt(i)).getX()+scrollStep);
    	    			GameScreen.midlet.setStartX(((BallSprite)GameState.getInstance().balls.elementAt(i)).getX());
            			}
            		}
            	}
        }
	}

	public final void run() {
		while(GameMidlet.running){
			// Polls every 100 ms while idle and leaves when the midlet stops running, so the
			// thread can end without being interrupted.
			while(!scrolling){
				if(!GameMidlet.running) break;
				try { Thread.sleep(100); }
				catch (Exception e) {}
			}
			// Checked again because the wait also ends when running stops; scrolling still false
			// then ends the outer loop.
			if(scrolling){
				// This loop never calls scroll(); each frame it updates the playerSprite and the
				// marker.
				frameStart = System.currentTimeMillis();
				
				frameCounter++;
		        
		        // Runs once per 45 ms frame while scrolling is true.
		        GameScreen.midlet.playerSprite.update();
		        
		        /* Advance the visible marker and deactivate it after 200 ticks. */		        
                if(GameState.getInstance().marker != null && GameState.getInstance().marker.sprite != null
                		&& GameState.getInstance().marker.sprite.isVisible() && GameState.getInstance().markerRunning == true) {
                	// tick runs only while the marker sprite is visible and markerRunning is true;
                	// a hidden marker is not ticked.
                	GameState.getInstance().marker.tick();
                	// Once the marker has ticked 200 times it is deactivated, but only while the
                	// player has not lost.
                	if(GameState.getInstance().marker.getTicks() >= 200 &&
                			GameState.getInstance().playerLost == false)
                		GameState.getInstance().marker.deactivate();
                }
                
				// An interrupt only cuts the sleep short; the loop continues until running is
				// false.
				try {
					// Aims for a 45 ms frame: if the frame's work took 12 ms, it sleeps 33 ms; a
					// longer frame sleeps 0.
					sleepTime = (45 - (System.currentTimeMillis()) + frameStart);
					sleepTime = sleepTime < 0 ? 0: sleepTime; // if timer is overdue, ignore sleep time.
					Thread.sleep(sleepTime );
					}catch (InterruptedException e) {}
			}						
		}
	}
}
