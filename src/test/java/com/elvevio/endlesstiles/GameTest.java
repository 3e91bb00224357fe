/*
 * Robolectric tests of the game screen, started from the start screen's Headaches button with the
 * song registered at 5000 ms. They cover window setup, playback and spectrum capture, tile
 * spawning and falling, taps and losing, the song's end, the wave-to-column rule and the render
 * loop's threads. startGame keeps the activity, its game view and GameState's screen size. The
 * tests set GameState's wave and offsetY directly and call render on an 8 x 8 canvas to step
 * frames one at a time. Two SurfaceView shadows give a surface that fails and one that draws.
 */
package com.elvevio.endlesstiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowVisualizer;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * songEndWins idles exactly this long to reach the song's end.
	 */
	private static final int SONG_MS = 5000;

	private ActivityController<MainActivity> controller;
	private MainActivity game;
	private GameView view;
	private int width;
	private int height;
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));

	/** From the start screen's Headaches button into the game. */
	private void startGame() throws Exception {
		SetupActivityTest.addSong(R.raw.headaches, SONG_MS);
		SetupActivity setup = SetupActivityTest.launch(0);
		setup.headachesButton.performClick();
		controller = SetupActivityTest.follow(setup, MainActivity.class);
		game = controller.get();
		view = game.gameView;
		width = GameState.getInstance().screenWidth;
		height = GameState.getInstance().screenHeight;
	}

	private void tap(float x, float y) {
		// Only ACTION_DOWN is sent; the tests treat one down event as a tap.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	private void renderUntilTwoTiles() {
		// Frames are rendered until a second tile exists, however many frames that takes.
		while (view.tiles.size() < 2) {
			view.render(canvas);
		}
	}

	private Tile tile(int i) {
		return view.tiles.get(i);
	}

	private void assertLost() {
		assertTrue(game.isFinishing());
		// The loss screen must be the next activity started.
		SetupActivityTest.follow(game, FailActivity.class);
	}

	@Test
	public void gameScreenPlaysTheSongAndFollowsItsSpectrum() throws Exception {
		startGame();
		assertEquals(game.getWindowManager().getDefaultDisplay().getWidth(), width);
		assertTrue(game.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertSame(view, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
		MediaPlayer player = game.mediaPlayer;
		assertTrue(player.isPlaying());
		assertEquals(R.raw.headaches, shadowOf(player).getSourceResId());
		// false from onKeyDown leaves volume keys to the system.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		ShadowVisualizer visualizer = Shadow.extract(game.visualizer);
		visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getFft(byte[] fft) {
				// In a Visualizer FFT capture, bytes 2k and 2k+1 hold bin k's real and imaginary
				// parts. Bins 5 and 9 therefore get real parts 100 and 50, every other byte is 0,
				// and the expected wave is 9.
				fft[2 * 5] = 100;
				fft[2 * 9] = 50;
				return Visualizer.SUCCESS;
			}
		});
		visualizer.triggerDataCapture();
		assertEquals(9, GameState.getInstance().wave);

		view.render(canvas);
		view.render(canvas);
		// Zeroing screenWidth shows that the rotation measures the screen again. The same activity
		// instance must survive, keeping its one tile.
		GameState.getInstance().screenWidth = 0;
		Configuration landscape = new Configuration(game.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		assertSame(game, controller.get());
		assertEquals(width, GameState.getInstance().screenWidth);
		assertEquals(1, view.tiles.size());
		assertEquals("OK", tile(0).getLabel());

		game.finish();
		// After pause the player must be released and ended, and the visualizer released too,
		// which the test detects by getEnabled throwing IllegalStateException.
		controller.pause();
		assertNull(game.mediaPlayer);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		try {
			game.visualizer.getEnabled();
			throw new AssertionError("the visualizer is not released");
		} catch (IllegalStateException released) {
		}
	}

	/** The host's SurfaceView gives no holder, as a view that fails to build. */
	@Implements(SurfaceView.class)
	public static class BrokenSurfaceShadow extends ShadowSurfaceView {
		@Implementation
		protected SurfaceHolder getHolder() {
			// A throwing getHolder makes building the game view fail, which the game must report
			// with a dialog.
			throw new IllegalStateException("no surface");
		}
	}

	@Test
	@Config(shadows = BrokenSurfaceShadow.class)
	public void viewThatFailsToBuildShowsProblem() throws Exception {
		startGame();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Problem", shadowOf(dialog).getMessage().toString());
		FolderActivityTest.pressOk();
		assertTrue(game.isFinishing());
	}

	@Test
	public void renderLoopSpawnsTilesThatFall() throws Exception {
		startGame();
		GameState.getInstance().wave = 2;
		GameState.getInstance().offsetY = 10;
		// One-element arrays let the anonymous holder reach the thread and count posts, since
		// locals it captures must be effectively final.
		final GameThread[] loop = new GameThread[1];
		final int[] posted = new int[1];
		loop[0] = new GameThread(new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return canvas;
			}

			@Override
			public void unlockCanvasAndPost(Canvas drawn) {
				posted[0]++;
				// Stopping the loop from the post makes run() return after exactly one frame on
				// this thread.
				loop[0].setRunning(false);
			}
		}, view);
		loop[0].setRunning(true);
		loop[0].run();
		assertEquals(1, posted[0]);
		assertEquals(1, view.tiles.size());
		// Wave 2 gives column 1, so left is width/4. The tile spawns a quarter screen above the
		// top and has already fallen offsetY 10 in its first frame.
		assertEquals(width / 4, tile(0).getBounds().left, 0f);
		assertEquals(-height / 4 + 10, tile(0).getBounds().top, 0f);

		GameState.getInstance().wave = 0;
		view.render(canvas);
		assertEquals(1, view.tiles.size());
		// Each frame moves a tile down by offsetY: -height/4 + 10 becomes -height/4 + 20.
		assertEquals(-height / 4 + 20, tile(0).getBounds().top, 0f);
		while (view.tiles.size() == 1) {
			view.render(canvas);
		}
		assertTrue(tile(0).getBounds().top > 10);
		// The second tile spawns at wave 0, in column 0.
		assertEquals(0, tile(1).getBounds().left, 0f);
	}

	@Test
	public void tapOnOldestTileScoresAndAnyOtherTapLoses() throws Exception {
		startGame();
		GameState.getInstance().wave = 0;
		GameState.getInstance().offsetY = 10;
		renderUntilTwoTiles();
		Tile oldest = tile(0);
		// The oldest tile is tile 0; tapping its centre scores 1 and removes it.
		tap(oldest.getBounds().centerX(), oldest.getBounds().centerY());
		assertEquals(1, GameState.getInstance().score);
		assertEquals(1, view.tiles.size());
		assertFalse(view.gameOver);

		renderUntilTwoTiles();
		// Tapping tile 1, which is not the oldest, leaves the score at 1 and ends the game.
		tap(tile(1).getBounds().centerX(), tile(1).getBounds().centerY());
		assertEquals(1, GameState.getInstance().score);
		assertTrue(view.gameOver);
		assertLost();
	}

	@Test
	public void tileReachingTheBottomLoses() throws Exception {
		startGame();
		GameState.getInstance().wave = 0;
		// With a fall of height/2 per frame, the first tile's top after three frames is -height/4
		// + 3 * height/2 = 5/4 height, past the bottom. The loss shows only on the next frame.
		GameState.getInstance().offsetY = height / 2;
		for (int frame = 0; frame < 3; frame++) {
			view.render(canvas);
		}
		assertTrue(tile(0).getBounds().top >= height);
		assertFalse(game.isFinishing());
		view.render(canvas);
		assertLost();
	}

	@Test
	public void songEndWins() throws Exception {
		startGame();
		MediaPlayer player = game.mediaPlayer;
		// Idling 5000 ms lets the shadow player reach the song's end. The game then frees the
		// player, disables the visualizer and moves to the success screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MS));
		assertNull(game.mediaPlayer);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertFalse(game.visualizer.getEnabled());
		assertTrue(game.isFinishing());
		SetupActivityTest.follow(game, SuccessActivity.class);
	}

	@Test
	public void waveChoiceRanksSignedRealPartsAndScaleTakesTheLoudestOffset() {
		// Read as signed bytes, the real parts at even offsets are 0, 3, 10 and -128 for bins 0 to
		// 3. The expected wave 1 is the bin holding 3, the second highest, just as 50 in bin 9 was
		// chosen over 100 in bin 5 above. Read unsigned, -128 would be 128 and rank first. The
		// expected scale 6 is the offset of -128, the largest magnitude.
		byte[] fft = {0, 0, 3, 4, 10, 0, -128, 0};
		new VisualizerListener(null).onFftDataCapture(null, fft, 8000);
		assertEquals(1, GameState.getInstance().wave);
		assertEquals(6, GameState.getInstance().scale);
	}

	@Test
	public void waveThresholdsPickTheColumn() throws Exception {
		startGame();
		// Pairs of wave and expected column, with -1 meaning no tile: waves up to 1 give column 0,
		// 2 gives 1, 3 gives 2, 4 to 59 give 3, and 60 gives none. Left is width * column / 4, for
		// example 240 for column 2 on a 480-wide screen.
		int[][] columnOfWave = {{-5, 0}, {1, 0}, {2, 1}, {3, 2}, {4, 3}, {59, 3}, {60, -1}};
		for (int[] rule : columnOfWave) {
			// Clearing the tiles makes tile 0 the one spawned by this frame.
			view.tiles.clear();
			GameState.getInstance().wave = rule[0];
			view.render(canvas);
			if (rule[1] < 0) {
				assertEquals(0, view.tiles.size());
			} else {
				assertEquals("wave " + rule[0], width * rule[1] / 4, tile(0).getBounds().left, 0f);
			}
		}
	}

	/** The host's SurfaceView gives a holder with a canvas, so the view's own render loop draws. */
	@Implements(SurfaceView.class)
	public static class DrawingSurfaceShadow extends ShadowSurfaceView {
		/**
		 * Static and atomic, because frames are counted on the render thread, read on the test
		 * thread, and shared by every shadow instance.
		 */
		static final AtomicInteger frames = new AtomicInteger();
		private final Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		private final SurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return canvas;
			}

			@Override
			public void unlockCanvasAndPost(Canvas drawn) {
				frames.incrementAndGet();
			}
		};

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	@Test
	@Config(shadows = DrawingSurfaceShadow.class)
	public void leavingStopsTheRenderLoopAndComingBackStartsItAgain() throws Exception {
		startGame();
		GameState.getInstance().offsetY = 0;
		final SurfaceHolder holder = view.getHolder();
		view.surfaceCreated(holder);
		// surfaceDestroyed runs on its own thread with a 2 s join, so a stop that never returns
		// fails the assertion instead of hanging the test.
		Thread leave = new Thread(() -> view.surfaceDestroyed(holder));
		leave.start();
		leave.join(2000);
		assertFalse("leaving waits for a render loop that goes on", leave.isAlive());

		int before = DrawingSurfaceShadow.frames.get();
		view.surfaceCreated(holder);
		long deadline = System.currentTimeMillis() + 2000;
		// Waits up to 2 s for the restarted loop to post a frame.
		while (DrawingSurfaceShadow.frames.get() == before && System.currentTimeMillis() < deadline) {
			Thread.yield();
		}
		// The loop is stopped before the count is checked, so no render thread outlives the test.
		view.surfaceDestroyed(holder);
		assertTrue(DrawingSurfaceShadow.frames.get() > before);
	}

	@Test
	public void tapDuringAFrameWaitsForTheFrameToEnd() throws Exception {
		startGame();
		GameState.getInstance().wave = 0;
		GameState.getInstance().offsetY = 10;
		renderUntilTwoTiles();
		final Tile oldest = tile(0);
		final Tile newest = tile(1);
		final float top = newest.getBounds().top;
		final CountDownLatch drawing = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		// This canvas blocks in drawRoundRect for the newest tile's own RectF, matched by
		// identity, and holds the frame mid-draw until released.
		final Canvas slow = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
				if (rect == newest.getBounds()) {
					drawing.countDown();
					try {
						release.await(2, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
					}
				}
			}
		};
		Thread frame = new Thread(() -> view.render(slow));
		frame.start();
		assertTrue(drawing.await(2, TimeUnit.SECONDS));
		// The tap runs on its own thread; 200 ms gives it time to act if it did not wait for the
		// frame.
		Thread touch = new Thread(() -> tap(oldest.getBounds().centerX(), oldest.getBounds().centerY()));
		touch.start();
		touch.join(200);
		release.countDown();
		frame.join();
		touch.join();
		// After the frame ends, the tap still scores and removes the oldest tile. The newest, now
		// tile 0, moved the full offsetY of 10 in the frame it was drawn in.
		assertEquals(1, GameState.getInstance().score);
		assertSame(newest, tile(0));
		assertEquals(top + 10, newest.getBounds().top, 0f);
	}
}
