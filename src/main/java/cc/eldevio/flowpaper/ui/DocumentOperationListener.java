package cc.eldevio.flowpaper.ui;

import android.util.Log;
import android.widget.Toast;

import cc.eldevio.engine.PaintCallback;
import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.util.BrushPreferences;

import java.io.File;

/**
 * Connects the UI to the paint engine. 
 * The paint engine notifies the UI when an operation begins or ends, 
 * and the UI defines how these operations are presented to the user.
 */
class DocumentOperationListener implements PaintCallback {

	/**
	 * Paint engine operations are presented through this activity's UI elements.
	 */
	final MainActivity activity;
	
	DocumentOperationListener(MainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Shows a progress dialog to notify user save has begun.
	 */
	@Override
	public void onSaveStarted() {
		Log.v("dialog", "onSaveStarted");
		String progressMessage = activity.getResources().getString(R.string.progess_save_msg);
		activity.progressDialog = activity.showProgressDialog(progressMessage);
	}

	/**
	 * Shares the saved file if requested, closes the previously created progress dialog 
	 * and notifies the user it was saved.
	 * @param savedFile file that was saved to disk, ready to share, or null when it could not be written
	 */
	@Override
	public void onSaveComplete(File savedFile) {
		
		// A share request is used up by one completed save, whether or not the file was written.
		if (activity.shareRequested) {
			activity.shareFile(savedFile);  /* share intent */
			activity.shareRequested = false;
		}
				
		Log.v("dialog", "onSaveComplete");
		// Dismissed on every completion; the toast below appears only when a file was written.
		activity.dismissProgressDialog();
		if (savedFile != null) {
			Toast.makeText(activity.getApplicationContext(),
				R.string.notify_save_complete, Toast.LENGTH_LONG).show();
		}
	}
	
	/** 
	 * Marks an image load as in progress.
	 */
	@Override
	public void onLoadStarted() {
		Log.v("dialog", "onLoadStarted");
		// Only a flag is set here; unlike save and undo, no progress dialog is opened.
		activity.progressPending = true;
	}

	/**
	 * Closes the previously shown progress dialog and re-enables touch input for the engine.
	 */
	@Override
	public void onLoadComplete(boolean success) {
		Log.v("dialog", "onLoadComplete");
		activity.dismissProgressDialog();
		// Runs regardless of success, so touch input is turned back on after a failed load too.
		BrushPreferences.setTouchEnabled(true, null);
		activity.progressPending = false;
	}
	
	/**
	 * Shows a progress dialog to notify user undo is in progress.
	 */
	@Override
	public void onUndoStarted() {
		Log.v("dialog", "onUndoStarted");
		String progressMessage = activity.getResources().getString(R.string.progess_undo_msg);
		activity.progressDialog = activity.showProgressDialog(progressMessage);
	}

	/**
	 * Dismisses the previously shown progress dialog.
	 */
	@Override
	public void onUndoComplete() {
		Log.v("dialog", "onUndoComplete");
		activity.dismissProgressDialog();
	}
	
	/**
	 * Shows a progress dialog to notify user background colour change is in progress,
	 * unless one is already shown. 
	 */
	@Override
	public void onBackgroundStarted() {
		Log.v("dialog", "onSetBackgroundColourStarted");
		// The flag stops repeated start callbacks from stacking a second dialog; only
		// onBackgroundComplete resets it.
		if (!activity.backgroundProgressShown) {
			String progressMessage = activity.getResources().getString(R.string.progess_change_background_msg);
			activity.progressDialog = activity.showProgressDialog(progressMessage);
			activity.backgroundProgressShown = true;
		}
	}

	/**
	 * Dismisses the previously shown progress dialog. 
	 */
	@Override
	public void onBackgroundComplete(boolean success) {
		Log.v("dialog", "onSetBackgroundColourComplete");
		activity.dismissProgressDialog();
		activity.backgroundProgressShown = false;
	}

	@Override
	public void onContinuousChanged(boolean continuous) {
		// Toolbar button 3 is disabled while continuous mode is on and enabled when it is off.
		activity.toolbar.setButtonEnabled(3, !continuous);
	}
	

	@Override
	public void onCanUndoChanged(boolean canUndo) {
		// Undo availability drives button 3 only when BrushPreferences.isSupported() is false;
		// otherwise only onContinuousChanged sets it.
		if (!BrushPreferences.isSupported()) {
			activity.toolbar.setButtonEnabled(3, canUndo);
		}
	}
}
