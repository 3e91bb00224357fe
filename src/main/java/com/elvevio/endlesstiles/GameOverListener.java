package com.elvevio.endlesstiles;

/**
 * MainActivity sends true to SuccessActivity and false to FailActivity.
 */
public interface GameOverListener {
    public abstract void onGameOver(boolean won);
}
