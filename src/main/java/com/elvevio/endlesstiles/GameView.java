/*
 * A falling-tile tapping game drawn on a SurfaceView. GameThread calls render each frame, which
 * paints the background and then calls draw. draw spawns a tile above the screen when the newest
 * one has moved past the top edge, paints each tile, and moves each tile down by GameState's
 * offsetY. A tap on the oldest tile removes it and adds to the score; a miss, or a tile reaching
 * the screen height, sets gameOver, stops the thread and calls each listener with false. draw,
 * onTouchEvent and layoutTiles are synchronized on the view, so two of them never change the tile
 * list at once.
 */
package com.elvevio.endlesstiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
    int count = 0;
    PointF touchStart = new PointF();
    PointF touchPoint = new PointF();
    float zoom = 1;
    float panOffset = 0;
    private float[] matrixValues = new float[9];
    Rect clipBounds = new Rect(0, 0, 0, 0);
    private float initialScale, initialSpeed;
    int tileCount = 0;
    /**
     * Listeners get onGameOver(false) on a loss from a missed tap or from a tile reaching the
     * bottom, and onGameOver(true) from notifyGameOver.
     */
    ArrayList<GameOverListener> gameOverListeners = new ArrayList<GameOverListener>();
    int lastScore = 0;
    int lastLevel = 0;
    int hits = 0;
    int misses = 0;
    private GameThread renderThread;
    ArrayList<Tile> tiles = new ArrayList<Tile>();
    Context context;
    /**
     * Set on the first loss and never cleared here; it keeps a loss from being reported twice and
     * makes render fill the screen red.
     */
    boolean gameOver = false;

    /**
     * The thread is built now but only started in surfaceCreated, once there is a surface to lock.
     */
    public GameView(Context context) {
        super(context);
        this.context = context;
        getHolder().addCallback(this);
        renderThread = new GameThread(getHolder(), this);
        setFocusable(true);
    }

    /**
     * Extracts the index of the pointer that changed from the packed action; for example, an
     * action of 0x0105 (pointer down, index 1) gives (0x0105 & 0xff00) >> 8 = 1.
     */
    private int getPointerIndex(MotionEvent event) {
        final int action = event.getAction();
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }

    /**
     * Each tile is a quarter of the screen in both directions, has its top-left corner at (x, y)
     * and has an empty label; on a 1080 by 1920 screen it is 270 by 480.
     */
    private void addTile(int x, int y, String label) {
        tiles.add(new Tile(new RectF(x, y, x + GameState.getInstance().screenWidth / 4, y + GameState.getInstance().screenHeight / 4), ""));
    }

    private void reset() {
        initialScale = 1;
        initialSpeed = 0.1f;
    }

    /**
     * Clears all tiles and leaves one tile labelled OK in the top-left quarter.
     */
    private void rebuildTiles(int width, int height) {
        tiles.clear();
        tiles.add(new Tile(new RectF(0, 0, GameState.getInstance().screenWidth / 4, GameState.getInstance().screenHeight / 4), "OK"));
    }

    /**
     * Stops the render loop and reports the game with true to every listener, without setting
     * gameOver.
     */
    public void notifyGameOver() {
        GameView.this.renderThread.setRunning(false);
        for (GameOverListener listener : this.gameOverListeners) {
            listener.onGameOver(true);
        }
    }

    public synchronized void layoutTiles(int width, int height) {
        rebuildTiles(width, height);
    }

    /**
     * Clears to white each frame; after a loss, red is painted over it before the tiles are drawn
     * again.
     */
    public void render(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (gameOver) {
            canvas.drawColor(Color.RED);
        }
        draw(canvas);
    }

    @Override
    public synchronized void draw(Canvas canvas) {
        try {
            Paint paint = new Paint();
            paint.setColor(Color.LTGRAY);
            float textSize = 15;
            // Text size grows with screen width: 720 gives 25, 1080 gives 30, 1440 gives 35, and
            // widths of 600 or less give 15.
            if ((GameState.getInstance().screenWidth > 600) && (GameState.getInstance().screenWidth < 801)) {
                textSize = 25;
            } else if ((GameState.getInstance().screenWidth > 801) && (GameState.getInstance().screenWidth < 1201)) {
                textSize = 30;
            } else if ((GameState.getInstance().screenWidth > 1201) && (GameState.getInstance().screenWidth < 2000)) {
                textSize = 35;
            } else if ((GameState.getInstance().screenWidth > 2000) && (GameState.getInstance().screenWidth < 3001)) {
                textSize = 50;
            } else if ((GameState.getInstance().screenWidth > 3000)) {
                textSize = 75;
            } else {
                textSize = 15;
            }
            paint.setTextSize(textSize);
            int wave = GameState.getInstance().wave;
            boolean addWave = false;
            // A tile is spawned when none exist or when the newest one's top has passed below y =
            // 0. New tiles start at minus a quarter of the screen height, so with height 1920 and
            // offsetY 9 a tile starts at -480 and its top passes 0 after 54 frames.
            if (tiles.isEmpty()) {
                addWave = true;
            } else {
                Tile tile = tiles.get(tiles.size() - 1);
                if (tile.getBounds().top > 0) {
                    addWave = true;
                }
            }
            // The wave picks the column: 1 or less gives the first, 2 the second, 3 the third, and
            // above 3 the last; on a 1080-wide screen wave 3 spawns at x = 540. From wave 60 on,
            // no tiles are spawned.
            if (addWave && (wave < 60)) {
                if (wave <= 1) {
                    addTile(0, -GameState.getInstance().screenHeight / 4, Integer.toString(wave));
                } else if ((wave > 1) && (wave <= 2)) {
                    addTile(GameState.getInstance().screenWidth / 4, -GameState.getInstance().screenHeight / 4, Integer.toString(wave));
                } else if ((wave > 2) && (wave <= 3)) {
                    addTile(GameState.getInstance().screenWidth * 2 / 4, -GameState.getInstance().screenHeight / 4, Integer.toString(wave));
                } else if (wave > 3) {
                    addTile(GameState.getInstance().screenWidth * 3 / 4, -GameState.getInstance().screenHeight / 4, Integer.toString(wave));
                }

            }

            for (int i = 0; i < tiles.size(); i++) {
                paint.setColor(Color.LTGRAY);
                // The inset is a twentieth of the tile height, 24 for a 480-high tile. It serves
                // as the corner radius and as the shift of the light gray shadow drawn under the
                // gray tile.
                int inset = (int) tiles.get(i).getBounds().height() / 20;
                canvas.drawRoundRect(new RectF(tiles.get(i).getBounds().left + inset, tiles.get(i).getBounds().top + inset, tiles.get(i).getBounds().right + inset, tiles.get(i).getBounds().bottom + inset), inset, inset, paint);
                paint.setColor(Color.GRAY);
                canvas.drawRoundRect(tiles.get(i).getBounds(), inset, inset, paint);
                paint.setColor(Color.RED);
                // Without a bitmap, the label is centered horizontally by subtracting half its
                // measured width, with its baseline at the tile's vertical center.
                if (tiles.get(i).getBitmap() == null) {
                    canvas.drawText(tiles.get(i).getLabel(), tiles.get(i).getBounds().centerX() - paint.measureText(tiles.get(i).getLabel()) / 2, tiles.get(i).getBounds().centerY(), paint);
                } else {
                    // The bitmap is scaled each frame to a square of the shorter side minus two
                    // insets, so a 270 by 480 tile with inset 24 gets 222 by 222, centered in the
                    // tile.
                    int bitmapHeight = (int) tiles.get(i).getBounds().height();
                    int bitmapWidth = (int) tiles.get(i).getBounds().width();
                    int bitmapSize = (bitmapWidth < bitmapHeight ? bitmapWidth : bitmapHeight) - (inset * 2);
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(tiles.get(i).getBitmap(), bitmapSize, bitmapSize, false);
                    canvas.drawBitmap(scaledBitmap, tiles.get(i).getBounds().centerX() - bitmapSize / 2, tiles.get(i).getBounds().centerY() - bitmapSize / 2, paint);
                }
                // Tiles whose top is still above screenHeight move down by offsetY. A tile that
                // reaches it stops the loop and reports a loss, unless the game is already lost.
                if ((int) tiles.get(i).getBounds().top < GameState.getInstance().screenHeight) {
                    RectF newBounds = tiles.get(i).getBounds();
                    newBounds.top += GameState.getInstance().offsetY;
                    newBounds.bottom += GameState.getInstance().offsetY;
                    tiles.get(i).setBounds(newBounds);
                } else if (!gameOver) {
                    gameOver = true;
                    GameView.this.renderThread.setRunning(false);
                    for (GameOverListener listener : this.gameOverListeners) {
                        listener.onGameOver(false);
                    }
                }
            }
        } catch (RuntimeException e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        return super.onKeyDown(keyCode, msg);
    }

    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK drops the pointer index bits so that secondary pointer events match the
        // POINTER_DOWN and POINTER_UP cases.
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            // Only a touch inside the first tile, the oldest, counts: that tile is removed and the
            // score rises by one. Any other touch, including one when no tiles exist, sets
            // gameOver and ends the game, once: a tap after the loss is not reported again.
            case MotionEvent.ACTION_DOWN: {
                boolean foundCorrectTile = false;
                // Only index 0 is tested. After removing it, the loop moves on to index 1, so the
                // tile that has just become first is not tested by the same tap, and one tap
                // removes at most one tile.
                for (int i = 0; i < tiles.size(); i++) {
                    if (i == 0) {
                        if (tiles.get(i).containsPoint((int) event.getX(), (int) event.getY())) {
                            tiles.remove(i);
                            GameState.getInstance().score += 1;
                            foundCorrectTile = true;
                        }
                    }
                }
                if (!foundCorrectTile && !gameOver) {
                    gameOver = true;
                    GameView.this.renderThread.setRunning(false);
                    for (GameOverListener listener : this.gameOverListeners) {
                        listener.onGameOver(false);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int pointerIndex = getPointerIndex(event);
                final int pointerId = event.getPointerId(pointerIndex);

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int pointerCount = event.getPointerCount();

                for (int i = 0; i < pointerCount; i++) {
                    if (event.getPointerId(i) == 0) {
                        // first pointer is looked up but not acted on
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                int pointerId = event.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = getPointerIndex(event);
                final int pointerId = event.getPointerId(pointerIndex);
                break;
            }

        }
        // Returning true claims every event, so the view keeps receiving the rest of each gesture.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining window focus calls reset, which sets initialScale and initialSpeed.
        if (hasWindowFocus) {
            reset();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A Thread can be started only once, so this relies on surfaceDestroyed having replaced
        // the finished thread before a new surface arrives.
        renderThread.setRunning(true);
        renderThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the render thread and waits for it to finish, retrying the join after each
        // interruption. A finished thread can't start again, so the next surface gets a new one.
        renderThread.setRunning(false);
        boolean retry = true;
        while (retry) {
            try {
                renderThread.join();
                retry = false;
            } catch (InterruptedException e) {

            }
        }
        renderThread = new GameThread(getHolder(), this);
    }

    /**
     * Adds to the list rather than replacing; a listener added twice is called twice.
     */
    public void setGameOverListener(GameOverListener listener) {
        gameOverListeners.add(listener);
    }
}
