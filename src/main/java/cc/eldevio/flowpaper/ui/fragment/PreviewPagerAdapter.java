/*
 * Serves a fixed array of prebuilt preview views to a ViewPager. Each page's view is added to the
 * pager when instantiated, removed when destroyed, and is itself the key object the pager tracks;
 * no state is saved or restored.
 */
package cc.eldevio.flowpaper.ui.fragment;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

public class PreviewPagerAdapter extends PagerAdapter{
	
	private PreviewItem[] items;

	public PreviewPagerAdapter (PreviewItem[] items){
		this.items = items;
	}
	
	/**
	 * The returned view doubles as the page key, so isViewFromObject can compare it directly; the
	 * same views are reused, not recreated.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		//Added the item as screen to the pager at position
        View v = items[position].view;
        ((ViewPager) container).addView(v);
        return v;
	}
		
	@Override
	public boolean isViewFromObject(View container, Object object) {
        return (container.equals(object));
	}

	@Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View)object);
    }

	@Override
    public int getCount() {
        Log.d("SamplePagerAdapter", "count " + items.length);
        return items.length;
    }
	
    @Override
    public void finishUpdate(View container) {
    } 
    
    @Override
    public void startUpdate(View container) {
    }

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager stores nothing for this adapter.
		return null;
	}    
}
