/*
 * One-shot layout callback for SplashDialogFragment: on its first call it unregisters itself,
 * stores the root's measured size, sets the window background to transparent again, and rotates
 * the dialog to the orientation sensor's alignment.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.ViewTreeObserver;

import cc.eldevio.flowpaper.ui.MainActivity;

class SplashLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final SplashDialogFragment fragment;
	
	SplashLayoutListener(SplashDialogFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		Log.v("fragment rotation", "onGlobalLayout");
		// Removing the listener first stops later layout passes, including those the rotation
		// causes, from running this again.
		fragment.root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		
		fragment.popupWidth = fragment.root.getMeasuredWidth();
		fragment.popupHeight = fragment.root.getMeasuredHeight();
		
		fragment.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// Casts the host to MainActivity, so any other host activity throws here.
		fragment.reposition(((MainActivity) fragment.getActivity()).getOrientationSensor().getAlignment());
		
		
	}
}
