package com.elvevio.endlesstiles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shown after a won game. It displays the score left in GameState and offers a retry.
 */
public class SuccessActivity extends Activity implements View.OnClickListener {
	Button retryButton;
	TextView scoreView;
	TextView hintView;

	@Override
	public void onClick(View v) {
		// Retry closes this screen before opening SetupActivity, so Back does not return here.
		if (v == retryButton) {
			finish();
			Intent intent = new Intent(this, SetupActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.success_activity);
	    
	    retryButton = findViewById(R.id.button1);
	    retryButton.setOnClickListener(this);
	    // Text size is scaled by display density; on a density-2.0 screen this gives 16 × 2.0 =
	    // 32.
	    retryButton.setTextSize(getResources().getDisplayMetrics().density * 16);
	    
	    scoreView = findViewById(R.id.textView1);
	    scoreView.setText(Integer.toString(GameState.getInstance().score));
	    scoreView.setTextSize(getResources().getDisplayMetrics().density * 16);
	    
	    hintView = findViewById(R.id.textView2);
	    hintView.setTextSize(getResources().getDisplayMetrics().density * 16);
	}
}
