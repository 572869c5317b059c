package cc.eldevio.flowpaper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import cc.eldevio.flowpaper.R;

/**
 * Items of a HorizontalList: drawable resource ids are shown as their image,
 * colour resource ids as a swatch of that colour.
 */
public class ItemAdapter extends ArrayAdapter<Integer> {

	/**
	 * @param context the context
	 * @param resource item layout, as for ArrayAdapter; 0 for a plain image per item
	 */
	public ItemAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Unboxing the item: a null entry throws NullPointerException.
		int id = getItem(position);
		// convertView is never reused. Every call builds a fresh ImageView.
		ImageView view = new ImageView(getContext());
		// getResourceTypeName throws Resources.NotFoundException for an id that is no resource, so
		// each item must be a real resource id.
		if ("color".equals(getContext().getResources().getResourceTypeName(id))) {
			// a swatch in the colour, like the colour picker's ColorItem
			view.setBackgroundResource(id);
			// The shine image is drawn over the colour background.
			view.setImageResource(R.drawable.im_colour_pallet_shine);
		} else {
			view.setImageResource(id);
		}
		return view;
	}
}
