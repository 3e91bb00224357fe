/*
 * Eagerly built single instance that holds state shared across the game. GameView reads screen
 * size, wave and offsetY from it each frame and adds to score, and SetupSeekListener sets offsetY.
 */
package com.elvevio.endlesstiles;

import android.graphics.Rect;

import java.util.ArrayList;

//Singleton
public class GameState {

    //Make singleton from Eager loading
    static final GameState instance = new GameState();
    String songPath;
    int score;
    int songResId;
    int wave;
    int offsetY;
    int gridSize = 10;
    int screenWidth;
    int screenHeight;
    Rect screenRect = new Rect();
    Rect safeRect = new Rect();
    int scale;
    ArrayList pendingTiles = new ArrayList();

    private GameState() {

    }

    public static GameState getInstance() {
        return instance;
    }

}
