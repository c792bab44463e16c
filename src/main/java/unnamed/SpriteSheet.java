package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Loads one sheet image and an atlas of named rectangles, and cuts frames out of the sheet by
 * name.
 */
public final class SpriteSheet implements FrameSource
{
	private Image					sheet;
	private Hashtable					regions;


	public SpriteSheet (String res_image, String res_atlas) 
	{
		regions = new Hashtable ();
		loadRegions (res_atlas);
		try {
			// On failure sheet stays null and getFrame() will throw later.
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

		// The added newline makes the last line take part in the loop like the others.
		sb = new StringBuffer (sb.toString().trim() + "\n");

		// Each line must be name:x:y:width:height: with a trailing colon, since height is read up
		// to the fifth colon. For example "ball:0:16:8:8:" gives {0, 16, 8, 8}. A blank line or a
		// missing colon throws and stops the parse.
		while (sb.toString ().indexOf ('\n') != -1) 
		{
			int i = sb.toString ().indexOf ('\n');
			String j = sb.toString ().substring (0, i);
			sb = new StringBuffer (sb.toString ().substring (i+1));

			// each line is name:x:y:width:height:
			String n = j.substring (0, j.indexOf (':'));
			String neStr = j.substring (j.indexOf (':')+1);
			String t1 = neStr.substring (0,neStr.indexOf (':')); 
			int um1 = Integer.parseInt (t1);
			String neStr2 = neStr.substring (neStr.indexOf (':')+1);
			String t2 = neStr2.substring (0,neStr2.indexOf (':')); 
			int um2 = Integer.parseInt (t2);
			String neStr3 = neStr2.substring (neStr2.indexOf (':')+1);
			String t3 = neStr3.substring (0,neStr3.indexOf (':')); 
			int um3 = Integer.parseInt (t3);
			String neStr4 = neStr3.substring (neStr3.indexOf (':')+1);
			String t4 = neStr4.substring (0,neStr4.indexOf (':')); 
			int um4 = Integer.parseInt (t4);

			// A repeated name replaces the earlier region.
			regions.put (n, new int[]{ um1, um2, um3, um4 });
		}			       
	}

	public final Image getFrame (String frameId) 
	{
		// An unknown frameId gives null here and throws NullPointerException.
		int um4 = ((int[]) regions.get (frameId))[3];
		int um3 = ((int[]) regions.get (frameId))[2];
		int um2 = ((int[]) regions.get (frameId))[1];
		int um1 = ((int[]) regions.get (frameId))[0];

		// Creates a new Image on every call; nothing is cached.
		return Image.createImage (sheet, um1, um2, um3, um4, Sprite.TRANS_NONE);
	}
}
