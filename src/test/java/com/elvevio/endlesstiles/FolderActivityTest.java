/*
 * Robolectric tests of the folder browser reached from the start screen. They cover listing and
 * walking folders, a folder that cannot be read, a file with the wrong extension, and picking a
 * song that then plays, or fails, in the game screen. openBrowser builds a temporary folder with
 * one sub-folder, one song and one text file and points the browser at it. tap, path and
 * dialogTitle drive and read the browser's views and the last dialog, and pressOk is shared with
 * the game tests.
 */
package com.elvevio.endlesstiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private SetupActivity setup;
	private FolderActivity folders;
	private File songs;

	/** From the start screen's folder button into the browser, shown on a folder with a sub-folder, a song and a text file. */
	private void openBrowser() throws Exception {
		// The three entries sort as notes.txt, song.mp3, sub, which the listing checks rely on.
		songs = temp.newFolder("songs");
		new File(songs, "sub").mkdir();
		new File(songs, "song.mp3").createNewFile();
		new File(songs, "notes.txt").createNewFile();
		setup = SetupActivityTest.launch(0);
		setup.folderButton.performClick();
		folders = SetupActivityTest.follow(setup, FolderActivity.class).get();
		// The browser first opens on the working directory, before the test moves it to the song
		// folder.
		assertEquals(System.getProperty("user.dir"), path());
		folders.localFolders.setDir(songs.getPath());
	}

	private ListView list() {
		// The browser adds its path line first and its list second, so the list is child 1 and the
		// path child 0.
		return (ListView) folders.localFolders.getChildAt(1);
	}

	private String path() {
		return ((TextView) folders.localFolders.getChildAt(0)).getText().toString();
	}

	private void tap(String name) {
		ListView list = list();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i).equals(name)) {
				// No row view is needed; position and id are both i. A name that is not listed
				// fails the test at once rather than tapping nothing.
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(name + " is not listed");
	}

	private String dialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	/** Presses OK on the dialog shown last, which then closes. */
	static void pressOk() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work the click posted before the dialog's state is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void browsingOpensFoldersAndGoesUp() throws Exception {
		openBrowser();
		assertEquals(songs.getPath(), path());
		// ".." comes first because the song folder has a parent; the sorted names follow it.
		assertEquals("..", list().getItemAtPosition(0));
		assertEquals("notes.txt", list().getItemAtPosition(1));
		assertEquals("song.mp3", list().getItemAtPosition(2));
		assertEquals("sub", list().getItemAtPosition(3));
		tap("sub");
		assertEquals(new File(songs, "sub").getPath(), path());
		// sub is empty, so it lists only "..".
		assertEquals(1, list().getCount());
		tap("..");
		assertEquals(songs.getPath(), path());
	}

	@Test
	public void unreadableFolderIsReportedAndListStays() throws Exception {
		openBrowser();
		folders.localFolders.setDir(new File(songs, "missing").getPath());
		// The missing folder cannot be listed, so the browser keeps the old path and all four
		// rows.
		assertEquals("[missing] folder can't be read!", dialogTitle());
		pressOk();
		assertEquals(songs.getPath(), path());
		assertEquals(4, list().getCount());
	}

	@Test
	public void wrongExtensionIsRefusedAndBrowsingGoesOn() throws Exception {
		openBrowser();
		tap("notes.txt");
		assertEquals("Wrong file extension", dialogTitle());
		pressOk();
		// A refused file leaves the browser open and starts nothing.
		assertFalse(folders.isFinishing());
		assertNull(shadowOf(folders).getNextStartedActivity());
		tap("sub");
		assertEquals(new File(songs, "sub").getPath(), path());
	}

	@Test
	public void pickedSongOpensTheGamePlayingIt() throws Exception {
		openBrowser();
		File song = new File(songs, "song.mp3");
		// The media shadow knows a source only once it is registered. The 3000 ms entry lets the
		// game's player prepare the picked file, keyed by the same path URI.
		DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(song.getPath()));
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(3000, 0));
		tap("song.mp3");
		assertEquals("[song.mp3]", dialogTitle());
		pressOk();
		assertEquals(song.getPath(), GameState.getInstance().songPath);
		// Confirming the song closes both the start screen and the browser.
		assertTrue(setup.isFinishing());
		assertTrue(folders.isFinishing());
		MainActivity game = SetupActivityTest.follow(folders, MainActivity.class).get();
		assertTrue(game.mediaPlayer.isPlaying());
		assertEquals(source, shadowOf(game.mediaPlayer).getDataSource());
	}

	@Test
	public void songThePlayerCannotOpenShowsProblem() throws Exception {
		openBrowser();
		DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(new File(songs, "song.mp3").getPath()));
		// Registering an IOException for the source makes opening the song fail in the game
		// screen, which shows "Problem" and finishes on OK.
		ShadowMediaPlayer.addException(source, new IOException("not a song"));
		tap("song.mp3");
		pressOk();
		MainActivity game = SetupActivityTest.follow(folders, MainActivity.class).get();
		assertEquals("Problem", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		pressOk();
		assertTrue(game.isFinishing());
	}
}
