package cc.eldevio.flowpaper.ui.fragment;

import android.view.View;

/**
 * Click listener for the reset button
 */
class ResetClickListener implements View.OnClickListener {
	
	/** The main owner */
	final ColorPickerFragment owner;
	
	/**
	 * Click listener for the reset button<br>
	 * Resets the color palette entirely
	 * 
	 * @param fragment The owner of the view
	 */
	ResetClickListener(ColorPickerFragment fragment) {
		this.owner = fragment;
	}
	
	@Override
	public void onClick(View view) {
			for (int i =0; i<owner.mColorItemsHolder.getChildCount();i++){
				owner.mColorWheel.resetColor();			
			}
			owner.mColorItemsHolder.selectIndex(0);
	}
	
}
