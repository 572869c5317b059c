/*
 * Implemented by hosts that accept an ActivityResultHandler through setResultListener.
 */
package cc.eldevio.flowpaper.ui.fragment;

import cc.eldevio.flowpaper.ui.billing.ActivityResultHandler;

public interface ResultListenerHost {

	public void setResultListener(ActivityResultHandler listener);
}
