/*
 * Stand-in for the maker's com.jarbull.jbf framework, which cannot be had: draws a MenuForm form
 * (title, its text split at ';', its visible buttons with the selected one marked) on a plain
 * canvas. Up and down move the selection, fire runs the selected button's action.
 */
package com.jarbull.jbf;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.FormButton;
import unnamed.MenuForm;

final class MenuCanvas extends Canvas {
    private final JBMIDlet midlet;
    MenuForm form;

    MenuCanvas(JBMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    protected void paint(Graphics g) {
        Font font = Font.getDefaultFont();
        int line = font.getHeight() + 2;
        g.setColor(0x000033);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xFFFF66);
        g.drawString(form.getTitle(), getWidth() / 2, 10, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xFFFFFF);
        int y = 20 + line;
        String text = form.getText();
        while (text.length() > 0) {
            int end = text.indexOf(';');
            g.drawString(end < 0 ? text : text.substring(0, end), 10, y, Graphics.TOP | Graphics.LEFT);
            text = end < 0 ? "" : text.substring(end + 1);
            y += line;
        }
        Vector buttons = form.getVisibleButtons();
        y += line / 2;
        for (int i = 0; i < buttons.size(); i++) {
            FormButton button = (FormButton) buttons.elementAt(i);
            String label = button.getLabel();
            if (button.getAction().startsWith("SET:")) {
                label += ": " + ResourceManager.getInstance().settings.getSetting(button.getAction().substring(4));
            }
            if (i == form.getSelectedIndex()) {
                g.setColor(0x3366CC);
                g.fillRect(20, y - 1, getWidth() - 40, line);
            }
            g.setColor(0xFFFFFF);
            g.drawString(label, getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
            y += line + 2;
        }
    }

    protected void keyPressed(int keyCode) {
        int gameAction = getGameAction(keyCode);
        if (gameAction == UP) {
            form.selectPrevious();
        } else if (gameAction == DOWN) {
            form.selectNext();
        } else if (gameAction == FIRE && form.getVisibleButtons().size() > 0) {
            midlet.action(((FormButton) form.getVisibleButtons().elementAt(form.getSelectedIndex())).getAction());
        }
        repaint();
    }
}
