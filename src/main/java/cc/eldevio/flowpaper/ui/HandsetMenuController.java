/*
 * Drives handset menus as fragments that slide in from the screen edge given by the activity's
 * alignment. Each alignment has an ActionSlot with its host view, export fragment, save layout and
 * animations. showFragments adds every slot's fragment hidden, showPanel shows the slot for the
 * current alignment, and onResult acts on item clicks sent back from those fragments. Clicks that
 * start an action first pop the back stack so open panels close, while the save dialog is pushed
 * as a new fragment in the current slot.
 */
package cc.eldevio.flowpaper.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.ui.fragment.ExportFragment;
import cc.eldevio.flowpaper.ui.fragment.PreviewActionListener;
import cc.eldevio.flowpaper.ui.fragment.SaveDialogFragment;
import cc.eldevio.flowpaper.util.Alignment;
import cc.eldevio.flowpaper.util.BrushPreferences;

import com.flurry.android.FlurryAgent;

public class HandsetMenuController extends MenuController implements PreviewActionListener {

	/**
	 * Configurations for handset fragments, made for each screen.
	 */
	private ActionSlot[] slots = new ActionSlot[Alignment.values().length];
	{
		// Both branches fill the BOTTOM, LEFT, TOP and RIGHT slots with the same host views, save
		// and share layouts and animations. They differ only in the export fragment's layout,
		// using the _free ones when BrushPreferences.isSupported() is true.
		if (BrushPreferences.isSupported()) {
			slots[Alignment.BOTTOM.ordinal()] = new ActionSlot(
					R.id.action_fragment_bottom,
					new ExportFragment(R.layout.fragment_action_bottom_free),
					R.layout.fragment_action_save_bottom,
					R.layout.fragment_action_share_bottom,
					R.anim.fragment_action_bottom_slide_up,
					R.anim.fragment_action_bottom_slide_down);

			slots[Alignment.LEFT.ordinal()] = new ActionSlot(
					R.id.action_fragment_left,
					new ExportFragment(R.layout.fragment_action_left_free),
					R.layout.fragment_action_save_left,
					R.layout.fragment_action_share_left,
					R.anim.fragment_action_left_slide_left,
					R.anim.fragment_action_left_slide_right);

			slots[Alignment.TOP.ordinal()] = new ActionSlot(
					R.id.action_fragment_top,
					new ExportFragment(R.layout.fragment_action_top_free),
					R.layout.fragment_action_save_top,
					R.layout.fragment_action_share_top,
					R.anim.fragment_action_top_slide_down,
					R.anim.fragment_action_top_slide_top);

			slots[Alignment.RIGHT.ordinal()] = new ActionSlot(
					R.id.action_fragment_right,
					new ExportFragment(R.layout.fragment_action_right_free),
					R.layout.fragment_action_save_right,
					R.layout.fragment_action_share_right,
					R.anim.fragment_action_right_slide_left,
					R.anim.fragment_action_right_slide_right);

		} 
		
		else {
			slots[Alignment.BOTTOM.ordinal()] = new ActionSlot(
					R.id.action_fragment_bottom,
					new ExportFragment(R.layout.fragment_action_bottom),
					R.layout.fragment_action_save_bottom,
					R.layout.fragment_action_share_bottom,
					R.anim.fragment_action_bottom_slide_up,
					R.anim.fragment_action_bottom_slide_down);

			slots[Alignment.LEFT.ordinal()] = new ActionSlot(
					R.id.action_fragment_left,
					new ExportFragment(R.layout.fragment_action_left),
					R.layout.fragment_action_save_left,
					R.layout.fragment_action_share_left,
					R.anim.fragment_action_left_slide_left,
					R.anim.fragment_action_left_slide_right);

			slots[Alignment.TOP.ordinal()] = new ActionSlot(
					R.id.action_fragment_top,
					new ExportFragment(R.layout.fragment_action_top),
					R.layout.fragment_action_save_top,
					R.layout.fragment_action_share_top,
					R.anim.fragment_action_top_slide_down,
					R.anim.fragment_action_top_slide_top);

			slots[Alignment.RIGHT.ordinal()] = new ActionSlot(
					R.id.action_fragment_right,
					new ExportFragment(R.layout.fragment_action_right),
					R.layout.fragment_action_save_right,
					R.layout.fragment_action_share_right,
					R.anim.fragment_action_right_slide_left,
					R.anim.fragment_action_right_slide_right);
		}
	}

