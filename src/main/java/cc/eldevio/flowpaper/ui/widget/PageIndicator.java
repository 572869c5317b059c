/*
 * A View that draws a row of filled circles, one per page, and highlights the current page with
 * the active paint. The page count comes from the ViewPager adapter once setViewFlow is called,
 * and is 3 until then; drawing and width measurement both use this rule. Measurement fits all the
 * circles plus padding unless an exact size is given. Changing the page, the pager or the fill
 * colour redraws the view.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cc.eldevio.flowpaper.R;

/** Draws a row of dots indicating the number of pages and which one is currently shown. */
public class PageIndicator extends View {
  /** Fill color for an unselected circle. */
  private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /** Fill color for a selected circle. */
  private final Paint activePaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Null until setViewFlow is called.
   */
  private ViewPager   viewPager;
  private float       radius;
  /** Horizontal distance between circles. */
  private float       spacing;
  /**
   * Not range-checked; a value outside 0 to pages-1 highlights no circle.
   */
  private int         currentPage   = 0;

  public PageIndicator(final Context context) {
    super(context);
    this.init();
  }

  public PageIndicator(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    this.init();
  }

  public PageIndicator(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    this.init();
  }

  public int getCurrentPage() {
    return this.currentPage;
  }

  private void init() {
    this.radius = this.getResources().getDimension(R.dimen.page_indicator_radius);
    this.spacing = this.getResources().getDimension(R.dimen.page_indicator_spacing);
    this.setColors(Color.WHITE, Color.BLACK);
  }

  /**
   * Both paints fill. Inactive circles take the second argument and active ones the first, so init
   * makes the active circle white and the others black.
   */
  private void setColors(final int fillColour, final int strokeColour) {
    this.inactivePaint.setStyle(Paint.Style.FILL);
    this.inactivePaint.setColor(strokeColour);
    this.activePaint.setStyle(Paint.Style.FILL);
    this.activePaint.setColor(fillColour);
  }

  @Override
  protected void onDraw(final Canvas canvas) {
    super.onDraw(canvas);
    int pages = 3;
    if (this.viewPager != null) {
      pages = this.viewPager.getAdapter().getCount();
    }
    final float doubleRadius = 2.0f * this.radius;
    final int left = this.getPaddingLeft();
    for (int page = 0; page < pages; ++page) {
      // The circles are left-aligned after padding. With radius 4, spacing 6 and left padding 2,
      // the centres are at 6, 16 and 26.
      final float x = left + this.radius + (doubleRadius + this.spacing) * page;
      final float y = this.radius + this.getPaddingTop();
      canvas.drawCircle(x, y, this.radius,
          (this.currentPage == page) ? this.activePaint : this.inactivePaint);
    }
  }

  public void setViewFlow(final ViewPager viewFlow) {
    this.viewPager = viewFlow;
    // Requires a non-null pager with a non-null adapter.
    Log.d("pageIndicator", "pages count " + viewFlow.getAdapter().getCount());
    // Only redraws. The width derived from the new page count takes effect on the next measure
    // pass.
    this.invalidate();
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    this.setMeasuredDimension(this.measureWidth(widthMeasureSpec),
        this.measureHeight(heightMeasureSpec));
  }

  private int measureWidth(final int measureSpec) {
    int result;
    final int specMode = MeasureSpec.getMode(measureSpec);
    final int specSize = MeasureSpec.getSize(measureSpec);
    if (specMode == MeasureSpec.EXACTLY) {
      result = specSize;
    } else {
      int count = 3;
      if (this.viewPager != null) {
        count = this.viewPager.getAdapter().getCount();
      }

      final float doubleRadius = 2.0f * this.radius;
      // Adding 1 before the int cast keeps a fractional total from falling short of the drawn
      // extent. For 3 pages, radius 4, spacing 6 and no padding: 24 + 12 + 1 = 37.
      result = (int) (this.getPaddingLeft() + this.getPaddingRight() + (count * doubleRadius)
          + ((count - 1) * this.spacing) + 1.0f);

      if (specMode == MeasureSpec.AT_MOST) {
        result = Math.min(result, specSize);
      }
    }

    return result;
  }

  private int measureHeight(final int measureSpec) {
    int result;

    final int specMode = MeasureSpec.getMode(measureSpec);
    final int specSize = MeasureSpec.getSize(measureSpec);

    if (specMode == MeasureSpec.EXACTLY) {
      result = specSize;
    } else {
      // One circle's diameter plus vertical padding, with the same extra pixel before truncation.
      result = (int) (2.0f * this.radius + this.getPaddingTop() + this.getPaddingBottom() + 1.0f);

      if (specMode == MeasureSpec.AT_MOST) {
        result = Math.min(result, specSize);
      }
    }

    return result;
  }

  public void setFillColor(final int color) {
    // Changes only the active circle's colour.
    this.activePaint.setColor(color);
    this.invalidate();
  }

  public void setPage(final int page) {
    this.currentPage = page;
    this.invalidate();
  }
}
