package cc.eldevio.flowpaper.ui;

import android.support.v4.app.FragmentManager;
import android.view.View;

import cc.eldevio.flowpaper.util.BrushPreferences;

/**
 * Drives the menus of the MainActivity. Handsets and tablets get different subclasses.
 */

public abstract class MenuController {
	
	/**
	 * Factory method that returns one of the public subclasses based on the screen diagonal.
	 * @param screenDiagonalInches diagonal of the screen in inches
	 * @return A MenuController suitable to drive the indicated screen.
	 */
	public static MenuController createForScreen(double screenDiagonalInches) {
		// Every screen that is not a handset gets the popup controller.
		if (deviceTypeFor(screenDiagonalInches) == DeviceType.HANDSET) {
			return new HandsetMenuController();
		} 
		else {
			return new PopupMenuController();
		}
	}

	/**
	 * Returns DeviceType indicator of the device type containing a screen with the given diagonal.
	 * @param screenDiagonalInches diagonal of the screen in inches
	 * @return A DeviceType indicating whether the screen diagonal represents a handset or a tablet.
	 * @see DeviceType
	 */
	public static DeviceType deviceTypeFor(double screenDiagonalInches) {
		// Any diagonal that BrushPreferences.isTablet rejects counts as a handset.
		return !BrushPreferences.isTablet(screenDiagonalInches) ? DeviceType.HANDSET : DeviceType.TABLET;
	}

	/**
	 * A reference to the controller's activity. Used for interactions that want the activity as a context, a receiver
	 * of intent results, etc.
	 */
	protected MainActivity activity;
	
	/**
	 * A reference to the content view for MainActivity.
	 */
	protected View rootView;
	
	/**
	 * A reference to a FragmentManager. Required for the ability to add and remove fragments.
	 */
	protected FragmentManager fragmentManager;
	
	/**
	 * Attaches the controller to the main activity.
	 * @param mainActivity a reference to the main activity
	 * @param rootView the main activity's content view
	 * @param fragments the FragmentManager used to manipulate the activity's fragments
	 */
	public void attach(
			MainActivity mainActivity,
			View rootView,
			FragmentManager fragments) {
		// Must run before any other method; the subclasses use activity and fragmentManager
		// without null checks.
		this.activity = mainActivity;
		this.rootView = rootView;
		this.fragmentManager = fragments;
	}
	
	/**
	 * Allows the controller to react to the back button being pressed.
	 */
	public void onBack() { }
	
	/**
	 * Pops every entry off the fragment back stack.
	 */
	protected void popAllFragments() {
		// The count is read once, so exactly that many pops are queued. popBackStack is
		// asynchronous, so the stack is empty only after the fragment manager has run them.
		int n = this.fragmentManager.getBackStackEntryCount();
		for (int i = 0; i < n; i++) {
			this.fragmentManager.popBackStack();
		}
	}
	
	public abstract void showFragments();
	public abstract void openSettings();
	public abstract void showPanel();
	public abstract void onShow();
	public abstract void onHide();
	public abstract void openSplash();
}
