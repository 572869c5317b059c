/*
 * Base fragment for menu contents that forwards item clicks, with their arguments, to one listener
 * set from outside, such as a menu controller.
 */
package cc.eldevio.flowpaper.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import cc.eldevio.flowpaper.ui.fragment.PreviewActionListener;

public abstract class MenuItemFragment extends Fragment {
	
	public PreviewActionListener menuListener; 
	
	public void setMenuListener(PreviewActionListener menuListener) {
		this.menuListener = menuListener;
	}
	
	protected void dispatchMenuItem(int itemId, Bundle args){
		Log.d("click", "notifyMenuItemClicked");
		// With no listener set, the click is dropped.
		if(menuListener != null){
			Log.d("click", "notifyMenuItemClicked not null");
			menuListener.onResult(itemId, args);
		}
	}
}
