package org.jraf.android.backport.switchwidget;

/** The drawing modes the mode Switch selects. */
public enum SwitchState {
	/**
	 * The names are the Switch's text and ContinuousConfig's bundle values, so renaming changes
	 * both.
	 */
	TOUCH, CONTINUOUS
}
