/*
 * Shows the upgrade offer as a cancellable, title-less dialog with a transparent window. The
 * content depends on BrushPreferences: when swipe is locked, ContinuousBrushUpgradeView fills the
 * layout and no purchase view is kept. Otherwise one of two purchase views, chosen by isSupported,
 * fills it and supplies the VideoPreviewView kept in upgradeContent. UpgradeLayoutListener calls
 * reposition after the first layout. reposition passes the alignment to upgradeContent and rotates
 * the root about its centre.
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
import cc.eldevio.flowpaper.util.BrushPreferences;
import cc.eldevio.flowpaper.util.ViewHelper;

public class UpgradeDialogFragment extends DialogFragment {

	int popupWidth;
	int popupHeight;
	ViewGroup root;
	/**
	 * Set only when swipe is not locked; while swipe is locked it stays null and is never touched.
	 */
	VideoPreviewView upgradeContent;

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

		root = (ViewGroup) inflater.inflate(R.layout.full_upgrade_dialog, container, false);
		
		// The locked check is read again in reposition and in the listener, and it must give the
		// same answer there or upgradeContent would be dereferenced while null.
		if(BrushPreferences.getSwipeLocked()){
			new ContinuousBrushUpgradeView(root,  getActivity().getApplicationContext(), getActivity());
		}
		else {
			// Both branches keep the purchase view from getPurchaseView, so that reposition can
			// pass the alignment on to it.
			if(BrushPreferences.isSupported()) {
				ContinuousBrushUpgradeAmazonView cbuv = new ContinuousBrushUpgradeAmazonView(root,  getActivity().getApplicationContext(), getActivity());
				upgradeContent = cbuv.getPurchaseView();
			}
			else {
				ContinuousBrushUpgradePlayView cbuv = new ContinuousBrushUpgradePlayView(root,  getActivity().getApplicationContext(), getActivity());
				upgradeContent = cbuv.getPurchaseView();
			}
		}
		
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		

		// Rotation needs measured sizes, which exist only after layout, so it is left to the
		// listener.
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new UpgradeLayoutListener(this));

		// init view helper
		ViewHelper.setupView(root, getActivity());
		
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);

		return root;

	}
	
	/**
	 * Only the purchase view, when present, receives the alignment; the locked view is just
	 * rotated.
	 */
	public void reposition(Alignment a){
		if(BrushPreferences.getSwipeLocked())
		{}
		else
			upgradeContent.setPosition(a);
		
		Log.v("fragment rotation", "reposition");
		
		// Zero means nothing was stored yet, so reposition measures the root itself.
		if(popupWidth == 0){
			popupWidth = root.getMeasuredWidth();
			popupHeight = root.getMeasuredHeight();
		}

		Log.v("fragment rotation", "popupWidth getWidth "+popupWidth);
		Log.v("fragment rotation", "popupWidth getHeight "+popupHeight);
		
		// The pivot is always the root's centre, for example (200,150) for 400x300. Rotation is 0
		// for BOTTOM, 90 clockwise for LEFT, 180 for TOP and -90 for RIGHT.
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
