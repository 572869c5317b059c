package cc.eldevio.flowpaper.model;

import android.os.Bundle;

import org.jraf.android.backport.switchwidget.SwitchState;

/**
 * A tap on the touch/continuous mode switch: the state it went to (or was
 * tapped towards) and whether continuous mode was locked at the time.
 */
public class ContinuousConfig {

	private static final String KEY_STATE = "cc.eldevio.flowpaperfree.continuousconfig.state";
	private static final String KEY_LOCKED = "cc.eldevio.flowpaperfree.continuousconfig.locked";

	private final SwitchState state;
	private final boolean locked;

	public ContinuousConfig(SwitchState state, boolean locked) {
		this.state = state;
		this.locked = locked;
	}

	/** True when the switch was tapped while continuous mode was locked: the upgrade must be offered */
	public boolean requiresUpgrade() {
		// Depends only on the lock, not on which state the tap aimed at.
		return locked;
	}

	/** The tap as menu item data, read back by {@link #fromBundle(Bundle)} */
	public Bundle getSwitchData() {
		Bundle data = new Bundle();
		// Stored by name, not ordinal, so reordering SwitchState keeps these bundles readable.
		data.putString(KEY_STATE, state.name());
		data.putBoolean(KEY_LOCKED, locked);
		return data;
	}

	public static ContinuousConfig fromBundle(Bundle data) {
		// A missing state key gives null, and valueOf then throws NullPointerException. An unknown
		// name throws IllegalArgumentException.
		return new ContinuousConfig(SwitchState.valueOf(data.getString(KEY_STATE)), data.getBoolean(KEY_LOCKED));
	}
}
