/*
 * Toolbar that keeps one AlignedToolBar for each alignment, all built by populate. Each call goes
 * either to the bar of the current alignment or to every bar. populate makes only the bottom bar
 * visible. setAlignment only changes which bar later calls reach and leaves visibility alone.
 * Calls for the current alignment made before populate find no bar.
 */
package cc.eldevio.flowpaper.ui.widget.toolbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cc.eldevio.flowpaper.util.Alignment;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolBarImpl implements ToolBar {
    private Context context;
    private ViewGroup parent;
    /**
     * Maps each alignment to its ToolBar; only populate fills it.
     */
    private Map bars = new HashMap();
    private Alignment alignment;
    private ToolBarItemListener listener;

    public ToolBarImpl(Context context, ViewGroup parent, Alignment alignment, ToolBarItemListener listener) {
        this.context = context;
        this.parent = parent;
        this.alignment = alignment;
        this.listener = listener;
    }

    public void populate(List items) {
        for (int i = 0; i < Alignment.values().length; i++) {
            ToolBar tb = new AlignedToolBar(context, parent, Alignment.values()[i]);
            tb.setItemListener(listener);
            // Each bar sends item events to the stored listener and sends switch clicks back to
            // this object.
            tb.populate(items);
            tb.setVisibility(View.INVISIBLE);
            tb.setItemClickListener(this);
            this.bars.put(Alignment.values()[i], tb);
        }
        ((ToolBar) this.bars.get(Alignment.BOTTOM)).setVisibility(View.VISIBLE);
    }

    public void setItemListener(ToolBarItemListener listener) {
        Collection<ToolBar> values = bars.values();
        for (ToolBar value : values) {
            value.setItemListener(listener);
        }
    }

    public View findView(int id) {
        // Read from the current alignment's bar only, so the id resolves to that bar's views.
        return ((ToolBar) bars.get(alignment)).findView(id);
    }

    public boolean isOpen() {
        return ((ToolBar) bars.get(alignment)).isOpen();
    }

    public void setOpen(boolean visible) {
        ((ToolBar) bars.get(alignment)).setOpen(visible);
    }


    public View getItemView(int index) {
        return ((ToolBar) bars.get(alignment)).getItemView(index);
    }

    public int getItemCount() {
        return ((ToolBar) bars.get(alignment)).getItemCount();
    }

    public void setVisibility(int visible) {
        ((ToolBar) bars.get(alignment)).setVisibility(visible);
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }

    /**
     * The clicked view must be a SwitchButton; its open state is copied to every bar so all
     * alignments match.
     */
    public void onClick(View v) {
        SwitchButton sb = (SwitchButton) v;
        boolean isOpen = sb.isOpen();
        Collection<ToolBar> values = bars.values();
        for (ToolBar value : values) {
            value.setOpen(isOpen);
        }
    }


    /**
     * Empty, because populate already registers this object as each bar's click listener.
     */
    public void setItemClickListener(View.OnClickListener itemClickListener) {

    }

    @Override
    public void setItemOpen(int index, boolean state) {
        // Applied to every alignment's bar so the item keeps its open state when the alignment
        // changes.
        for (int i = 0; i < Alignment.values().length; i++) {
            ((ToolBar) bars.get(Alignment.values()[i])).setItemOpen(index, state);
        }
    }

    public void setButtonEnabled(int id, boolean enabled) {
        Collection<ToolBar> values = bars.values();
        for (ToolBar value : values) {
            value.setButtonEnabled(id, enabled);
        }
    }
}
