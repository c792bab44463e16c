/*
 * Stand-in for the maker's com.jarbull.jbf framework, which cannot be had: a GameCanvas whose run()
 * is started once, in its own thread, the first time the canvas is shown. A flush that a paint
 * of the canvas causes (MicroEmulator's flushGraphics repaints through paint) draws nothing more,
 * as on a phone, where flushGraphics doesn't call paint.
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
