package org.jraf.android.backport.switchwidget;

/** Listener of the mode Switch. */
public interface OnSwitchListener {

	/** The switch went to a new state */
	void onSwitchToNewState(SwitchState state);

	/** The switch was tapped towards a locked state and did not move */
	void onLockedSwitchAttempt(SwitchState state);
}
