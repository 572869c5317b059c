/*
 * A SeekBar shown vertically: width and height are swapped when measuring and when the size
 * changes, and the canvas is rotated -90° and shifted by -height so the horizontal drawing lands
 * inside the view. On a touch, the top edge maps to max and the bottom edge to 0. It keeps its own
 * reference to the change listener so it can report when tracking stops.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** A vertical seek bar. */
public class VerticalSeekBar extends SeekBar {
  /**
   * A copy of the listener passed to the base class, used to call onStopTrackingTouch.
   */
  private OnSeekBarChangeListener trackingListener;

  public VerticalSeekBar(final Context context, final AttributeSet attrs, final int def) {
    super(context, attrs, def);
  }

  public VerticalSeekBar(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public VerticalSeekBar(final Context context) {
    super(context);
  }

  @Override
  public void setOnSeekBarChangeListener(final OnSeekBarChangeListener onSeekBarChangeListener) {
    super.setOnSeekBarChangeListener(onSeekBarChangeListener);
    this.trackingListener = onSeekBarChangeListener;
  }

  @Override
  protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
    super.onSizeChanged(h, w, oldh, oldw);
  }

  @Override
  protected synchronized void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    super.onMeasure(heightMeasureSpec, widthMeasureSpec);
    this.setMeasuredDimension(this.getMeasuredHeight(), this.getMeasuredWidth());
  }

  @Override
  protected void onDraw(final Canvas canvas) {
    canvas.rotate(-90.0f);
    canvas.translate(-this.getHeight(), 0.0f);
    super.onDraw(canvas);
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    if (!this.isEnabled())
      return false;

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
        // With max 100 and height 200, a touch at y = 50 gives 100 - 25 = 75.
        this.setProgress(this.getMax() - (int) (this.getMax() * event.getY() / this.getHeight()));
        break;
      case MotionEvent.ACTION_UP:
        if (this.trackingListener != null) {
          // Called before the final setProgress, so the listener sees the stop before the last
          // progress update.
          this.trackingListener.onStopTrackingTouch(this);
        }
        this.setProgress(this.getMax() - (int) (this.getMax() * event.getY() / this.getHeight()));
        break;
      case MotionEvent.ACTION_CANCEL:
        break;
    }

    // Every event is consumed while the bar is enabled, including cancel.
    return true;
  }

  @Override
  public synchronized void setProgress(final int progress) {
    super.setProgress(progress);
    // Runs the size handling again with the current size, which the override swaps, after every
    // progress change.
    this.onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
  }
}
