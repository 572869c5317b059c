package cc.eldevio.flowpaper.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.model.ColorPickerConfig;
import cc.eldevio.flowpaper.model.ContinuousConfig;
import cc.eldevio.flowpaper.ui.fragment.ColorPickerFragment;
import cc.eldevio.flowpaper.ui.fragment.ExportFragment;
import cc.eldevio.flowpaper.ui.fragment.FragmentInfo;
import cc.eldevio.flowpaper.ui.fragment.PopupFragment;
import cc.eldevio.flowpaper.ui.fragment.PreviewActionListener;
import cc.eldevio.flowpaper.ui.fragment.SaveDialogFragment;
import cc.eldevio.flowpaper.ui.fragment.SettingsFragment;
import cc.eldevio.flowpaper.ui.fragment.SplashDialogFragment;
import cc.eldevio.flowpaper.ui.fragment.UpgradeDialogFragment;
import cc.eldevio.flowpaper.util.BrushPreferences;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/** 
 * Handles actions and interface logic for large-screen devices, showing the 
 * menus in popups.
 */
@SuppressLint("UseSparseArrays")
public class PopupMenuController extends MenuController implements PreviewActionListener {
	
	/**
	 * The Ids and contents for menu fragments used when creating a PopupMenu.
	 */
	private final Map popupFragmentsById = new HashMap();
	{
		// Keys are popup view ids; showFragments finds the PopupFragment for each key and puts the
		// mapped fragment inside it.
		if (BrushPreferences.isSupported()) {
			popupFragmentsById.put(
					R.id.popup_fragment_action,
					new ExportFragment(R.layout.fragment_action_bottom_free));
		} 
		
		else {
			popupFragmentsById.put(
					R.id.popup_fragment_action,
					new ExportFragment(R.layout.fragment_action_bottom));
		}

		// The settings content is the same in both cases.
		popupFragmentsById.put(
				R.id.popup_fragment_settings,
				new SettingsFragment());
	}

	/**
	 * Popup fragments keyed by the id of the view they are bound to.
	 */
	private Map popups;

	/**
	 * The upgrade dialog most recently shown.
	 */
	private UpgradeDialogFragment flowDialog;
	
	/**
	 * Set to the resource id of a popup's view when the PopupMenuController is showing that popup, 
	 * or -1 when the controller is not showing any popups.
	 */
	private int openPopupId = -1;
	
	/**
	 * Sets up the popups and hides each one once it has been laid out.
	 */
	@Override
	public void showFragments() {
		Log.d("MAIN", "initMenuPopup");

		// Rebuilt on every call, so popups holds only the fragments found in this pass.
		this.popups = new HashMap();

		final DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		for (Object o : popupFragmentsById.keySet()) {
			Integer id = (Integer) o;
			// Each key must name a PopupFragment already in the activity's layout;
			// findFragmentById does not create one.
			final PopupFragment popup = (PopupFragment) fragmentManager.findFragmentById(id);
			popup.setCallbacks(this);
			popup.setScreenSize(metrics.widthPixels, metrics.heightPixels);
			popup.setFragmentManager(fragmentManager);
			popup.setContent((MenuItemFragment) popupFragmentsById.get(id));
			popups.put(id, popup);

			// Keep the popup invisible and hide its fragment after the first layout.
			View popupView = popup.getView();
			// INVISIBLE, unlike GONE, still lays the view out, so it has a size when the listener
			// below hides it.
			popupView.setVisibility(View.INVISIBLE);
			popupView.getViewTreeObserver().addOnGlobalLayoutListener(new PopupLayoutListener(this, popupView, popup));
		}
	}

	/**
	 * Toggles the settings fragment popup.
	 */
	@Override
	public void openSettings() {
		FlurryAgent.logEvent("onClick_Settings");
		// 1 and 2 are the toolbar button indices that onHide uses again to re-anchor the same
		// popup.
		togglePopup(R.id.popup_fragment_settings, 1);
	}
	
