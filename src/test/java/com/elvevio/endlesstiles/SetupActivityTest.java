/*
 * Robolectric tests of the start screen and both result screens, plus helpers the other test
 * classes use. launch stores the saved level and opens whatever launcher activity the manifest
 * names. follow builds the activity another one started last and checks its class. addSong
 * registers a bundled song's duration so the game's media player can prepare it. The tests check
 * the level seek bar and its label, the level written back to preferences, the offset it sets in
 * GameState, the song buttons and banner, and that both result screens show the score and lead
 * back.
 */
package com.elvevio.endlesstiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

	/** Saves the level, then opens the launcher activity that the manifest names, as the launcher does. */
	static SetupActivity launch(int savedLevel) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the activity reads this level when it is created.
		context.getSharedPreferences("EndlesstilesPrefs", Context.MODE_PRIVATE).edit().putInt("seek", savedLevel).commit();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Going through the launch intent checks the manifest's launcher entry; the cast fails if
		// that is not SetupActivity.
		Class<?> launcher = Class.forName(intent.getComponent().getClassName());
		return (SetupActivity) Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup().get();
	}

	/** Follows the activity that `from` started last, as Android would start it. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// setup() takes the new activity through creation to resumed and visible, as the system
		// would.
		return Robolectric.buildActivity(expected, next).setup();
	}

	/** Registers a bundled song with the host's media player, as a device would find it. */
	static void addSong(int rawId, int durationMs) {
		// The shadow player looks up media info by data source, so the key must be the
		// android.resource URI of this package and raw id.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.elvevio.endlesstiles/" + rawId),
				new ShadowMediaPlayer.MediaInfo(durationMs, 0));
	}

	@Test
	public void startScreenShowsSavedLevelAndBanner() throws Exception {
		SetupActivity setup = launch(3);
		SeekBar seekBar = (SeekBar) setup.findViewById(R.id.seekBar1);
		// Saved level 3 gives progress 3 of 10 and offsetY 7; levels 0 and 6 in the tests below
		// give 4 and 10.
		assertEquals(3, seekBar.getProgress());
		assertEquals(10, seekBar.getMax());
		assertEquals("3/10", setup.progressLabel.getText().toString());
		assertEquals(7, GameState.getInstance().offsetY);
		assertEquals("Headaches", setup.headachesButton.getText().toString());
		assertEquals("Influenza", setup.influenzaButton.getText().toString());
		LinearLayout banner = (LinearLayout) setup.findViewById(R.id.linearLayoutBanner);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		assertEquals(View.VISIBLE, setup.statusView.getVisibility());
	}

	@Test
	public void negativeSavedLevelIsWrittenBackAsZero() throws Exception {
		// A negative saved level shows, and is saved back, as 0.
		SetupActivity setup = launch(-2);
		assertEquals(0, setup.prefs.getInt("seek", -1));
		assertEquals("0/10", setup.progressLabel.getText().toString());
		assertEquals(4, GameState.getInstance().offsetY);
	}

	@Test
	public void movingTheSeekBarSavesTheLevel() throws Exception {
		SetupActivity setup = launch(0);
		SeekBar seekBar = (SeekBar) setup.findViewById(R.id.seekBar1);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(seekBar);
		seekBar.setProgress(6);
		// The label does not change while the bar is dragged. It changes only when the touch
		// stops, which also saves the level and sets the offset.
		assertEquals("0/10", setup.progressLabel.getText().toString());
		listener.onStopTrackingTouch(seekBar);
		assertEquals("6/10", setup.progressLabel.getText().toString());
		assertEquals(6, setup.prefs.getInt("seek", -1));
		assertEquals(10, GameState.getInstance().offsetY);
	}

	@Test
	public void influenzaOpensTheGamePlayingIt() throws Exception {
		addSong(R.raw.influenza, 3000);
		SetupActivity setup = launch(0);
		// A score and a picked file path from before are set so that the button is seen to reset
		// them.
		GameState.getInstance().score = 5;
		GameState.getInstance().songPath = "/some/file.mp3";
		setup.influenzaButton.performClick();
		assertTrue(setup.isFinishing());
		assertEquals(0, GameState.getInstance().score);
		assertEquals("", GameState.getInstance().songPath);
		assertEquals(R.raw.influenza, GameState.getInstance().songResId);
		MainActivity game = follow(setup, MainActivity.class).get();
		assertTrue(game.mediaPlayer.isPlaying());
		assertEquals(R.raw.influenza, shadowOf(game.mediaPlayer).getSourceResId());
	}

	@Test
	public void resultScreensShowScoreAndRetry() throws Exception {
		GameState.getInstance().score = 12;
		// Both result screens show the GameState score in textView1 and go back to the start
		// screen from button1.
		for (Class<? extends Activity> screen : new Class[] {FailActivity.class, SuccessActivity.class}) {
			Activity result = Robolectric.buildActivity(screen).setup().get();
			assertEquals("12", ((TextView) result.findViewById(R.id.textView1)).getText().toString());
			result.findViewById(R.id.button1).performClick();
			assertTrue(result.isFinishing());
			follow(result, SetupActivity.class);
		}
	}
}
