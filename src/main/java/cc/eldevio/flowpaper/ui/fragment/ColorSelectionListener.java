package cc.eldevio.flowpaper.ui.fragment;

import cc.eldevio.flowpaper.ui.billing.ActivityResultHandler;

public interface ColorSelectionListener {

	public void onColorSelected(ActivityResultHandler activity);
}
