/*
 * Lets the user browse folders and pick a media file to play. FolderLayout reports back through
 * the two FolderSelectionListener callbacks. An unreadable folder or a file whose path fails the
 * extension check gets a dialog whose OK does nothing. An accepted file gets a confirm dialog
 * whose FileConfirmListener stores the path, closes both this screen and SetupActivity, and starts
 * MainActivity.
 */
package com.elvevio.endlesstiles;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import java.io.File;

public class FolderActivity extends Activity implements FolderSelectionListener {
	FolderLayout localFolders;
	
	@Override
	public void onFolderUnreadable(File folder) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("[" + folder.getName() + "] folder can't be read!")
			.setPositiveButton("OK", new FolderReadErrorListener(this))
			.show();
	}

	@Override
	public void onFileChosen(File file) {
		// The check is case-sensitive and only ".mp3" includes the dot, so "song.MP3" is rejected
		// while any path ending in the bare letters, such as "song.ogg" or "songogg", passes.
		if (!file.getPath().endsWith(".mp3") && 
			!file.getPath().endsWith("wmv") && 
			!file.getPath().endsWith("3gp") &&
			!file.getPath().endsWith("mp4") &&
			!file.getPath().endsWith("flac") &&
			!file.getPath().endsWith("mkv") &&
			!file.getPath().endsWith("ogg")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("Wrong file extension")
		    	.setMessage("choose within mp3, wmv, 3gp, mp4, flac, mkv, ogg")
		    	.setPositiveButton("OK", new WrongExtensionListener(this))
		    	.show();
		}
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("[" + file.getName() + "]")
		    	.setPositiveButton("OK", new FileConfirmListener(this, file))
		    	.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
 
		super.onCreate(savedInstanceState);
 
		setContentView(R.layout.folders);
		
		localFolders = findViewById(R.id.localfolders);
		localFolders.setFolderSelectionListener(this);
		
		// Browsing starts from the relative path ".".
		localFolders.setDir(".");
		
 	}
}
