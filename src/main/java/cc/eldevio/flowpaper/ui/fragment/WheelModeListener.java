package cc.eldevio.flowpaper.ui.fragment;

import android.view.View;

import cc.eldevio.flowpaper.model.ColorSelection;

/**
 * Mode listener for the 'wheel' color picker
 */
class WheelModeListener extends ColorModeListener {
	/** The main fragment */
	final ColorPickerFragment owner;
	
	/**
	 * Mode listener for the 'wheel' color picker
	 * 
	 * @param fragment The owner of the view
	 */
	WheelModeListener(ColorPickerFragment fragment) {
		super(fragment);
		this.owner = fragment;
	}
	
	@Override
	public void onColorChanged(ColorSelection color) {
		// A live change updates the selected item, while a final selection goes through setColor.
		owner.mColorItemsHolder.setSelectedColor(color);
		
	}
	
	@Override
	public void onColorSelected(ColorSelection color) {
		owner.mColorItemsHolder.setColor(color);
	}
	
	@Override
	public void applyMode() {
		owner.mColorItem.setVisibility(View.GONE);
		// Mirror of swatch mode: shows the holder, seeds the wheel from its color, and enables
		// transparency and reset.
		owner.mColorItemsHolder.setVisibility(View.VISIBLE);
		owner.mColorWheel.setColor(owner.mColorItemsHolder.getColor());
		owner.mColorWheel.setTransparentWheelEnabled(true);
		owner.resetButton.setVisibility(View.VISIBLE);
	}
}
