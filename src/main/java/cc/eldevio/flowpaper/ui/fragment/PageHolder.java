package cc.eldevio.flowpaper.ui.fragment;

import android.content.Context;
import android.view.View;

import cc.eldevio.flowpaper.R;

/**
 * Wraps one page view that is built up front and reused by PageAdapter.
 */
public class PageHolder {
    View view;

    public View getView() {return this.view;}

    /** The upgrade views' pages: page 0 is the purchase page (see getPurchaseView()), the others preview screens. */
    static void fillUpgradePages(PageHolder[] pages, Context context) {
        // The array needs at least three slots. Page 0 must stay a VideoPreviewView, since it is
        // cast to one elsewhere.
        pages[0] = new PageHolder();
        pages[0].view = new VideoPreviewView(context);
        pages[1] = new PageHolder();
        pages[1].view = new PreviewImageView(context, R.drawable.preview_screen_2);
        pages[2] = new PageHolder();
        pages[2].view = new PreviewImageView(context, R.drawable.preview_screen_3);
    }
}
