/*
 * Passes adapter data changes on to the list so it rebuilds its views, and ignores invalidation.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.database.DataSetObserver;

class ListDataObserver extends DataSetObserver {
    final HorizontalList list;

    ListDataObserver(HorizontalList list) {
        this.list = list;
    }

    @Override
    public void onChanged() {
        list.refreshViews();
    }

    @Override
    public void onInvalidated() {
    }
}
