package cc.eldevio.flowpaper.ui.fragment;

import android.view.View;

//Utility class for the pre view screens
public class PreviewItem {

	int resourceId;
	View view;

	/**
	 * rId records the drawable that v displays; both fields are package-visible.
	 */
	public PreviewItem(int rId, View v) {
		view = v;
		resourceId = rId;
	}
	
}
