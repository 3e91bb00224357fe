/*
 * Listener for the OK button of the unreadable-folder dialog; the dialog closes and the user stays
 * browsing.
 */
package com.elvevio.endlesstiles;

import android.content.DialogInterface;

class FolderReadErrorListener implements DialogInterface.OnClickListener {
	final FolderActivity owner;

	FolderReadErrorListener(FolderActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
	}
}