	/**
	 * Toggles the menu/action fragment popup.
	 */
	@Override
	public void showPanel() {
		togglePopup(R.id.popup_fragment_action, 2);
	}
	
	/**
	 * Hides the open popup, if there is one.
	 */
	@Override
	public void onShow() {
		// onShow hides the open popup and onHide shows it again. openPopupId is left unchanged so
		// onHide can restore it.
		if (openPopupId != -1) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.hide(currentPopup());
			transaction.commit();
		}
	}
	
	/**
	 * Re-anchors the open popup, if there is one, and shows it again.
	 */
	@Override
	public void onHide() {
		if (openPopupId != -1) {
			// The anchor comes from openPopupId: settings uses button 1 and any other popup uses
			// button 2, matching togglePopup's callers.
			currentPopup().positionArrow(activity.getAlignment(), activity.getToolbar().findView(
					openPopupId == R.id.popup_fragment_settings ? 1 : 2));
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.show(currentPopup());
			transaction.commit();
		}
	}
	
	/**
	 * Handles a click on a menu item.
	 */
	@Override
	public void onResult(int itemId, Bundle args) {
		// Created up front so the upgrade dialogs below are shown through it with the same fades.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(
				android.R.anim.fade_in, android.R.anim.fade_out,
				android.R.anim.fade_in, android.R.anim.fade_out);
		
		MenuItemFragment fragment = null;
		
		// The background and brush selectors replace the popup content with a colour picker
		// configured from args.
		if (itemId == R.id.hl_background || itemId == R.id.hl_brushes) {
			// Open a new selector in the same popup.
			fragment = new ColorPickerFragment();
			((ColorPickerFragment) fragment).setBrushConfig(ColorPickerConfig.fromBundle(args));
		} else if (itemId == R.id.btn_save) {
			final SharedPreferences prefs = activity.getSharedPreferences("prefs", 0);
			boolean IAPplan = prefs.getBoolean("IAP", false);
			// Same IAP rule as on handsets: without it, save goes straight to normal resolution
			// and the popup closes.
			if (!IAPplan) {
				activity.getEngineLayout().saveAtNormalResolution(false);
				popAllFragments();
				// Reset by hand because popAllFragments leaves openPopupId alone; otherwise the
				// next toggle would only close.
				this.openPopupId = -1;
				return;
			} else {
				fragment = new SaveDialogFragment(R.layout.fragment_action_save_bottom);
			}
		} else if (itemId == R.id.btn_share) {
			FlurryAgent.logEvent("onClick_Share");
			activity.disableDrawing();
			return;
		} else if (itemId == R.id.mode_switch) {
			FlurryAgent.logEvent("onClick_SwitchDrawMode");
			ContinuousConfig config = ContinuousConfig.fromBundle(args);
			// A mode switch that needs no upgrade does nothing here; the dialog is back-stacked so
			// Back dismisses it.
			if (config.requiresUpgrade()) {
				transaction.addToBackStack(null);
				flowDialog = new UpgradeDialogFragment();
				activity.addTouchListener(flowDialog);
				flowDialog.show(transaction, "flow dialog");
			} 
			return;
		} else if (itemId == R.id.btn_email) {
			activity.shareImage();
			popAllFragments();
			return;
		} else if (itemId == R.id.btn_import) {
			FlurryAgent.logEvent("onClick_Import_menu");
			activity.openImageImport();
			popAllFragments();
			this.openPopupId = -1;
			return;
		} else if (itemId == R.id.ic_import_background) {
			FlurryAgent.logEvent("onClick_Import_selector");
			activity.openImageImport();
			popAllFragments();
			this.openPopupId = -1;
			return;
		} else if (itemId == R.id.btn_normal) {
			FlurryAgent.logEvent("onClick_SaveNormal");
			activity.getEngineLayout().saveAtNormalResolution(false);
			popAllFragments();
			this.openPopupId = -1;
			return;
		} else if (itemId == R.id.btn_high) {
			FlurryAgent.logEvent("onClick_SaveHigh");
			final SharedPreferences prefs = activity.getSharedPreferences("prefs", 0);
			boolean IAPplan = prefs.getBoolean("IAP", false);
			if (IAPplan) {
				activity.getEngineLayout().saveImage(false);
				popAllFragments();
				this.openPopupId = -1;
			} else {
				// show upgrade here
				transaction.addToBackStack(null);
				flowDialog = new UpgradeDialogFragment();
				activity.addTouchListener(flowDialog);
				flowDialog.show(transaction, "flow dialog");
			}
			return;
		} else if (itemId == R.id.ib_info) {
			FlurryAgent.logEvent("onClick_Info");
			Log.v("infobutton", "onMenuItemClicked id=R.id.ib_info" + itemId);
			fragment = new FragmentInfo();
		}  else if (itemId == R.id.upgrade_to_full_button) {
			FlurryAgent.logEvent("onClick_Buy");
			try {
				// The store app is tried first; when no activity handles the market URI, the web
				// store page opens instead.
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=cc.eldevio.flowpaper")));
			} catch (ActivityNotFoundException anfe) {
				activity.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=cc.eldevio.flowpaper")));
			}
			return;
		} else if (itemId == R.id.view_full_button) {
			FlurryAgent.logEvent("onClick_ViewFullInfo");
			transaction.addToBackStack(null);
			flowDialog = new UpgradeDialogFragment();
			activity.addTouchListener(flowDialog);
			flowDialog.show(transaction, "flow dialog");
			return;
		} 

		// Reached by the colour picker, save-with-IAP and info branches. The new content replaces
		// the current popup's container and is back-stacked so Back returns to the previous
		// content.
		fragment.setMenuListener(this);
		transaction.addToBackStack(null);
		transaction.replace(currentPopup().getContainerId(), fragment);
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.commit();
	}

	@Override
	public void openSplash() {
		final FragmentTransaction transaction = fragmentManager.beginTransaction();

		transaction.setCustomAnimations(
				android.R.anim.fade_in, android.R.anim.fade_out,
				android.R.anim.fade_in, android.R.anim.fade_out);
		// Back-stacked like the upgrade dialogs so Back dismisses the splash.
		transaction.addToBackStack(null);
		SplashDialogFragment splash = new SplashDialogFragment();
		activity.addTouchListener(splash);
		splash.show(transaction, "flow dialog");
	}

	@Override
	public void onBack() {
		FlurryAgent.logEvent("onClick_Back");
		// openPopupId is reset only when the back stack has no entries at the time this runs.
		if(fragmentManager.getBackStackEntryCount() == 0){
			this.openPopupId = -1;
		}
	}

	/**
	 * Closes the open popup if there is one, otherwise shows the popup with the given id.
	 * @param popupId resource id attached to a popup to be shown
	 * @param anchorIndex index of the toolbar button the popup is anchored to
	 */
	private void togglePopup(int popupId, int anchorIndex) {
		// Any open popup is closed first, even when a different one was requested, so switching
		// popups takes two presses.
		if (this.openPopupId != -1) {
			popAllFragments();
			this.openPopupId = -1;
		} else {
			// Must be set before currentPopup is used, since currentPopup looks up by openPopupId.
			this.openPopupId = popupId;
			currentPopup().positionArrow(activity.getAlignment(), activity.getToolbar().findView(anchorIndex));

			final FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.setCustomAnimations(
					android.R.anim.fade_in, android.R.anim.fade_out,
					android.R.anim.fade_in, android.R.anim.fade_out);
			transaction.show(currentPopup());
			// Back-stacked so Back undoes the show; onBack then resets openPopupId once the stack
			// is empty.
			transaction.addToBackStack(null).commit();
		}
	}
	
	/**
	 * Returns null while no popup is open, because popups holds only resource ids and never -1.
	 */
	public PopupFragment currentPopup() {
		return (PopupFragment) popups.get(openPopupId);
	}
}
