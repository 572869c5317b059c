/*
 * Ten ColorItem swatches in a row, used as a ring of colour slots. setColor writes a colour into
 * the selected slot, moves the selection to the next slot, wrapping after the tenth, and notifies
 * the listener. A tap selects the tapped swatch and notifies as well. selectedIndex is the shared
 * cursor that getColor and setSelectedColor use.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.model.ColorSelection;

public class ColorItemsHolder extends LinearLayout implements View.OnClickListener {


    /**
     * Starts at 0, matching the child selected in populate; tags and the modulo in setColor keep
     * it in 0..9.
     */
    private int selectedIndex;
    private AdapterView.OnItemSelectedListener itemSelectedListener;

    public ColorItemsHolder(Context context) {
        super(context);
        populate(context);
    }

    public ColorItemsHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        populate(context);
    }

    public ColorItemsHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        populate(context);
    }

    public void populate(Context context) {
        for (int i = 0; i < 10; i++) {
            // Inflating with a null parent drops the XML layout params, so the addView override
            // supplies them.
            ColorItem ci = (ColorItem) inflate(context, R.layout.color_item, null);
            ci.setBitmapForSelectedState(R.drawable.im_pallet_select_outline);
            ci.setOnClickListener(this);
            // The tag is the child's index, which onClick reads back.
            ci.setTag(i);
            addView(ci);
        }
        // Selects the first child, which matches the initial selectedIndex of 0.
        getChildAt(0).setSelected(true);
    }

    public void setColor(ColorSelection color) {
        ColorItem colorItem = (ColorItem) getChildAt(selectedIndex);
        colorItem.setColor(color);
        colorItem.setSelected(false);

        // For example, from slot 9 the cursor wraps to 0, so the eleventh colour overwrites the
        // first.
        selectedIndex = (selectedIndex + 1) % 10;

        colorItem = (ColorItem) getChildAt(selectedIndex);
        colorItem.setSelected(true);
        // The listener receives the new, still unchanged slot, not the one just written.
        notifyItemSelected(colorItem, selectedIndex);
    }

    @Override
    public void addView(View child) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The margins are 6 pixels on the right and 4 below each swatch.
        layoutParams.setMargins(0, 0, 6, 4);
        child.setLayoutParams(layoutParams);
        super.addView(child);
    }

    /**
     * Unlike setColor, this keeps the cursor where it is and sends no notification.
     */
    public void setSelectedColor(ColorSelection color) {
        ColorItem colorItem = (ColorItem) getChildAt(selectedIndex);
        colorItem.setColor(color);
    }

    @Override
    public void onClick(View view) {
        // Relies on the Integer tag set in populate.
        int index = (Integer) view.getTag();
        selectIndex(index);
        notifyItemSelected(view, index);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    private void notifyItemSelected(View view, int index) {
        if (itemSelectedListener != null) {
            // The listener receives a null parent and an id of 0, so it can use only the view and
            // the index.
            itemSelectedListener.onItemSelected(null, view, index, 0);
        }
    }

    public ColorSelection getColor() {
        return ((ColorItem) getChildAt(selectedIndex)).getColor();
    }

    /**
     * Paints every slot with the same colour and leaves the selection unchanged.
     */
    public void setColorForAll(ColorSelection colorSelection) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ColorItem) getChildAt(i)).setColor(colorSelection);
        }
    }

    /**
     * Sends no notification and does not check bounds, so index must name an existing child.
     */
    public void selectIndex(int index) {
        getChildAt(selectedIndex).setSelected(false);
        selectedIndex = index;
        getChildAt(selectedIndex).setSelected(true);
    }
}
