/*
 * One-shot layout callback. Once a popup's view has been laid out, it stops listening and hides
 * the popup fragment through the controller's fragment manager.
 */
package cc.eldevio.flowpaper.ui;

import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import cc.eldevio.flowpaper.ui.fragment.PopupFragment;

class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final PopupMenuController controller;
	
	private final View view;
	private final PopupFragment fragment;
	
	PopupLayoutListener(
			PopupMenuController controller,
			View view,
			PopupFragment fragment) {
		this.controller = controller;
		this.view = view;
		this.fragment = fragment;
	}
	
	@Override
	public void onGlobalLayout() {
		Log.v("fragment rotation", "onGlobalLayout");
		// Hide the popup fragment once it has been laid out.
		view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		// Because the listener was removed above, later layout passes won't hide the popup again
		// after it is shown.
		FragmentTransaction ft = controller.fragmentManager.beginTransaction();
		ft.hide(fragment);
		ft.commit();
	}
}
