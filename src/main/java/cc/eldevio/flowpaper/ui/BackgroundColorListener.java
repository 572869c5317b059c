/*
 * Dialog click handler that records a chosen background colour on the main activity and paints the
 * engine layout with it at once.
 */
package cc.eldevio.flowpaper.ui;

import android.content.DialogInterface;
import android.util.Log;

class BackgroundColorListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	private final int color;
	
	BackgroundColorListener(MainActivity activity, int color) {
		this.activity = activity;
		this.color = color;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.v("dialog", "applyBackGround new color");
		// The colour is stored on the activity first, then applied to the engine layout below.
		activity.backgroundColour = color;
		Log.v("dialog", "before async task");
		activity.engineLayout.setBackgroundColor(color);
		Log.v("brush", "applyBackGround color " + color);
	}
}
