package cc.eldevio.flowpaper.ui.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import cc.eldevio.flowpaper.R;

class UnlockClickListener implements View.OnClickListener{

	/**The main container*/
	final ContinuousBrushUpgradeView owner;

	/**
	 * Constructor.
	 * 
	 * @param continuousBrushUpgradeView
	 *            The main container
	 */
	UnlockClickListener(ContinuousBrushUpgradeView continuousBrushUpgradeView) {
		owner = continuousBrushUpgradeView;
	}

	/**
	 * Creates & shows a dialog on which you can enter your license code
	 */
	@Override
	public void onClick(View v) {
		// Built from the clicked view's context so the dialog belongs to that window.
		AlertDialog.Builder alert = new AlertDialog.Builder(v.getContext());
		alert.setTitle(R.string.FADUnlockDialogTitle);
		alert.setMessage(R.string.FADUnlockDialogMessage);

		// Set an EditText view to get user input
		final EditText input = new EditText(v.getContext());
		alert.setView(input);

		// The OK listener gets the EditText itself and reads the code only when clicked.
		alert.setPositiveButton("Ok", new UnlockDialogClickListener(this, input));

		alert.setNegativeButton("Cancel", new CancelClickListener(this));

		alert.show();
	}
}
