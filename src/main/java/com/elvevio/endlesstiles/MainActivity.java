package com.elvevio.endlesstiles;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;

/**
 * Hosts the game view and plays the chosen song. A Visualizer feeds the song's spectrum into
 * GameState.
 */
public class MainActivity extends Activity implements GameOverListener {	
	
	MediaPlayer mediaPlayer;
	Visualizer visualizer;
	GameView gameView;
	int barCount = 64;
	float[] spectrum = new float[barCount];
	int sampleRate = 8000;

	/**
	 * A non-empty songPath holds a picked file path. Otherwise songResId holds the raw resource
	 * id of a bundled song.
	 */
	private void startMusic() {
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC); 
		//acquire the media player
		if (GameState.getInstance().songPath != "") {
			mediaPlayer = MediaPlayer.create(this, Uri.parse(new File(GameState.getInstance().songPath).toString()));
		}
		else {
			mediaPlayer = MediaPlayer.create(this, GameState.getInstance().songResId);
		}
		
		//initialize visualizer
		setupVisualizer();
		//enable visualizer
		visualizer.setEnabled(true);
		//listener called when playback completes
		mediaPlayer.setOnCompletionListener(new SongCompletionListener(this));
		// Playback starts only after the visualizer is enabled and the completion listener is
		// attached.
		mediaPlayer.start();
	}
	
	//initialize visualizer
	private void setupVisualizer() {
		//attach to the media player's audio session
		visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
		//set capture size
		visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
		//set listener
		visualizer.setDataCaptureListener(new VisualizerListener(this), Visualizer.getMaxCaptureRate()/2, false, true);
	}
	
	/**
	 * Either outcome closes the game screen and opens a result screen, which reads the score from
	 * GameState.
	 */
	@Override
	public void onGameOver(boolean won) {
		if (won) {
			finish();
			Intent intent = new Intent(this, SuccessActivity.class);
			startActivity(intent);
		}
		else {
			finish();
			Intent intent = new Intent(this, FailActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Keeps GameState's screen size in step with the size passed to layoutTiles. Note the
	 * argument order is height, then width.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    Display display = getWindowManager().getDefaultDisplay();
	    int width = display.getWidth();
	    int height = display.getHeight();
	    
	    GameState.getInstance().screenHeight = height;
	    GameState.getInstance().screenWidth = width;
	    
	    gameView.layoutTiles(height, width);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
	    // The screen size goes into GameState before the music and the view are created.
	    Display display = getWindowManager().getDefaultDisplay();
	    int width = display.getWidth();
	    int height = display.getHeight();

	    GameState.getInstance().screenHeight = height;
	    GameState.getInstance().screenWidth = width;
	    
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        	                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
   
        try
        {
        	startMusic();
        	gameView = new GameView(this);
        	gameView.setGameOverListener(this);
        	setContentView(gameView);
        }
        catch(Exception e) {
        	// Any exception while starting the song (a file the player can't open gives no player)
        	// or building the view shows this dialog, and its OK button closes the activity.
        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        	alertDialogBuilder.setPositiveButton("OK", new ProblemDismissListener(this));
        	alertDialogBuilder.setMessage("Problem");
        	AlertDialog alertDialog = alertDialogBuilder.create();
        	alertDialog.show();
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
    @Override
	protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the activity and the process. Volume keys go on to default handling, which sets
        // the music volume; every other key returns true, so none reaches it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
        	System.exit(0);
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
        	return super.onKeyDown(keyCode, event);
        }

        return true;
    }
    
    @Override
    protected void onPause(){
        super.onPause();
        
        // Releases only when the activity is finishing; a plain pause keeps the song playing.
        // After SongCompletionListener has released the player, mediaPlayer is null and this is
        // skipped.
        if (isFinishing() && mediaPlayer != null){
        	visualizer.release();
    		mediaPlayer.release();
            mediaPlayer = null;
        }
    }    

	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
