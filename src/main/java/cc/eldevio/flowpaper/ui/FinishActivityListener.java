/*
 * Dialog button handler that finishes the main activity when clicked, closing that screen.
 */
package cc.eldevio.flowpaper.ui;

import android.content.DialogInterface;

/**
 * Ends the activity on dialog button click.
 */
class FinishActivityListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	
	FinishActivityListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
