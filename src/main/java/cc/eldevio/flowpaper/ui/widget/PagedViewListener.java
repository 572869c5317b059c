package cc.eldevio.flowpaper.ui.widget;

public interface PagedViewListener {
    void onScrollStart(PagedView pagedView);

    void onScroll(PagedView pagedView, int viewPos, int viewPage);

    void onScrollEnd(PagedView pagedView);
}
