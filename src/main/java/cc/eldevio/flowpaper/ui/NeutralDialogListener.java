/*
 * Neutral dialog button handler with an empty click body; pressing it just leaves the dialog to
 * close.
 */
package cc.eldevio.flowpaper.ui;

import android.content.DialogInterface;

class NeutralDialogListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	NeutralDialogListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) { }
}
