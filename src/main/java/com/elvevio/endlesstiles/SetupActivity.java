/*
 * Start screen where the player picks a bundled song or opens the file browser, and where the
 * saved seek-bar level sets GameState.offsetY. Each path resets GameState.score to 0 before
 * MainActivity runs. A bundled song finishes this screen at once. The folder route leaves it open,
 * and FileConfirmListener later closes it through the static instance field. The screen also hosts
 * a banner ad whose pause, resume and destroy follow the activity's own lifecycle.
 */
package com.elvevio.endlesstiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SetupActivity extends Activity implements View.OnClickListener
{	
	Button folderButton;
	Button headachesButton;
	Button influenzaButton;
	TextView statusView;
	private SeekBar seekBar;
	TextView progressLabel;
	boolean flag = false;
	private AdView adView;
	SharedPreferences prefs;
	/**
	 * Set in onCreate so FileConfirmListener can finish this screen once a file is confirmed.
	 */
	public static Activity instance;
	/**
	 * Added to the saved seek value to give GameState.offsetY.
	 */
	int baseLevel = 4;
	
	@Override
	public void onClick(View v) {
		// Leaving this screen running lets Back from the browser return here, and
		// FileConfirmListener finishes it later.
		if (v == folderButton) {
			GameState.getInstance().score = 0;
			Intent intent = new Intent(this, FolderActivity.class);
			startActivity(intent);
		}
		// The bundled-song buttons clear songPath, so MainActivity plays the raw resource stored
		// in songResId.
		if (v == headachesButton) {
			finish();
			GameState.getInstance().score = 0;
			GameState.getInstance().songPath = "";
			GameState.getInstance().songResId = R.raw.headaches;
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		if (v == influenzaButton) {
			finish();
			GameState.getInstance().score = 0;
			GameState.getInstance().songPath = "";
			GameState.getInstance().songResId = R.raw.influenza;
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.setup_activity);
	    
	    instance = this;
	    
	    folderButton = findViewById(R.id.button1);
	    folderButton.setOnClickListener(this);
	    // The size passed is 16 times the display density, e.g. 32 at density 2.0, and is the same
	    // for all three buttons.
	    folderButton.setTextSize(getResources().getDisplayMetrics().density * 16);
	    headachesButton = findViewById(R.id.button2);
	    headachesButton.setOnClickListener(this);
	    headachesButton.setTextSize(getResources().getDisplayMetrics().density * 16);
	    influenzaButton = findViewById(R.id.button3);
	    influenzaButton.setOnClickListener(this);
	    influenzaButton.setTextSize(getResources().getDisplayMetrics().density * 16);
	    
	    statusView = findViewById(R.id.textView1);
	    statusView.setVisibility(View.INVISIBLE);
	    statusView.setBackgroundColor(Color.WHITE);
	    
	    prefs = getSharedPreferences("EndlesstilesPrefs", Context.MODE_PRIVATE);
	    // The level defaults to 0 when nothing has been saved under "seek".
	    int value = prefs.getInt("seek", 0);
	    
	    seekBar = findViewById(R.id.seekBar1);
	    // A negative stored level is overwritten with 0 and committed, so offsetY is never below
	    // baseLevel; for example, stored 3 gives offsetY 7 and stored -2 gives 4.
	    if (value < 0) {
	    	SharedPreferences.Editor ed = prefs.edit();
	    	ed.putInt("seek", 0);
	    	ed.commit();
	    	value = 0;
	    }
	    GameState.getInstance().offsetY = baseLevel + value;
	    seekBar.setProgress(value);
	    
	    progressLabel = findViewById(R.id.textViewProgress);
	    // The label reads as progress over maximum, such as "3/10".
	    progressLabel.setText(seekBar.getProgress() + "/" + seekBar.getMax());
	    
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.setAdListener(new SetupAdListener(this));

        LinearLayout linearLayout = findViewById(R.id.linearLayoutBanner);
        linearLayout.addView(adView);    
        
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
        // The seek listener is attached only after the starting progress is set, so setProgress
        // above doesn't reach it.
        seekBar.setOnSeekBarChangeListener(
        		new SetupSeekListener(this)	        );
	}
	@Override
	public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
	}

	@Override
	public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}
}
