/*
 * Scrolls the list's scroller one step left when the left scroll button is clicked, and one step
 * right for any other view.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.view.View;

import cc.eldevio.flowpaper.R;

class ScrollButtonListener implements View.OnClickListener {
    final HorizontalList list;

    ScrollButtonListener(HorizontalList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.scroller.arrowScroll(v.getId() == R.id.btn_scroll_left ? View.FOCUS_LEFT : View.FOCUS_RIGHT);
    }
}
