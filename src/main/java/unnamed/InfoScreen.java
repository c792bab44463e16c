/*
 * Shows a full-screen page between play phases in one of three modes: 0 for instructions, 1 for a
 * cleared level's score, 2 for game over. The constructor frees earlier images, then builds only
 * the text images that mode needs and updates shared game state held in static fields of
 * GameScreen, GameMidlet, GameState and ScoreKeeper. paint loads a background each time it runs
 * and draws those images over it. The first key or touch then either shows the game screen, loads
 * the next level through startLevel, or opens score submission. In modes 0 and 1, inputLocked
 * makes that first press the only one acted on.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.jarbull.jbf.BaseCanvas;
import com.jarbull.jbf.Command;
import com.jarbull.jbf.ResourceManager;

public final class InfoScreen extends BaseCanvas
{   
    /**
     * Text images built once in the constructor and drawn by paint. In modes 1 and 2 leftHelp,
     * fireAgainHelp and pressAnyKey are reused for the level score, the total score and the level
     * number.
     */
    private Image						launchHelp;

    private Image						pressAnyKey;
    private Image						rightHelp;
    private Image						leftHelp;
    private Image						fireHelp;
    private Image					hittingHelp;
    private Image					levelCompleteHelp;
    private Image					levelHelp;
    private Image						livesHelp;  
    private Image						fireAgainHelp;
    private Image						gameOverImage;

    /**
     * Holds the countdown time read when a result page is built. It starts at 0 in each new
     * instance, so the subtraction there leaves the current countdown value.
     */
    private int						levelTime;
    private Image						metalHint;
    private Image						powerupHint;

    /**
     * Milliseconds spent in the constructor, measured from its first to its last statement.
     */
    long constructionTime;
    private int    mode;//0-instructions 1-level cleared 2-game over
    /**
     * Set by the first accepted key or touch in modes 0 and 1, so later presses on the same page
     * do nothing. Mode 2 never sets it.
     */
    private boolean  inputLocked;

    public InfoScreen (int mode) 
    {   
        long startTime = System.currentTimeMillis();


        setFullScreenMode (true);
        // Drops the text images together with the player sprite and SpriteFactory images before
        // any new ones are built, so the old and new images are never held at the same time.
        clearImages();
        ResourceManager.getInstance ().execute (new Command (this, "clearti"));

        this.mode = mode;
        inputLocked = false;
        ResourceManager.getInstance ().clearCache ();           
        // Only the instructions page sets the running flags of the paddle, animation and
        // projectile threads. They are then already active when a key switches to the game screen.
        if (this.mode == 0)
        {	  	   
            launchHelp = ResourceManager.getInstance ().createTextImage ("Launch the ball to break the blocks.", "font-oyun");

            hittingHelp = ResourceManager.getInstance ().createTextImage ("Hitting all blocks results in completing", "font-oyun");
            levelCompleteHelp = ResourceManager.getInstance ().createTextImage ("the level and going to the next.", "font-oyun");
            levelHelp = ResourceManager.getInstance ().createTextImage ("There are 30 levels to complete.", "font-oyun");
            fireHelp = ResourceManager.getInstance ().createTextImage ("[Fire]/[5] = Launch Ball or Fire", "font-oyun");
            rightHelp = ResourceManager.getInstance ().createTextImage ("[Right]/[6] = Move Paddle to Right", "font-oyun");
            leftHelp = ResourceManager.getInstance ().createTextImage ("[Left]/[4] = Move Paddle to Left", "font-oyun");
            fireAgainHelp = ResourceManager.getInstance ().createTextImage ("[Star]/[*] = To Fire Again", "font-oyun");
            livesHelp = ResourceManager.getInstance ().createTextImage ("You have 3 lives to complete the game.", "font-oyun");
            metalHint = ResourceManager.getInstance ().createTextImage ("Hint - Metalic Blocks can only be broken", "font-oyun");
            powerupHint = ResourceManager.getInstance ().createTextImage ("with certain powerups. ", "font-oyun");
            pressAnyKey = ResourceManager.getInstance ().createTextImage ("PRESS ANY KEY TO START", "font-oyun");
            GameMidlet.running = true;
            GameScreen.midlet.paddleThread.scrolling = true;
            GameScreen.midlet.animationThread.active = true;
            GameScreen.midlet.projectileThread.updating = true;
            GameScreen.gameRunning = true;
        }

        else if (this.mode == 1 || this.mode == 2 )
        {
            // Because levelTime is 0 at this point, it takes the countdown's current value.
            levelTime = GameScreen.midlet.countdown.getTime()-levelTime;

            // Screens narrower than 240 pixels show labelled scores in one image each and do not
            // call awardLevel here. Wider screens first add the level award to totalScore, then
            // show only the bare numbers.
            if (GameScreen.screenWidth < 240)
            {
                leftHelp = ResourceManager.getInstance ().createTextImage ("Level Score= " + ScoreKeeper.getCurrentScore() , "font-score");
                fireAgainHelp = ResourceManager.getInstance ().createTextImage ("Total Score= " + ScoreKeeper.totalScore, "font-score");
            }
            else
            {
                // awardLevel() adds the level's award to totalScore.
                ScoreKeeper.awardLevel (GameScreen.getLevel());
                leftHelp = ResourceManager.getInstance ().createTextImage ("" + ScoreKeeper.getCurrentScore() , "font-score");
                fireAgainHelp = ResourceManager.getInstance ().createTextImage ("" + ScoreKeeper.totalScore, "font-score");           
                ResourceManager.getInstance ().createTextImage ("Level Score ", "font-oyun");
                ResourceManager.getInstance ().createTextImage ("Total Score ", "font-oyun");

            }
            // When the level is not yet done, pressAnyKey is reused to hold the level number in
            // the score font. paint draws it beside the prompt image.
            if (!GameMidlet.levelDone)
                pressAnyKey = ResourceManager.getInstance ().createTextImage ("" + GameScreen.getLevel(), "font-score");
            // The level score is reset only after it has been rendered into an image. The next
            // level therefore starts from zero while this page still shows the old value.
            ScoreKeeper.currentScore = 0;

            GameState.getInstance ().playing = false;		   
            // Only the game-over page loads this image. If loading fails, the field stays null.
            if (this.mode == 2 )
                try {
                    gameOverImage = Image.createImage ("/icons/gameover.png");
                } catch (IOException ioe) { }


        }

        ResourceManager.getInstance ().execute (new Command (this, "clearti"));

        constructionTime = System.currentTimeMillis() - startTime;

    }

    public final void paint (Graphics g)
    {

        // Default layout for wide screens. The narrow branch below tightens the margins and moves
        // the game-over image up by 25: on a wide screen its y is 50+45+0 = 95, on a narrow one
        // 15+45-25 = 35.
        int marginTop = 50;
        int marginLeft = 25;

        int offset = 0;

        if (GameScreen.screenWidth < 240)
        {
            marginTop = 15;
            marginLeft = 5;
            offset = -25;
        }

        Image image = null;

        if (this.mode == 0)
        {   
            // The background is not kept in a field. It is loaded again on every paint and becomes
            // garbage afterwards, which keeps memory low between paints.
            Runtime.getRuntime ().gc ();
            try {
                image = Image.createImage ("/res/back.jpg");
            } catch (IOException ioe) { }
            // An anchor of 0 is treated by MIDP as TOP|LEFT. The value 20 used below is
            // Graphics.TOP (16) plus Graphics.LEFT (4).
            g.drawImage (image, GameScreen.offsetX, 0,  0);
            // The first three instruction lines appear only on screens wider than 220 pixels.
            // Narrower screens start at the level count.
            if(GameScreen.screenWidth > 220 )
            {
                g.drawImage (launchHelp, GameScreen.offsetX + 8 ,marginTop - 10,  20);
                g.drawImage (hittingHelp, GameScreen.offsetX + 8 ,marginTop + 5,  20);
                g.drawImage (levelCompleteHelp, GameScreen.offsetX + 8 ,marginTop + 20,  20);
            }

            g.drawImage (levelHelp, GameScreen.offsetX + 8 ,marginTop + 35,  20);
            // The control lines sit 15 pixels apart at marginTop+65, 80, 95, 110 and 125. Their
            // drawing order here does not follow that on-screen order.
            g.drawImage (fireHelp, GameScreen.offsetX + marginLeft , marginTop + 65,  20);
            g.drawImage (rightHelp, GameScreen.offsetX + marginLeft , marginTop + 80, 20);
            g.drawImage (livesHelp, GameScreen.offsetX + marginLeft , marginTop + 125,  20);

            g.drawImage (leftHelp, GameScreen.offsetX + marginLeft , marginTop + 95,  20);

            g.drawImage (fireAgainHelp, GameScreen.offsetX + marginLeft ,marginTop + 110,   20);

            g.drawImage (metalHint, GameScreen.offsetX + 8 ,marginTop +155,   20);
            g.drawImage (powerupHint, GameScreen.offsetX + 8 ,marginTop + 170,  20);
            g.drawImage (pressAnyKey, GameScreen.offsetX + marginLeft + 28 ,marginTop +  210 ,  20);
        }
        else if (this.mode == 1 || this.mode == 2 )
        {   
            ResourceManager.getInstance ().execute (new Command (this, "clearti"));
            ResourceManager.getInstance ().clearCache ();           
            Runtime.getRuntime ().gc ();
            try {
                image = Image.createImage("/res/bg2.jpg");
            } catch (IOException ioe) { }
            g.drawImage (image, GameScreen.offsetX, 0, 0);

            // Each paint of the game-over page clears gameRunning, and each paint of the level
            // page sets levelCleared again. Both therefore take effect as soon as the page is
            // first drawn.
            if (this.mode == 2 )
            {   g.drawImage (gameOverImage, GameScreen.offsetX + 120 , marginTop + 45 + offset,  Graphics.HCENTER | Graphics.VCENTER);			   
                GameScreen.gameRunning = false;
            }
            else 
                GameState.getInstance ().setLevelCleared (true);
            // The score column is centred at offsetX + marginLeft + bar width + 31. The level
            // score goes at y 132, between the bar images at 112 and 172, and the total goes at
            // 192. These y values are fixed and ignore marginTop.
            g.drawImage (leftHelp, GameScreen.offsetX + marginLeft + GameLoader.barImage.getWidth() + 31, 132,  Graphics.HCENTER | Graphics.TOP);	   
            g.drawImage (GameLoader.barImage, GameScreen.offsetX + marginLeft + GameLoader.barImage.getWidth(), 112,  20);
            g.drawImage (GameLoader.barImageLower, GameScreen.offsetX + marginLeft + GameLoader.barImage.getWidth(), 172,  20);
            g.drawImage (fireAgainHelp, GameScreen.offsetX + marginLeft + GameLoader.barImage.getWidth() + 31,192,  Graphics.HCENTER | Graphics.TOP);

            // Once the level is done, no prompt or level number is drawn.
            if (!GameMidlet.levelDone)
            {								
                g.drawImage(GameLoader.promptImage, GameScreen.offsetX + marginLeft + 10 , marginTop + 210, 20);
                g.drawImage(pressAnyKey, GameScreen.offsetX + marginLeft + 10 + GameLoader.promptImage.getWidth(), marginTop + 206, 20);
            }
        }

        ResourceManager.getInstance ().execute (new Command (this, "clearti"));

        Runtime.getRuntime ().gc ();
    }  

    /**
     * Builds the next level, then waits the loader's loadTime plus 50 ms before checking whether
     * it loaded. Only a loaded level switches the display, restarts the thread flags and sets the
     * countdown to 0, so the caller's countdown.start() begins from zero.
     */
    private void startLevel ()
    {    		
        ResourceManager.getInstance ().execute (new Command (this, "clearti"));

        GameLayers.getInstance ().resetLevel ();

        try {
            GameLayers.getInstance ().initLevel ();
        } catch (IOException ioe) { }		
        try {
            Thread.sleep (GameLayers.loadTime + 50L);
        } catch (java.lang.InterruptedException ie) {}


        if (GameLayers.getInstance ().loaded) {		        	        	 

            GameScreen.midlet.display = Display.getDisplay (GameScreen.midlet);
            GameScreen.midlet.display.setCurrent (GameScreen.midlet.gameScreen);

            GameScreen.gameRunning = true;
            GameScreen.midlet.paddleThread.scrolling = true;
            GameScreen.midlet.animationThread.active = true;
            GameScreen.midlet.projectileThread.updating = true;
            GameScreen.midlet.countdown.setTime (0);

            // Hides every ball and places it above the player's centre before play resumes.
            for (int i=0; i < GameState.getInstance ().balls.size(); i++)
            {
                ((BallSprite)GameState.getInstance ().balls.elementAt (i)).setStartY (PlayerSprite.sprite.getY ());
                ((BallSprite)GameState.getInstance ().balls.elementAt (i)).setStartX (PlayerSprite.sprite.getX() + PlayerSprite.sprite.getWidth()/2);
                ((BallSprite)GameState.getInstance ().balls.elementAt (i)).setVisible (false);
            }

            // Runs after the game screen is current, so the images drawn on this page can be
            // released.
            clearImages ();
            ResourceManager.getInstance ().execute (new Command (this, "clearti"));
            ResourceManager.getInstance ().clearCache ();           
            Runtime.getRuntime ().gc ();				
        }
    }


    /**
     * Any key acts, whatever its code. Mode 0 shows the game screen, marks the game started and
     * resets the player 50 ms later, then starts the countdown. Mode 1 loads the next level first.
     * Mode 2 opens score submission and stops the midlet's running flag.
     */
    protected final void keyPressed (int keyCode)
    {
        if (!inputLocked)
        {
            if (this.mode == 0)
            {
                inputLocked = true;
                GameScreen.midlet.display.setCurrent (GameScreen.midlet.gameScreen);

                GameScreen.midlet.resetPending = true;
                GameState.getInstance ().started = true;
                GameScreen.gameRunning = true;
                try {Thread.sleep (50);} catch (java.lang.InterruptedException ie) {};
                PlayerSprite.reset ();
                GameScreen.midlet.animationThread.active = true;
                GameScreen.midlet.countdown.start ();
            }
            else if (this.mode == 1 )
            {
                inputLocked = true;
                startLevel ();
                GameScreen.midlet.resetPending = true;

                // Starts the countdown after startLevel, which has already set it to 0 when the
                // level loaded.
                GameScreen.midlet.countdown.start ();
            }
            else
            {
                GameScreen.midlet.initializeSubmitScoreScreen ();
                GameMidlet.running = false;
            }

        }
    }


    /**
     * Repeats keyPressed step for step. The touch position is ignored, so a touch anywhere counts.
     */
    protected final void pointerPressed (int x, int y)
    {

        if (!inputLocked)
        {   
            if (this.mode == 0)
            {   
                inputLocked = true;
                GameScreen.midlet.display.setCurrent (GameScreen.midlet.gameScreen);

                GameScreen.midlet.resetPending = true;
                GameState.getInstance ().started = true;
                GameScreen.gameRunning = true;
                try {Thread.sleep (50);} catch (java.lang.InterruptedException ie) {};
                PlayerSprite.reset ();
                GameScreen.midlet.animationThread.active = true;
                GameScreen.midlet.countdown.start ();

            }
            else if (this.mode == 1 )
            {
                inputLocked = true;
                startLevel ();
                GameScreen.midlet.resetPending = true;
                GameScreen.midlet.countdown.start ();
            }

            else
            {
                GameScreen.midlet.initializeSubmitScoreScreen ();
                GameMidlet.running = false;
            }
        }

    }

    /**
     * Nulls the page's text images and shared sprite images so they can be collected. If the
     * midlet or its player sprite is null, the NullPointerException is caught: the page's own
     * fields are already cleared by then, but the shared image fields after the throw are left
     * untouched.
     */
    private void clearImages ()
    {
        try {
            leftHelp = null;
            fireAgainHelp = null;
            launchHelp = null;
            pressAnyKey = null;
            rightHelp = null;
            leftHelp = null;
            fireHelp = null;
            launchHelp = null;
            hittingHelp = null;
            levelCompleteHelp = null;
            levelHelp = null;
            livesHelp = null;  
            fireAgainHelp = null;			
            gameOverImage = null;
            metalHint = null;
            powerupHint = null;
            GameScreen.midlet.playerSprite.baseImage = null;
            GameScreen.midlet.playerSprite.armImage = null;
            GameScreen.midlet.playerSprite.flashImage = null;
            SpriteFactory.getInstance ().fireballImage = null;
            SpriteFactory.getInstance ().overlayImage3 = null;	       
            SpriteFactory.getInstance ().overlayImage4 = null;	   
        } catch (java.lang.NullPointerException npe) { System.out.println ("image cleanerda null pointer") ; }
    }

    /**
     * Draws immediately onto the Graphics returned by getGraphics(), without waiting for a repaint
     * request.
     */
    public final void run ()
    {
        paint (getGraphics ());
    }

}
