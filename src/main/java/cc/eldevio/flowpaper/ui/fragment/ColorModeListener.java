package cc.eldevio.flowpaper.ui.fragment;

import cc.eldevio.flowpaper.ui.widget.ColorPickerListener;

/**
 * Listener for switching color mode, as applicable to each mode
 */
abstract class ColorModeListener implements ColorPickerListener {
	/** The main fragment */
	final ColorPickerFragment owner;

	
	/**
	 * Color mode interface, switch to one mode
	 * 
	 * @param fragment The owner of the view
	 */
	ColorModeListener(ColorPickerFragment fragment) {
		// Subclasses also store the fragment in their own owner field, which hides this one; both
		// hold the same reference.
		this.owner = fragment;
	}
	
	/**
	 * Switches to the mode this class represents
	 */
	public abstract void applyMode();
}
