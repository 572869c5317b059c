/*
 * Shows the splash content as a cancellable, title-less dialog with a transparent window.
 * onCreateView fills the layout through SplashView and registers a SplashLayoutListener. After the
 * first layout pass, that listener records the measured size and calls reposition with the
 * activity's current alignment. reposition then rotates the whole root about its centre so the
 * content faces the matching screen edge.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.util.Alignment;
import cc.eldevio.flowpaper.util.ViewHelper;

/**
 * Declares its own root, popupWidth and popupHeight, which hide the same-named fields of
 * UpgradeDialogFragment; SplashLayoutListener reads and writes these ones.
 */
public class SplashDialogFragment extends UpgradeDialogFragment {

	ViewGroup root;
	int popupWidth;
	int popupHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
		setCancelable(true);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		Log.d("debug", "CustomDialogFragment");

		root = (ViewGroup) inflater.inflate(R.layout.fad_splash_view, container, false);
		new SplashView(root,  getActivity().getApplicationContext(), getActivity());
		
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		

		// Measured sizes are zero until layout has run, so the rotation is deferred to the
		// listener.
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new SplashLayoutListener(this));

		// init view helper
		ViewHelper.setupView(root, getActivity());
		
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);

		return root;

	}
	
	@Override
	public void reposition(Alignment a){
		
		Log.v("fragment rotation", "reposition");
		
		// Zero means no size is stored yet, so reposition measures the root itself.
		if(popupWidth == 0){
			popupWidth = root.getMeasuredWidth();
			popupHeight = root.getMeasuredHeight();
		}

		Log.v("fragment rotation", "popupWidth getWidth "+popupWidth);
		Log.v("fragment rotation", "popupWidth getHeight "+popupHeight);
		
		// For a 400x300 root the pivot is (200,150), so LEFT turns the view 90 degrees clockwise
		// in place, and RIGHT turns it 90 counter-clockwise.
		switch(a){

		case BOTTOM:
			root.setPivotX(popupWidth/2);
			root.setPivotY(popupHeight/2);
			root.setRotation(0);
			break;
		case LEFT:
			root.setPivotX(popupWidth/2);
			root.setPivotY(popupHeight/2);
			root.setRotation(90);
			break;
		case TOP:
			root.setPivotX(popupWidth/2);
			root.setPivotY(popupHeight/2);
			root.setRotation(180);
			break;
		case RIGHT:
			root.setPivotX(popupWidth/2);
			root.setPivotY(popupHeight/2);
			root.setRotation(-90);
			break;
		}
	}

}
