/*
 * Listener for the OK button of the wrong-extension dialog; the dialog closes and browsing goes
 * on.
 */
package com.elvevio.endlesstiles;

import android.content.DialogInterface;

class WrongExtensionListener implements DialogInterface.OnClickListener {
	final FolderActivity owner;
	
	WrongExtensionListener(FolderActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
	}
}
