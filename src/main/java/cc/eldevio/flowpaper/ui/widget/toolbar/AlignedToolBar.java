/*
 * Lays toolbar buttons along one edge of a RelativeLayout parent. The constructor pins an empty
 * LinearLayout there; populate adds a MenuButton per item and then the switch, so it is called
 * once. Every click comes to onClick: the switch toggles the open state and is passed on to the
 * item click listener, other buttons go to the item listener with their id, so both listeners must
 * be set before the first click. setOpen shows and animates the buttons that setItemOpen folded.
 */
package cc.eldevio.flowpaper.ui.widget.toolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.model.ToolBarItem;
import cc.eldevio.flowpaper.util.Alignment;

import java.util.ArrayList;
import java.util.List;

/**
 * The toolbar along one screen edge: a MenuButton per item, turned for that edge, and the SwitchButton
 * that opens the bar (showing the items that are not always open) and closes it.
 */
public class AlignedToolBar implements ToolBar {
    private Context context;
    private Alignment alignment;
    private LinearLayout layout;
    private SwitchButton switchButton;
    private List<MenuButton> buttons = new ArrayList<MenuButton>();
    /** Buttons shown only while the bar is open. */
    private List<MenuButton> foldingButtons = new ArrayList<MenuButton>();
    private View.OnClickListener itemClickListener;
    private ToolBarItemListener listener;

    /** RelativeLayout rules for the edges, in Alignment order. */
    private static final int[] edges = {RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT,
            RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT};

    public AlignedToolBar(Context context, ViewGroup parent, Alignment alignment) {
        this.context = context;
        this.alignment = alignment;
        layout = new LinearLayout(context);
        layout.setOrientation(alignment == Alignment.LEFT || alignment == Alignment.RIGHT
                ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        // along its edge, starting at the side that is left when this edge is down
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With LEFT (ordinal 1) the rules are ALIGN_PARENT_LEFT and ALIGN_PARENT_TOP; with RIGHT
        // (3) the index wraps to 0, giving ALIGN_PARENT_RIGHT and ALIGN_PARENT_BOTTOM.
        lp.addRule(edges[alignment.ordinal()]);
        lp.addRule(edges[(alignment.ordinal() + 1) % edges.length]);
        parent.addView(layout, lp);
        // Inflated against the layout for its LayoutParams but not attached; populate adds it
        // after the items.
        switchButton = (SwitchButton) LayoutInflater.from(context).inflate(R.layout.toolbar_switch, layout, false);
        switchButton.setAlignment(alignment);
        switchButton.setOnClickListener(this);
    }

    public void populate(List items) {
        for (Object item : items) {
            MenuButton button = new MenuButton(context);
            button.setToolBarItem((ToolBarItem) item);
            button.setAlignment(alignment);
            button.setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
            button.setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
            button.setOnClickListener(this);
            buttons.add(button);
            add(button);
        }
        add(switchButton);
    }

    /** Adds the view after the others as seen with this edge down (TOP and RIGHT run backwards on screen). */
    private void add(View view) {
        // Inserting at 0 reverses the order on screen: for TOP, items A then B then the switch end
        // up laid out as switch, B, A.
        layout.addView(view, alignment == Alignment.TOP || alignment == Alignment.RIGHT ? 0 : layout.getChildCount());
    }

    public void onClick(View v) {
        if (v == switchButton) {
            // The state flips before the click listener runs, so it already sees the new isOpen
            // value.
            setOpen(!isOpen());
            itemClickListener.onClick(v);
        } else {
            listener.onItemSelected(v, v.getId());
        }
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemListener(ToolBarItemListener listener) {
        this.listener = listener;
    }

    /**
     * Indexes follow the order of populate's list, not the order on screen.
     */
    public View getItemView(int index) {
        return buttons.get(index);
    }

    public int getItemCount() {
        return buttons.size();
    }

    public void setVisibility(int visible) {
        layout.setVisibility(visible);
    }

    public View findView(int id) {
        return layout.findViewById(id);
    }

    public boolean isOpen() {
        return switchButton.isOpen();
    }

    public void setOpen(boolean visible) {
        // An unchanged state returns here, so the animations are not run again.
        if (visible == isOpen()) {
            return;
        }
        switchButton.setOpen(visible);
        for (MenuButton button : foldingButtons) {
            // Opening makes each folded button visible first so its animation can be seen; closing
            // leaves visibility to animate.
            if (visible) {
                button.setVisibility(View.VISIBLE);
            }
            button.animate(visible);
        }
    }

    public void setItemOpen(int index, boolean state) {
        MenuButton button = buttons.get(index);
        // True keeps the button always shown; false adds it to the folding set once, as the
        // contains check stops a duplicate that would be animated twice.
        if (state) {
            foldingButtons.remove(button);
        } else if (!foldingButtons.contains(button)) {
            foldingButtons.add(button);
        }
        // A folded button stays visible only while the bar is open; otherwise GONE also frees its
        // space.
        button.setVisibility(state || isOpen() ? View.VISIBLE : View.GONE);
    }

    public void setAlignment(Alignment alignment) {
        // Only the field and the item buttons are updated; the layout's orientation, its edge
        // rules and the switch keep what the constructor gave them.
        this.alignment = alignment;
        for (MenuButton button : buttons) {
            button.setAlignment(alignment);
        }
    }

    public void setButtonEnabled(int id, boolean enabled) {
        findView(id).setEnabled(enabled);
    }
}
