package cc.eldevio.flowpaper.ui.fragment;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * Serves views from a PageHolder array shared with its creator. The array is kept, not copied, so
 * the holders must be filled before the pager asks for items.
 */
public class PageAdapter extends PagerAdapter {
	
	private PageHolder[] pages;

	/**
	 * Create a new adapter for the pager to switch between holders.
	 * @param pages Array that holds the page views.
	 */
	public PageAdapter(PageHolder[] pages) {
		// Store pages
		this.pages = pages;
	}

    @Override
    public void startUpdate(View view) {

    }

    /**
     * Reuses the held view. destroyItem removes it from the pager, so a later call can add it
     * again.
     */
    @Override
    public Object instantiateItem(View container, int position) {
		// Load the correct page
		View view = pages[position].view;
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
    public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View) object);
	}

    @Override
    public void finishUpdate(View view) {

    }

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Keys are the page views themselves, matching what instantiateItem returns.
		return view.equals(object);
	}

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

    }

    /**
     * Returning null means the pager restores nothing after lifecycle changes.
     */
    @Override
	public Parcelable saveState() {
		// Save nothing during activity lifecycle changes
		return null;
	}
}
