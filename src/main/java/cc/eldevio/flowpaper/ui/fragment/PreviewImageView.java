package cc.eldevio.flowpaper.ui.fragment;

import android.content.Context;
import android.widget.ImageView;

//A simple utility wrapper class for a preview screen view
public class PreviewImageView extends ImageView {
	/**
	 * The drawable is set once here; resId must name a drawable resource.
	 */
	public PreviewImageView(Context context, int resId) {
		super(context);
		this.setImageResource(resId);
	}	
}
