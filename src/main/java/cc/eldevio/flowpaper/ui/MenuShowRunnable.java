/*
 * Runnable that asks the activity's current menu controller to open settings when run.
 */
package cc.eldevio.flowpaper.ui;

class MenuShowRunnable implements Runnable {

	final MainActivity activity;
	
	MenuShowRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.getMenuController().openSettings();
	}
}
