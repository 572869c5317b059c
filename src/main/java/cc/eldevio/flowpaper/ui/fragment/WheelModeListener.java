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
		owner.colorItemsHolder.updateColor(color);
		
	}
	
	@Override
	public void onColorSelected(ColorSelection color) {
		owner.colorItemsHolder.setColor(color);
	}
	
	@Override
	public void applyMode() {
		owner.colorItem.setVisibility(View.GONE);
		owner.colorItemsHolder.setVisibility(View.VISIBLE);
		owner.colorWheel.setColor(owner.colorItemsHolder.getColor());
		owner.colorWheel.setTransparentWheelEnabled(true);
		owner.resetButton.setVisibility(View.VISIBLE);
	}
}
