/*
 * Stand-in for the maker's com.jarbull.jbf framework, which cannot be had: a MIDlet that shows the
 * game's menus as unnamed.MenuForm forms on a MenuCanvas and calls the game's hooks: c(String)
 * to start or continue, b() to pause and save, d(String) for the pause-menu commands and c() to
 * close the game.
 */
package com.jarbull.jbf;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.FormButton;
import unnamed.MenuForm;

public abstract class JBMIDlet extends MIDlet {
    /** The game canvas, shown after a start, a continue and each pause-menu command. */
    protected Displayable a_2;
    private MenuCanvas menu;
    private boolean gameOpen;
    private final MenuForm mainForm = new MenuForm("Main menu");
    private final MenuForm settingsForm = new MenuForm("Settings");
    private final MenuForm pauseForm = new MenuForm("Paused");
    private final MenuForm topForm = new MenuForm("Top scores");
    private final MenuForm checkForm = new MenuForm("Check version");

    protected JBMIDlet() {
        ResourceManager.getInstance().midlet = this;
        mainForm.addButton(new FormButton("New game", "START", null));
        mainForm.addButton(new FormButton("Continue", "CONTINUE", "lastlevel"));
        mainForm.addButton(new FormButton("Settings", "VN:M2", null));
        mainForm.addButton(new FormButton("Top scores", "TOP:T0", null));
        mainForm.addButton(new FormButton("Check version", "CHECK:C0", null));
        mainForm.addButton(new FormButton("Exit", "EXIT", null));
        settingsForm.addButton(new FormButton("Difficulty", "SET:M2-difficulty", null));
        settingsForm.addButton(new FormButton("Vibration", "SET:M2-vibration", null));
        settingsForm.addButton(new FormButton("Back", "VN:M0", null));
        pauseForm.addButton(new FormButton("Continue", "CMD:none", null));
        pauseForm.addButton(new FormButton("Restart level", "CMD:restart", null));
        pauseForm.addButton(new FormButton("Restart game", "CMD:restartgame", null));
        pauseForm.addButton(new FormButton("Next level", "CMD:lastlevel", null));
        pauseForm.addButton(new FormButton("Main menu", "MENU", null));
        topForm.addButton(new FormButton("Submit", "TOP:submit", null));
        topForm.addButton(new FormButton("Back", "VN:M0", null));
        checkForm.addButton(new FormButton("Back", "VN:M0", null));
        checkForm.addButton(new FormButton("Download", "GO:download", null));
    }

    protected void startApp() {
        if (menu == null) {
            menu = new MenuCanvas(this);
            showForm(mainForm, null);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (gameOpen) {
            gameOpen = false;
            c();
        }
    }

    /** Starts a new game ("start") or resumes the saved one ("continue"). */
    protected abstract void c(String command);

    /** Pauses the game and saves its progress. */
    protected abstract void b();

    /** Runs a pause-menu command. */
    protected abstract void d(String command);

    /** Closes the game. */
    protected abstract void c();

    /** Pauses and saves the game, then shows the pause menu. */
    public void openPauseMenu() {
        b();
        showForm(pauseForm, null);
    }

    /** The form on screen, for the menu canvas and for tests. */
    public MenuForm getForm() {
        return menu == null ? null : menu.form;
    }

    private void showForm(MenuForm form, String state) {
        form.applyState(state);
        menu.form = form;
        Display.getDisplay(this).setCurrent(menu);
        menu.repaint();
    }

    private void showGame() {
        gameOpen = true;
        Display.getDisplay(this).setCurrent(a_2);
    }

    /** Runs a button's action, or a command the game handed to ResourceManager.execute. */
    public void action(String action) {
        if (action.equals("START")) {
            c("start");
            showGame();
        } else if (action.equals("CONTINUE")) {
            c("continue");
            showGame();
        } else if (action.startsWith("CMD:")) {
            d(action.substring(4));
            showGame();
        } else if (action.equals("MENU")) {
            closeGame();
            showForm(mainForm, null);
        } else if (action.equals("VN:M0") || action.equals("GO:download")) {
            showForm(mainForm, null);
        } else if (action.equals("VN:M2")) {
            showForm(settingsForm, null);
        } else if (action.startsWith("SET:")) {
            String key = action.substring(4);
            String value = ResourceManager.getInstance().settings.getSetting(key);
            String[] values = key.endsWith("difficulty") ? new String[] {"EASY", "NORMAL", "HARD"} : new String[] {"ON", "OFF"};
            int next = 0;
            for (int i = 0; i < values.length; i++) {
                if (values[i].equals(value)) {
                    next = (i + 1) % values.length;
                }
            }
            ResourceManager.getInstance().settings.put(key, values[next]);
            menu.repaint();
        } else if (action.equals("TOP:T0")) {
            // Opened from the main menu, or by a finished game that closes itself right after.
            gameOpen = false;
            showForm(topForm, "top:start");
        } else if (action.equals("TOP:submit")) {
            showForm(topForm, TopScoreServer.submit(ResourceManager.getInstance().store) ? "top:success" : "top:error");
        } else if (action.equals("CHECK:C0")) {
            showForm(checkForm, "check:start");
            String answer = VersionServer.check(getFontConfigVersion());
            showForm(checkForm, answer == null ? "check:error" : "check:success:" + answer);
        } else if (action.equals("EXIT")) {
            closeGame();
            notifyDestroyed();
        }
    }

    private String getFontConfigVersion() {
        String version = ResourceManager.getInstance().getFontConfig().getGameVersion();
        return version != null ? version : getAppProperty("MIDlet-Version");
    }

    private void closeGame() {
        if (gameOpen) {
            gameOpen = false;
            c();
            if (a_2 instanceof BaseCanvas) {
                ((BaseCanvas) a_2).active = false;
            }
        }
    }
}
