package cc.eldevio.flowpaper.ui.fragment;

import android.view.View;

import cc.eldevio.flowpaper.model.ColorSelection;

/**
 * Mode listener for the 'swatch' color picker
 */
class SwatchModeListener extends ColorModeListener {
	/** The main fragment */
	final ColorPickerFragment owner;
	
	/**
	 * Mode listener for the 'swatch' color picker
	 * 
	 * @param fragment The owner of the view
	 */
	SwatchModeListener(ColorPickerFragment fragment) {
		super(fragment);
		this.owner = fragment;
	}
	
	@Override
	public void onColorChanged(ColorSelection color) {
		// In swatch mode a live change and a final selection both update the single color item.
		owner.mColorItem.setColor(color);
	}
	
	@Override
	public void onColorSelected(ColorSelection color) {
		owner.mColorItem.setColor(color);
	}
	
	@Override
	public void applyMode() {
		// Shows the single item, hides the holder and seeds the wheel with the item's color;
		// transparency and reset are off in this mode.
		owner.mColorItem.setVisibility(View.VISIBLE);
		owner.mColorItemsHolder.setVisibility(View.GONE);
		owner.mColorWheel.setColor(owner.mColorItem.getColor());
		owner.mColorWheel.setTransparentWheelEnabled(false);
		owner.resetButton.setVisibility(View.GONE);
	}
}
