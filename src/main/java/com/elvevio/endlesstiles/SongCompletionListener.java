/*
 * Runs when the song ends: it stops the visualizer, releases the player and reports game over to
 * the view. Clearing mediaPlayer lets MainActivity.onPause skip a second release.
 */
package com.elvevio.endlesstiles;

import android.media.MediaPlayer;

class SongCompletionListener implements MediaPlayer.OnCompletionListener {
	final MainActivity owner;
	
	SongCompletionListener(MainActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.visualizer.setEnabled(false);
    	owner.mediaPlayer.release();
    	owner.mediaPlayer = null;
    	owner.gameView.notifyGameOver();	
	}
}
