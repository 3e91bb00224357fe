/*
 * OK-button listener for MainActivity's "Problem" dialog; clicking it finishes the activity that
 * failed to start.
 */
package com.elvevio.endlesstiles;

import android.content.DialogInterface;

class ProblemDismissListener implements DialogInterface.OnClickListener {
	final MainActivity owner;
	
	ProblemDismissListener(MainActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		owner.finish();
	}	
}
