/*
 * A LinearLayout that hosts a scrollable row of views built from an ItemAdapter, with two scroll
 * buttons. refreshViews rebuilds every child and tags each with its position. A click moves the
 * selected state, saves the position and the scroll offset in BrushPreferences, updates
 * MainActivity for most positions, and then calls the item listener. type decides which preference
 * keys are used: 0 for brushes and anything else for backgrounds. Each layout pass scrolls back to
 * the saved offset for that type.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.adapter.ItemAdapter;
import cc.eldevio.flowpaper.util.BrushPreferences;
import cc.eldevio.flowpaper.ui.MainActivity;

public class HorizontalList extends LinearLayout implements View.OnClickListener {
  private final DataSetObserver adapterObserver = new ListDataObserver(this);
  HorizontalScrollView scroller;
  private LinearLayout       content;
  private ItemAdapter        adapter;
  /**
   * Index of the child that is marked selected; refreshViews needs it to be below the adapter
   * count.
   */
  private int selectedItem      = 0;
  private int type;
  private Activity activity;
  private ImageButton scrollLeftButton;
  private ImageButton scrollRightButton;
  private AdapterView.OnItemClickListener itemClickListener;
  /**
   * Field initialisers run before the constructor body, so this listener already exists when init
   * attaches it.
   */
  private View.OnClickListener scrollClickListener = new ScrollButtonListener(this);

  public HorizontalList(final Context context) {
    super(context);
    this.init(context);
  }

  public HorizontalList(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    this.init(context);
  }

  public HorizontalList(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    this.init(context);
  }

  public void setActivity(final Activity activity) {
    this.activity = activity;
  }

  public void setType(final int type) {
    this.type = type;
  }

  protected void refreshViews() {
    this.content.removeAllViews();

    for (int i = 0; i < this.adapter.getCount(); i++) {
      // No convertView is passed, so a new view is built for every position on each refresh.
      final View item = this.adapter.getView(i, null, null);
      item.setOnClickListener(this);
      item.setTag(i);
      this.content.addView(item);
    }
    // Needs more than selectedItem children; an empty adapter leaves getChildAt returning null
    // here.
    this.content.getChildAt(this.selectedItem).setSelected(true);
  }

  public void setAdapter(final ItemAdapter adapter) {
    this.adapter = adapter;
    // Registers the observer on each adapter that is set; refreshViews then builds the row right
    // away.
    this.adapter.registerDataSetObserver(this.adapterObserver);
    this.refreshViews();
  }

  public Adapter getAdapter() {
    return this.adapter;
  }

  @Override
  protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
    super.onLayout(changed, l, t, r, b);
    // Runs on every layout pass, so the scroll position saved in preferences is applied again each
    // time.
    this.scrollToSelected();
  }

  private void init(final Context context) {
    inflate(context, R.layout.horizontal_list, this);
    this.setGravity(Gravity.CENTER_VERTICAL);
    // Gives the content's parent layout weight 1 so it takes the space left along this layout, and
    // wires both scroll buttons to the shared listener.
    this.content = (LinearLayout) this.findViewById(R.id.ll_list_content);
    ((LinearLayout.LayoutParams) ((View) this.content.getParent()).getLayoutParams()).weight = 1.0f;
    ((View) this.content.getParent()).setLayoutParams(((View) this.content.getParent()).getLayoutParams());
    (this.scrollLeftButton = (ImageButton) this.findViewById(R.id.btn_scroll_left))
        .setOnClickListener(this.scrollClickListener);
    (this.scrollRightButton = (ImageButton) this.findViewById(R.id.btn_scroll_right))
        .setOnClickListener(this.scrollClickListener);
    this.scroller = (HorizontalScrollView) this.findViewById(R.id.scroller);
  }

  public void scrollToSelected() {
    // Uses the brush offset for type 0 and the background offset for any other type.
    if (this.type == 0) {
      this.scroller.scrollTo(BrushPreferences.loadCoordX(this.getContext()), 0);
    } else {
      this.scroller.scrollTo(BrushPreferences.loadCoordBgX(this.getContext()), 0);
    }

    Log.v("brush", "scroll to " + BrushPreferences.loadCoordX(this.getContext()));
  }

  @Override
  public void onClick(final View v) {
    // Reads the position that refreshViews stored in the tag.
    final int position = (int) v.getTag();
    // The new view is selected before the old one is cleared. Clicking the item that is already
    // selected skips both steps but still notifies.
    if (position != this.selectedItem) {
      v.setSelected(true);
      this.content.getChildAt(this.selectedItem).setSelected(false);
      this.selectedItem = position;
    }

    // Passes this list's view id as the id argument.
    this.notifyItemClick(v, this.selectedItem, this.getId());
  }

  public void setOnItemClickListener(final AdapterView.OnItemClickListener onItemClickListener) {
    this.itemClickListener = onItemClickListener;
  }

  private void notifyItemClick(final View v, final int position, final long id) {
    if (this.type == 0) {
      Log.v("brush", "onItemClick TYPE_BRUSHES");
      BrushPreferences.saveBrush(position, this.getContext());
      BrushPreferences.saveCoordX(this.getScrollCoordX(), this.getContext());
      // Brush type: position 0 skips the colour update; the dirty flag is then cleared.
      if (this.activity instanceof MainActivity && position != 0) {
        ((MainActivity) this.activity).applyBrushColour();
      }
      BrushPreferences.dirty = false;
    } else {
      Log.v("brush", "onItemClick TYPE_BACKGROUND");
      BrushPreferences.saveBgIndex(position, this.getContext());
      BrushPreferences.saveCoordBgX(this.getScrollCoordX(), this.getContext());
      // Background type: positions 0 and 1 skip applyBackground; the dirty flag is then set.
      if (this.activity instanceof MainActivity && position != 0 && position != 1) {
        ((MainActivity) this.activity).applyBackground();
      }
      BrushPreferences.dirty = true;
    }
    if (this.itemClickListener != null) {
      // The parent argument is always null.
      this.itemClickListener.onItemClick(null, v, position, id);
    }

  }

  public void setSelectedItem(final int selectedItem) {
    // Only stores the index; the children's selected state changes on the next refreshViews.
    this.selectedItem = selectedItem;
  }

  public int getScrollCoordX() {
    return this.scroller.getScrollX();
  }

  public void setScrollCoordX(final int coordX) {
    Log.v("brush", "scroll to " + coordX);
    this.scroller.scrollTo(coordX, 0);
  }
}
