/*
 * Render loop for a SurfaceView. While running stays true, it locks the holder's canvas, has the
 * view render a frame while holding the holder's lock, and posts the canvas in finally. running is
 * volatile, so setRunning(false) called from another thread ends the loop after the current frame.
 */
package com.elvevio.endlesstiles;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class GameThread extends Thread {
    private SurfaceHolder holder;
    private GameView view;
    private volatile boolean running;

    public GameThread(SurfaceHolder holder, GameView view) {
        this.holder = holder;
        this.view = view;
    }

    public void setRunning(boolean run) {
        running = run;
    }

    @Override
    public void run() {
        Canvas canvas;
        while (running) {
            canvas = null;
            try {
                canvas = holder.lockCanvas();
                synchronized (holder) {
                    view.render(canvas);
                }
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
