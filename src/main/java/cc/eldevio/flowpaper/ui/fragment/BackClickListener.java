package cc.eldevio.flowpaper.ui.fragment;

import android.view.View;

/**
 * Listener for the back button
 */
class BackClickListener implements View.OnClickListener {
	/** The main owner */
	final ColorPickerFragment owner;
	
	/**
	 * Constructor
	 * 
	 * @param fragment The owner of the view
	 */
	BackClickListener(ColorPickerFragment fragment) {
		this.owner = fragment;
	}
	
	/**
	 * Delegates to the activity's back handling, so this button acts like the system back key.
	 */
	public void onClick(View view) {
		owner.getActivity().onBackPressed();
	}
}
