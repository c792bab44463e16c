/*
 * Drives the version check from the main menu of the headless emulator and checks the form's text
 * and button actions for three values of VersionServer.newest: the same version, a newer one and
 * one that cannot be read. Only the newer version adds a button with the GO:download action.
 */
package com.jarbull.jbf;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.FormButton;

/** Check version in the main menu, answered by the version stand-in from config.enc's version. */
public class VersionCheckTest {
    private static JBMIDlet midlet;

    /**
     * Starts the emulator only on the first call, then fires CHECK:C0 and returns the form text
     * followed by each visible button's action in brackets, as in "... [VN:M0]".
     */
    private static String check() {
        if (midlet == null) {
            Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml",
                "--appclassloader", "system", "unnamed.GameMidlet"});
            midlet = (JBMIDlet) MIDletBridge.getCurrentMIDlet();
        }
        midlet.action("CHECK:C0");
        Vector buttons = midlet.getForm().getVisibleButtons();
        String text = midlet.getForm().getText();
        for (int i = 0; i < buttons.size(); i++) {
            text += " [" + ((FormButton) buttons.elementAt(i)).getAction() + "]";
        }
        return text;
    }

    @Test
    public void theCheckTellsWhetherANewerVersionExists() {
        VersionServer.newest = "1.0.0";
        assertEquals("You have the newest version. [VN:M0]", check());
        VersionServer.newest = "1.2";
        assertEquals("A new version is available.;Choose Download to get it. [VN:M0] [GO:download]", check());
        VersionServer.newest = "unknown";
        assertEquals("The version check failed.;Please try again later. [VN:M0]", check());
        // VN:M0 leaves the result form for the main menu.
        midlet.action("VN:M0");
        assertEquals("Main menu", midlet.getForm().getTitle());
    }
}
