/*
 * Callbacks a paged view fires when a scroll starts, as it passes a position and page, and when it
 * ends.
 */
package cc.eldevio.flowpaper.ui.widget;

public interface PagedViewListener {
    void onScrollStart(android.support.v4.view.ViewPager pagedView);

    void onScroll(android.support.v4.view.ViewPager pagedView, int viewPos, int viewPage);

    void onScrollEnd(android.support.v4.view.ViewPager pagedView);
}
