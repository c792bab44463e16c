/*
 * Stand-in for the maker's com.jarbull.jbf framework, which cannot be had: a GameCanvas whose run()
 * is started once, in its own thread, the first time the canvas is shown. A flush that a paint
 * of the canvas causes (MicroEmulator's flushGraphics repaints through paint) draws nothing more,
 * as on a phone, where flushGraphics doesn't call paint. The keys 2, 4, 6, 8 and 5 are the game
 * actions up, left, right, down and fire, as on a phone, so that getKeyStates reports them.
 */
package com.jarbull.jbf;

import javax.microedition.lcdui.game.GameCanvas;

public abstract class BaseCanvas extends GameCanvas implements Runnable {
    /** True while the canvas' thread should go on. */
    public boolean active;
    private Thread thread;
    private boolean flushing;

    protected BaseCanvas() {
        super(false);
    }

    protected void showNotify() {
        if (thread == null) {
            active = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    public int getGameAction(int keyCode) {
        switch (keyCode) {
            case KEY_NUM2: return UP;
            case KEY_NUM4: return LEFT;
            case KEY_NUM6: return RIGHT;
            case KEY_NUM8: return DOWN;
            case KEY_NUM5: return FIRE;
            default: return super.getGameAction(keyCode);
        }
    }

    public void flushGraphics() {
        if (!flushing) {
            flushing = true;
            try {
                super.flushGraphics();
            } finally {
                flushing = false;
            }
        }
    }
}
