/*
 * Callback for a selected toolbar item, given its view and id.
 */
package cc.eldevio.flowpaper.ui.widget.toolbar;

import android.view.View;

public interface ToolBarItemListener {
    void onItemSelected(View item, int id);
}
