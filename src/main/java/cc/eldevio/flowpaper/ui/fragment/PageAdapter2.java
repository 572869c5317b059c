package cc.eldevio.flowpaper.ui.fragment;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.x;
import android.view.View;

public class PageAdapter2 extends x {
	
	private PageHolder2[] pages;

	/**
	 * Create a new adapter for the pager to switch between holders.
	 * @param pages Array that holds the page views.
	 */
	public PageAdapter2(PageHolder2[] pages) {
		// Store pages
		this.pages = pages;
	}

    @Override
    public void a(View view) {

    }

    @Override
    public Object a(View container, int position) {
		// Load the correct page
		View view = pages[position].view;
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
    public void a(View container, int position, Object object) {
		((ViewPager)container).removeView((View) object);
	}

    @Override
    public void b(View view) {

    }

	@Override
	public int a() {
		return pages.length;
	}

	@Override
	public boolean a(View view, Object object) {
		return view.equals(object);
	}

    @Override
    public void a(Parcelable parcelable, ClassLoader classLoader) {

    }

    @Override
	public Parcelable b() {
		// Save nothing during activity lifecycle changes
		return null;
	}
}
