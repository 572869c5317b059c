/*
 * One-shot layout callback for UpgradeDialogFragment: on its first call it unregisters itself,
 * stores the root's measured size, sets the transparent background again, then applies the
 * orientation sensor's alignment to the dialog and, when swipe is not locked, to its purchase
 * view.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.ViewTreeObserver;

import cc.eldevio.flowpaper.ui.MainActivity;
import cc.eldevio.flowpaper.util.BrushPreferences;

class UpgradeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final UpgradeDialogFragment fragment;
	
	UpgradeLayoutListener(UpgradeDialogFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		Log.v("fragment rotation", "onGlobalLayout");
		// Unregistering first stops the layout passes that the rotation causes from running this
		// again.
		fragment.root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		
		fragment.popupWidth = fragment.root.getMeasuredWidth();
		fragment.popupHeight = fragment.root.getMeasuredHeight();
		
		fragment.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		fragment.reposition(((MainActivity) fragment.getActivity()).getOrientationSensor().getAlignment());
		// reposition has already passed this alignment to upgradeContent, so setPosition runs
		// twice with the same value.
		if(BrushPreferences.getSwipeLocked())
		{}
		else
			fragment.upgradeContent.setPosition(((MainActivity) fragment.getActivity()).getOrientationSensor().getAlignment());
		
	}
}
