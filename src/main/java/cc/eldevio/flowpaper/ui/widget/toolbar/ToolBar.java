/*
 * Toolbar contract that is also a click listener. It fills itself from a list of items, gives
 * access to item views by index or id, and tracks open state, alignment and whether each button is
 * enabled.
 */
package cc.eldevio.flowpaper.ui.widget.toolbar;

import android.view.View;

import cc.eldevio.flowpaper.util.Alignment;

import java.util.List;

public interface ToolBar extends View.OnClickListener {
    void setItemClickListener(View.OnClickListener itemClickListener);

    void populate(List items);

    View getItemView(int index);

    int getItemCount();

    void setVisibility(int visible);

    void setItemListener(ToolBarItemListener listener);

    View findView(int id);

    boolean isOpen();

    void setOpen(boolean visible);

    void setItemOpen(int index, boolean state);

    void setAlignment(Alignment alignment);

    void setButtonEnabled(int id, boolean enabled);
}
