package com.elvevio.endlesstiles;

import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

class FileConfirmListener implements DialogInterface.OnClickListener {
	final FolderActivity owner;
	private final File file;
	
	FileConfirmListener(FolderActivity activity, File file) {
		owner = activity;
		this.file = file;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The chosen path goes into songPath, which MainActivity treats as a file to play.
		GameState.getInstance().songPath = file.getPath();
		// SetupActivity.instance must have been set by an earlier SetupActivity, or this call
		// throws.
		SetupActivity.instance.finish();
		owner.finish();
		Intent intent = new Intent(owner, MainActivity.class);
		owner.startActivity(intent);
	}
}
