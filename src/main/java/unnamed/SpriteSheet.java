/*
 * Cuts named frames out of one sheet image using rectangles listed in a text atlas. The
 * constructor parses the atlas into a Hashtable that maps each name to {x, y, width, height}, then
 * loads the sheet image. getFrame copies the requested rectangle into a new Image.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteSheet implements FrameSource
{
	private Image					sheet;
	private Hashtable					regions;


	public SpriteSheet (String res_image, String res_atlas) 
	{
		regions = new Hashtable ();
		loadRegions (res_atlas);
		try {
			sheet =  Image.createImage (res_image);
		} catch (IOException ioe) {
			ioe.printStackTrace ();
		}
	}

	private void loadRegions (String atlasPath) 
	{
		InputStream is = null;
		StringBuffer sb = new StringBuffer ();
		try 
		{
			is = this.getClass().getResourceAsStream (atlasPath);
			// Each read appends only the bytes it read, so a short read leaves nothing behind.
			byte c[] = new byte [50000];
			for (int n; (n = is.read (c)) != -1; )
				sb.append (new String (c, 0, n));
			is.close ();
		} catch (Exception e) {
			e.printStackTrace ();
		}

		// Trimming and then appending one newline makes the last line end in '\n' as well, so the
		// loop below consumes every line.
		sb = new StringBuffer (sb.toString().trim() + "\n");

		while (sb.toString ().indexOf ('\n') != -1) 
		{
			int i = sb.toString ().indexOf ('\n');
			String regionLine = sb.toString ().substring (0, i);
			sb = new StringBuffer (sb.toString ().substring (i+1));

			// each line is name:x:y:width:height:
			String regionName = regionLine.substring (0, regionLine.indexOf (':'));
			String afterName = regionLine.substring (regionLine.indexOf (':')+1);
			String xText = afterName.substring (0,afterName.indexOf (':')); 
			int regionX = Integer.parseInt (xText);
			String afterX = afterName.substring (afterName.indexOf (':')+1);
			String yText = afterX.substring (0,afterX.indexOf (':')); 
			int regionY = Integer.parseInt (yText);
			String afterY = afterX.substring (afterX.indexOf (':')+1);
			String widthText = afterY.substring (0,afterY.indexOf (':')); 
			int regionWidth = Integer.parseInt (widthText);
			String afterWidth = afterY.substring (afterY.indexOf (':')+1);
			String heightText = afterWidth.substring (0,afterWidth.indexOf (':')); 
			int regionHeight = Integer.parseInt (heightText);

			regions.put (regionName, new int[]{ regionX, regionY, regionWidth, regionHeight });
		}			       
	}

	public final Image getFrame (String frameId) 
	{
		// An unknown frameId gives null from the Hashtable, so indexing it throws
		// NullPointerException.
		int regionHeight = ((int[]) regions.get (frameId))[3];
		int regionWidth = ((int[]) regions.get (frameId))[2];
		int regionY = ((int[]) regions.get (frameId))[1];
		int regionX = ((int[]) regions.get (frameId))[0];

		return Image.createImage (sheet, regionX, regionY, regionWidth, regionHeight, Sprite.TRANS_NONE);
	}
}
