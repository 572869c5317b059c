package cc.eldevio.flowpaper.ui.fragment;

import android.content.DialogInterface;

/**
 * Negative button of the license dialog. The body is empty because AlertDialog dismisses itself
 * after any button click.
 */
class CancelClickListener implements DialogInterface.OnClickListener{

	/**
	 * The main container.
	 */
	final UnlockClickListener owner;
	
	/**
	 * Constructor.
	 * 
	 * @param owner2
	 *            The main container.
	 */
	CancelClickListener(UnlockClickListener owner2) {
		owner = owner2;
	}

	/**
	 * Dismiss the 'Enter your license code' dialog.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// Canceled.
	}
}
