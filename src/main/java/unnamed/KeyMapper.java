/*
 * Works out a platform name once in initKeys and from it sets five device key codes. Each finder
 * falls back to 0 when nothing is found, except that findClearKey returns -8 if a lookup throws.
 * mapKeyCode then turns raw codes into fixed codes in a set order: digit, star and pound keys
 * first, then the five found keys, then code -50, then Canvas game actions, and 254 for everything
 * else. A finder result of 0 only ever matches a raw code of 0.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

// Maps device specific key codes to fixed key codes. It is a singleton reached
// through getInstance(); call initKeys() with a Canvas before calling mapKeyCode().
// The platform is guessed from the microedition.platform property, vendor API
// classes and the key names reported by Canvas.getKeyName().


public final class KeyMapper {

    private static final KeyMapper instance = new KeyMapper();
    /**
     * Kept from initKeys and used for every getKeyName() and getGameAction() call. mapKeyCode
     * refuses to run while it is null.
     */
    private Canvas canvas;
    /**
     * One of "nokia", "SE", "blackberry", "samsung", "motorola", "siemens", "LG" or "NA". "LG"
     * matches no branch in any finder, so all of its codes end up as 0.
     */
    private String platform;
    /**
     * Raw device codes found by the finders, 0 when not found. mapKeyCode compares incoming codes
     * against them.
     */
    private int	leftSoftKey;
    private int	rightSoftKey;
    private int thirdSoftKey;
    private int clearKey;
    private int menuKey;

    private KeyMapper ()
    {
    }

    // should call before calling map by passing a javax.microedition.lcdui.Canvas
    // References to it will be used in canvas.getKeyName() calls
    public final void   initKeys (Canvas c)
    {
        canvas = c;
        platform = detectPlatform ();

        // first look for left soft key
        leftSoftKey = findLeftSoftKey ();
        rightSoftKey = findRightSoftKey ();
        thirdSoftKey = findThirdSoftKey ();
        clearKey = findClearKey ();
        menuKey = findMenuKey ();
    }

    private String        detectPlatform ()
    {
        // If the property is missing, the null result throws inside this try. Detection then moves
        // on to the class probes as if no vendor were named.
        try {
            String pf;
            if ((pf = System.getProperty ("microedition.platform")).indexOf ("Nokia") != -1)
                return "nokia";

            if (pf.indexOf ("SonyEricsson") != -1)
                return "SE";

            if (pf.indexOf ("RIM") != -1 || pf.toLowerCase ().indexOf ("blackberry") != -1)
                return "blackberry";
        } catch (Throwable t) {}


        // Probes go in a fixed order and the first hit wins. Class.forName throws when a vendor
        // class is absent, so each failed probe simply falls through to the next.
        try {
            Class.forName ("com.samsung.util.Vibration");
            return "samsung";
        } catch (Throwable t) {}

        try {
            Class.forName ("com.motorola.multimedia.Vibrator");
            return "motorola";
        } catch (Throwable t) {}

        try {
            Class.forName ("com.motorola.graphics.j3d.Effect3D");
            return "motorola";
        } catch (Throwable t) {}

        try 
        {
            Class.forName ("com.motorola.multimedia.Lighting");
            return "motorola";
        } catch (Throwable t) {}

        try 
        {
            Class.forName ("com.motorola.multimedia.FunLight");
            return "motorola";
        } catch (Throwable t) {}

        // look for Motorola soft key names; the next key code is only tried
        // when looking up the previous one failed
        try
        {
            // Only a name containing "SOFT" counts as Motorola. A readable name without it ends
            // this probe without trying 21 or -20.
            String lsk = canvas.getKeyName (-21).toUpperCase ();
            if (lsk.indexOf ("SOFT") >= 0)
                return "motorola";
        } catch(Throwable t) {
            try
            {
                String lsk = canvas.getKeyName (21).toUpperCase ();
                if (lsk.indexOf ("SOFT") >= 0)
                    return "motorola";
            } catch(Throwable t2) {
                try
                {
                    String lsk = canvas.getKeyName (-20).toUpperCase ();
                    if (lsk.indexOf ("SOFT") >= 0)
                        return "motorola";
                } catch(Throwable t3) {}
            }
        }

        try 
        {
            Class.forName ("com.siemens.mp.io.File");
            return "siemens";
        } catch (Throwable t) {}

        try 
        {
            Class.forName ("mmpp.media.MediaPlayer");
            return "LG";
        } catch (Throwable t) {}

        try 
        {
            Class.forName ("mmpp.phone.Phone");
            return "LG";
        } catch (Throwable t) {}

        try 
        {
            Class.forName ("mmpp.lang.MathFP");
            return "LG";
        } catch (Throwable t) {}

        try 
        {
            Class.forName ("mmpp.media.BackLight");
            return "LG";
        } catch (Throwable t) {}

        // Reached only when no property match, class probe or key name identified the device. The
        // finders handle this value with a full scan for soft keys.
        return "NA";	// unknown platform
    }

    private int findLeftSoftKey ()
    {
        try {
            // find motorola left soft key code, if present
            if (platform.equals ("motorola"))
            {
                // we include a try for each because getKeyName() throws exception if key code is unrecognizeable
                String lv21_1, rv21, rv21_1;
                lv21_1 = rv21 = rv21_1 = "";

                try {   lv21_1 = canvas.getKeyName (-21).toUpperCase (); } catch (IllegalArgumentException iae) { }
                try {   rv21 = canvas.getKeyName (21).toUpperCase (); } catch (IllegalArgumentException iae) { }
                try {   rv21_1 = canvas.getKeyName (-20).toUpperCase (); } catch (IllegalArgumentException iae) { }

                // Names containing "1" are checked across all three codes before any "LEFT" name.
                // For example, if -21 is named "SOFT2" and -20 is named "SOFT1", the result is
                // -20.
                if (lv21_1.indexOf ("SOFT") >= 0 && lv21_1.indexOf ("1") >= 0) return -21;
                if (rv21.indexOf ("SOFT") >= 0 && rv21.indexOf ("1") >= 0) return 21;
                if (rv21_1.indexOf ("SOFT") >= 0 && rv21_1.indexOf ("1") >= 0) return -20;

                if (lv21_1.indexOf ("SOFT") >= 0 && lv21_1.indexOf ("LEFT") >= 0) return -21;
                if (rv21.indexOf ("SOFT") >= 0 && rv21.indexOf ("LEFT") >= 0) return 21;
                if (rv21_1.indexOf ("SOFT") >= 0 && rv21_1.indexOf ("LEFT") >= 0) return -20;

                // return 0 if we can't find keys. Caller must handle this
                return 0;
            }

            if (platform.equals ("nokia"))
                return -6;

            if (platform.equals ("samsung"))
                return -6;

            // Siemens has only code -1 checked. Its name must contain "SOFT" together with "1" or
            // "LEFT", otherwise the result is 0.
            if (platform.equals ("siemens"))
            {
                String keyName = canvas.getKeyName (-1).toUpperCase ();
                if (keyName.indexOf ("SOFT") >= 0 &&
                    (keyName.indexOf ("1") >= 0  || keyName.indexOf ("LEFT") >= 0))
                    return -1;

                return 0;
            }
            if (platform.equals ("SE"))
                return -6;

            if (platform.equals ("blackberry"))
                return 113;

            if (platform.equals ("NA"))
            {
                int i;
                String keyName;
                // Scans codes from -125 up to 125, skipping 0 by moving straight to 1, and returns
                // the first code whose name has "SOFT" plus "1" or "LEFT". Codes whose name lookup
                // throws are skipped.
                for (i = -125; i <= 125; i++)
                {
                    if (i == 0) i++;

                    try
                    {
                        keyName = canvas.getKeyName (i).toUpperCase ();
                        // see if device supports known softkey detection
                        if (keyName.indexOf ("SOFT") >= 0)
                        {
                            if (keyName.indexOf ("1") >= 0  || keyName.indexOf ("LEFT") >= 0)
                                return i;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Throwable t) { }

        return 0;	// indicate fail, call must handle this
    }

    private int findRightSoftKey ()
    {
        try {
            // find motorola right soft key code, if present
            if (platform.equals ("motorola"))
            {
                // include a try to look from different keys just in case
                String lv21, rv21, rv21_1;
                lv21 = rv21 = rv21_1 = "";

                try {   lv21 = canvas.getKeyName (21).toUpperCase (); } catch (IllegalArgumentException iae) { }
                try {   rv21 = canvas.getKeyName (-22).toUpperCase (); } catch (IllegalArgumentException iae) { }
                try {   rv21_1 = canvas.getKeyName (22).toUpperCase (); } catch (IllegalArgumentException iae) { }

                // Names with "2" are tried before names with "RIGHT". The three codes read here
                // are 21, -22 and 22.
                if (rv21.indexOf ("SOFT") >= 0 && rv21.indexOf ("2") >= 0) return -22;
                if (lv21.indexOf ("SOFT") >= 0 && lv21.indexOf ("2") >= 0) return -22;
                if (rv21_1.indexOf ("SOFT") >= 0 && rv21_1.indexOf ("2") >= 0) return 22;

                if (rv21.indexOf ("SOFT") >= 0 && rv21.indexOf ("RIGHT") >= 0) return -21;
                if (lv21.indexOf ("SOFT") >= 0 && lv21.indexOf ("RIGHT") >= 0) return 22;
                if (rv21_1.indexOf ("SOFT") >= 0 && rv21_1.indexOf ("RIGHT") >= 0) return -22;

                // return 0 if we can't find keys. Caller must handle this
                return 0;
            }

            if (platform.equals ("nokia"))
                return -7;

            if (platform.equals ("samsung"))
                return -7;

            // Siemens has only code -4 checked. Its name must contain "SOFT" together with "4" or
            // "RIGHT".
            if (platform.equals ("siemens"))
            {
                String keyName = canvas.getKeyName (-4).toUpperCase ();
                if (keyName.indexOf ("SOFT") >= 0 &&
                    (keyName.indexOf ("4") >= 0  || keyName.indexOf ("RIGHT") >= 0))
                    return -4;

                return 0;
            }

            if (platform.equals ("SE"))
                return -7;

            if (platform.equals ("blackberry"))
                return 112;

            if (platform.equals ("NA"))
            {
                int i;
                String keyName;
                // The same scan as for the left key, but a name with "SOFT" and any of "2", "4" or
                // "RIGHT" matches. Because both scans start at -125, a name holding both "1" and
                // "2" could give the same code to both keys.
                for (i = -125; i <= 125; i++)
                {
                    if (i == 0) i++;

                    try
                    {
                        keyName = canvas.getKeyName (i).toUpperCase ();
                        // see if device supports known softkey detection
                        if (keyName.indexOf ("SOFT") >= 0)
                        {
                            if (keyName.indexOf ("2") >= 0 || keyName.indexOf ("4") >= 0 || keyName.indexOf ("RIGHT") >= 0)
                                return i;
                        }
                    } catch (Exception e) { }
                }
            }

        } catch (Throwable t) {}

        return 0;	// indicate fail, call must handle this
    }

    private int findThirdSoftKey ()
    {
        try {
            // Motorola gets -23 and Nokia gets -5, each only when that code's name contains
            // "SOFT". SE (-10) and BlackBerry (-8) get fixed codes. Every other platform,
            // including "NA", gets 0.
            if (platform.equals ("motorola"))
            {
                String thsk = canvas.getKeyName (-23).toUpperCase ();
                if (thsk.indexOf ("SOFT") >= 0)
                    return -23;
                return 0;
            }

            if (platform.equals ("nokia"))
            {
                String thsk = canvas.getKeyName (-5).toUpperCase ();
                if (thsk.indexOf ("SOFT") >= 0)
                    return -5;
                return 0;
            }

            if (platform.equals ("samsung"))
                return 0;

            if (platform.equals ("siemens"))
                return 0;

            if (platform.equals ("SE"))
            {
                return -10;
            }

            if (platform.equals ("blackberry"))
            {
                return -8;
            }
        } catch (Throwable t) { }

        return 0;
    }

    private int findClearKey ()
    {
        try {
            if (platform.equals ("motorola"))
                return 0;

            // Nokia and SE get -8 whatever the key name is. Samsung gets -8 only when the name
            // contains "CLEAR". If getKeyName throws, the outer catch also returns -8.
            if (platform.equals ("nokia"))
            {
                String ck = canvas.getKeyName (-8).toUpperCase ();
                if (ck.indexOf ("CLEAR") >= 0)
                    return -8;
                return -8;
            }

            if (platform.equals ("samsung"))
            {
                String ck = canvas.getKeyName (-8).toUpperCase ();
                if (ck.indexOf ("CLEAR") >= 0)
                    return -8;
                return 0;
            }

            if (platform.equals ("siemens"))
                return 0;

            if (platform.equals ("SE"))
            {
                String ck = canvas.getKeyName (-8).toUpperCase ();
                if (ck.indexOf ("CLEAR") >= 0)
                    return -8;
                if (ck.indexOf ("C") >= 0)
                    return -8;
                return -8;
            }

            if (platform.equals ("siemens"))
                return 127;
            // Unknown platforms, "NA" and "LG" get no clear key.
            return 0;
        } catch (Throwable t) {}

        return -8;
    }

    /**
     * Only SE (-11) and BlackBerry (8) get a menu key. Every other platform gets 0.
     */
    private int	findMenuKey ()
    {
        try {
            if (platform.equals ("motorola"))
                return 0;

            if (platform.equals ("nokia"))
                return 0;

            if (platform.equals ("samsung"))
                return 0;

            if (platform.equals ("siemens"))
                return 0;

            if (platform.equals ("SE"))
                return -11;

            if (platform.equals ("blackberry"))
                return 8;

        } catch (Throwable t) {}

        return 0;
    }

    // Maps a device key code to the game's fixed key codes
    public final int	mapKeyCode (int keyCode)
    {
        // initKeys must run first, because the soft key fields and getGameAction() depend on the
        // canvas.
        if (canvas == null)
            throw new RuntimeException ("Canvas is not set");


        // Digits map to 200 plus the digit, so KEY_NUM5 gives 205, star gives 212 and pound gives
        // 211. These cases return before any game action lookup, so a 5 key that a device also
        // treats as FIRE still yields 205.
        switch (keyCode)
        {
            // map numeric keys and star/hash keys to our key codes
            case Canvas.KEY_NUM0:	return 200;
            case Canvas.KEY_NUM1:	return 201;
            case Canvas.KEY_NUM2:	return 202;
            case Canvas.KEY_NUM3:	return 203;
            case Canvas.KEY_NUM4:	return 204;
            case Canvas.KEY_NUM5:	return 205;
            case Canvas.KEY_NUM6:	return 206;
            case Canvas.KEY_NUM7:	return 207;
            case Canvas.KEY_NUM8:	return 208;
            case Canvas.KEY_NUM9:	return 209;
            case Canvas.KEY_STAR:	return 212;
            case Canvas.KEY_POUND:	return 211;

            default:
                // The order of these comparisons decides ties. If two found keys share a code, the
                // earlier test wins, so a left soft key equal to the clear key maps to -201.
                if (keyCode == leftSoftKey)	// found if getKeyName() presented on your platform
                    return -201;

                if (keyCode == rightSoftKey)
                    return -202;

                if (keyCode == clearKey)
                    return -204;

                if (keyCode == menuKey)
                    return -205;

                if (keyCode == thirdSoftKey)
                    return -203;

                int gameAction = 0; 

                // Code -50 always maps to -207 on every platform, but only after the five found
                // keys have had their chance.
                if (keyCode == -50)
                    return -207;

                try {
                    // getGameAction throws for key codes that are not mapped
                    gameAction = canvas.getGameAction (keyCode);
                } catch (IllegalArgumentException iae) { return 254; }

                // Directional and fire game actions map to 221 to 225. Codes with no game action,
                // or ones getGameAction rejects, map to 254.
                if (gameAction == Canvas.UP)	return 221;
                if (gameAction == Canvas.RIGHT)	return 224;
                if (gameAction == Canvas.DOWN)	return 222;
                if (gameAction == Canvas.LEFT)	return 223;
                if (gameAction == Canvas.FIRE)	return 225;
                return 254;
        }
    }

    public static KeyMapper getInstance ()
    {
        return instance;
    }
}
