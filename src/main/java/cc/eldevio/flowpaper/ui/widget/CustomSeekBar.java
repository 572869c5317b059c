/*
 * A RelativeLayout that inflates its seek bar layout, fills two icon views and a label from
 * attributes, and attaches change and global-layout listeners built around this instance.
 * Inflation must come first, because reading the attributes looks up the inflated icon views.
 * setProgress takes a fraction, scales it to whole percent, and hides the attached MessageHelper
 * if there is one. formatLabel turns the stored label and a progress value into an upper-case
 * percentage string.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.StyleableAttrs;
import cc.eldevio.flowpaper.ui.widget.hint.ProgressPopup;

public class CustomSeekBar extends RelativeLayout {
  /**
   * Parallel to drawableIndices: the left icon takes attribute index 2 and the right icon index 1.
   */
  private static final int[] iconViewIds              = new int[] {
          R.id.iv_drawable_left, R.id.iv_drawable_right };
  private static final int[] drawableIndices          = new int[] {
          2, 1 };

  Activity activity;
  String   label;
  MessageHelper listener;
  private SeekBar seekBar;

  public CustomSeekBar(final Context context) {
    super(context);
    this.init(context, null, 0);
  }

  public CustomSeekBar(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    this.init(context, attrs, 0);
  }

  public CustomSeekBar(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    this.init(context, attrs, defStyle);
  }

  private void init(final Context context, final AttributeSet attrs, final int defStyle) {
    final View view = inflate(context, R.layout.custom_seek_bar, this);
    this.readAttributes(context, attrs, defStyle);
    this.setupSeekBar();
    // The gravity depends on whether the inflated layout contains the message view.
    this.setGravity(this.findViewById(R.id.tv_message) == null ? Gravity.CENTER_HORIZONTAL
        : Gravity.CENTER_VERTICAL);
    view.getViewTreeObserver().addOnGlobalLayoutListener(
        new SeekBarLayoutListener(this, view, context));
  }

  public void readAttributes(final Context context, final AttributeSet attrs, final int defStyle) {
    if (attrs != null) {
      final TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.SeekBar, defStyle,
          0);

      for (int i = 0; i < CustomSeekBar.iconViewIds.length; ++i) {
        final ImageView iconView = (ImageView) this.findViewById(CustomSeekBar.iconViewIds[i]);
        final int id = CustomSeekBar.drawableIndices[i];
        iconView.setImageDrawable(a.getDrawable(id));
      }

      this.label = a.getString(3);
      a.recycle();
    }
  }

  public void setupSeekBar() {
    final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this
        .findViewById(R.id.ll_seek_bar_root).getLayoutParams();
    // Places the seek bar's root container below the message view.
    params.addRule(RelativeLayout.BELOW, R.id.tv_message);
    this.findViewById(R.id.ll_seek_bar_root).setLayoutParams(params);
    this.seekBar = (SeekBar) this.findViewById(R.id.seek_bar);
    this.seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
    new ProgressPopup(this.getContext());
  }

  final String formatLabel(final int progress) {
    // "%%" prints a literal percent sign, so label "size" at 40 gives "SIZE 40 %". label must be
    // non-null, which holds only if that attribute was supplied.
    return String.format("%s %s %%", this.label.toUpperCase(), String.valueOf(progress));
  }

  public void setProgress(final float progress) {
    // Expects 0.0 to 1.0. The cast truncates, so 0.375 becomes 37.
    this.seekBar.setProgress((int) (progress * 100.0f));

    if (this.listener != null) {
      this.listener.hide();
    }
  }

  public int getProgress() {
    return this.seekBar.getProgress();
  }

  public void setActivity(final Activity activity) {
    this.activity = activity;
  }
}