	@Override
	public void showFragments() {
		final FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Each fragment is added hidden in its own host view, so showPanel later only has to show
		// one. The listener set here routes its clicks back to onResult.
		for (int i = 0; i < slots.length; i++) {
			ExportFragment fragment = slots[i].fragment;
			fragment.setMenuListener(this);
			// The same in/out pair is used for both the forward animations and the back stack pop
			// animations.
			transaction.setCustomAnimations(slots[i].animIn, slots[i].animOut, slots[i].animIn, slots[i].animOut);
			transaction.add(slots[i].viewId, fragment);
			transaction.replace(slots[i].viewId, fragment);
			transaction.hide(fragment);
		}

		// This is committed without a back stack entry, so popping the stack only hides panels
		// that were shown and never removes these fragments.
		transaction.commit();
	}

	@Override
	public void openSettings() {
		Intent settingsActivity = new Intent(activity, SettingsActivity.class);
		// The settings result returns to the activity under request code 987.
		activity.startActivityForResult(settingsActivity, 987);
	}

	@Override
	public void showPanel() {
		final FragmentTransaction transaction = fragmentManager.beginTransaction();
		// currentSlot() is read at call time, so the panel matches the alignment the activity
		// reports now.
		transaction.setCustomAnimations(
				currentSlot().animIn,
				currentSlot().animOut,
				currentSlot().animIn,
				currentSlot().animOut);
		transaction.show(currentSlot().fragment);
		// The back stack entry lets back or popAllFragments hide the panel again.
		transaction.addToBackStack(null).commit();
	}
	
	@Override
	public void onShow() { }

	@Override
	public void onHide() { }
	
	@Override
	public void onResult(int itemId, Bundle args) {
		Log.v("infobutton", "onMenuItemClicked " + itemId);

		MenuItemFragment fragment = null;
		// These are captured before the branches so that a pushed fragment opens in the current
		// slot's view with its animations.
		int anchorViewId = currentSlot().viewId;
		int animIn = currentSlot().animIn;
		int animOut = currentSlot().animOut;

		if (itemId == R.id.btn_save) {
			final SharedPreferences prefs = activity.getSharedPreferences("prefs", 0);
			// Without the IAP flag, save skips the dialog and saves at normal resolution. With it,
			// a SaveDialogFragment using the slot's save layout is shown.
			boolean IAPplan = prefs.getBoolean("IAP", false);
			if (!IAPplan) {
				popAllFragments();
				activity.getEngineLayout().saveAtNormalResolution(false); 
				return;
			} else {
				fragment = new SaveDialogFragment(currentSlot().saveLayout);
			}
		} else if (itemId == R.id.btn_share) {
			FlurryAgent.logEvent("onClick_Share");
			// Share only disables drawing here and leaves the panels open.
			activity.disableDrawing();  
			return;
		} else if (itemId == R.id.btn_import) {
			FlurryAgent.logEvent("onClick_Import_menu");
			popAllFragments();
			activity.openImageImport();
			return;
		} else if (itemId == R.id.ic_import_background) {
			FlurryAgent.logEvent("onClick_Import_selector");
			popAllFragments();
			activity.openImageImport();
			return;
		} else if (itemId == R.id.btn_normal) {
			FlurryAgent.logEvent("onClick_SaveNormal");
			popAllFragments();
			activity.getEngineLayout().saveAtNormalResolution(false);
			return;
		} else if (itemId == R.id.btn_high) {
			FlurryAgent.logEvent("onClick_SaveHigh");
			popAllFragments();
			// High resolution saves only with the IAP flag; otherwise the upgrade screen is
			// started instead.
			final SharedPreferences prefs = activity.getSharedPreferences("prefs", 0);
			boolean IAPplan = prefs.getBoolean("IAP", false);
			if(IAPplan) {
				activity.getEngineLayout().saveImage(false);
			} else {
				Intent t = new Intent(activity.getApplicationContext(), ContinuousBrushUpgradeActivity.class);
				activity.startActivity(t);
			}
			return;
		} else if (itemId == R.id.btn_email) {
			popAllFragments();
			activity.shareImage();
			return;
		}

		// The save branch with the IAP flag is the one listed case that reaches here with fragment
		// set.
		fragment.setMenuListener(this);

		final FragmentTransaction transaction = fragmentManager.beginTransaction();
		// It is pushed onto the back stack so that back returns to the previous menu in the same
		// view.
		transaction.addToBackStack(null);
		transaction.setCustomAnimations(animIn, animOut, animIn, animOut);
		transaction.replace(anchorViewId, fragment);
		transaction.commit();
	}

	private ActionSlot currentSlot() {
		// The array is indexed by the alignment's ordinal, matching how the slots array was
		// filled.
		return slots[activity.getAlignment().ordinal()];
	}

	@Override
	public void openSplash() {
		// Handsets show the splash as a separate activity rather than as a dialog.
		Intent splashActivity = new Intent(activity.getApplicationContext(),
				FADSplashActivity.class);
		activity.startActivity(splashActivity); 
	}
}
