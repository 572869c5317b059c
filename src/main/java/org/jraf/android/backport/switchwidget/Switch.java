package org.jraf.android.backport.switchwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Two-state touch/continuous mode switch. A tap moves it to the other state;
 * while continuous mode is locked a tap towards it does not switch, the
 * listener is told of the attempt instead.
 */
public class Switch extends TextView {

	private SwitchState state = SwitchState.TOUCH;
	private boolean continuousLocked;
	private OnSwitchListener listener;

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		// The text is the state's enum name.
		setText(state.name());
	}

	public void setContinuousLocked(boolean locked) {
		continuousLocked = locked;
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		SwitchState next = state == SwitchState.TOUCH ? SwitchState.CONTINUOUS : SwitchState.TOUCH;
		// Locking blocks only the move into CONTINUOUS, and leaving it always works. A blocked tap
		// changes neither state, text nor selection.
		if (next == SwitchState.CONTINUOUS && continuousLocked) {
			if (listener != null)
				listener.onLockedSwitchAttempt(next);
		} else {
			state = next;
			setText(state.name());
			// Selected while CONTINUOUS, for state-dependent drawables.
			setSelected(state == SwitchState.CONTINUOUS);
			if (listener != null)
				listener.onSwitchToNewState(state);
		}
		// Runs on blocked taps too, so click listeners and the click sound still fire.
		return super.performClick();
	}
}
