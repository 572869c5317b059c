/*
 * A View that draws its text word-wrapped along one of four sides, chosen by an integer attribute
 * that selects both a side value and a TickPainter. The constructors read attributes first and
 * then build the Paint, because the paint takes the text size, colour and font that were just
 * read. Each time the size or the text changes, wrapText splits the text into lines that fit and
 * stores one TickHolder per line, holding its label, path and height. onDraw walks those holders
 * and stacks the lines so that the last one sits on the path.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.StyleableAttrs;
import cc.eldevio.flowpaper.util.Alignment;
import cc.eldevio.flowpaper.util.TypefaceCache;

import java.util.ArrayList;

public class CustomButton extends View {
  /**
   * Indexed by Alignment ordinal and filled by the static block at the end; only the four sides
   * assigned there are non-null.
   */
  private static final TickPainter[] sideRenderers = new TickPainter[Alignment.values().length];
  /**
   * side and renderer both default to index 0 and are only replaced together in readAttributes.
   */
  private Alignment side = Alignment.values()[0];
  private TickPainter renderer = CustomButton.sideRenderers[0];
  private String text       = "Test";
  private Paint paint;
  private float textSize;
  private String fontName   = null;
  private int textColor;
  /**
   * Holds the TickHolder entries built by wrapText, in drawing order.
   */
  private ArrayList lines   = new ArrayList();

  public CustomButton(final Context context) {
    super(context);
    this.init(context, null);
  }

  public CustomButton(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    this.init(context, attrs);
  }

  public CustomButton(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    this.init(context, attrs);
  }

  private void init(final Context context, final AttributeSet attrs) {
    this.enableSoftwareLayer();
    this.readAttributes(context, attrs);
    // Must run after readAttributes, since it copies fontName, textSize and textColor into the
    // paint.
    this.setupPaint();
  }

  public void setupPaint() {
    this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.paint.setStyle(Paint.Style.FILL);

    if (fontName != null) {
      final Typeface typeface = TypefaceCache.loadTypeface(getContext(), fontName);
      this.paint.setTypeface(typeface);
    }

    this.paint.setTextSize(textSize);
    this.paint.setColor(textColor);
  }

  public void readAttributes(final Context context, final AttributeSet attrs) {
    if (attrs != null) {
      final TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CustomButton, 0, 0);
      // Attribute index 0 drives both renderer and side, so they stay paired; a value outside the
      // Alignment range throws here.
      this.renderer =
          CustomButton.sideRenderers[a.getInt(0, 0)];
      this.side = Alignment.values()[a.getInt(0, 0)];
      // May be null; wrapText then builds no lines and nothing is drawn.
      this.text = a.getString(1);
      this.textSize = a.getDimension(2,
          this.getResources().getDimension(R.dimen.text_size));
      this.textColor = a.getColor(3, Color.BLACK);
      this.fontName = a.getString(4);
      a.recycle();
    }
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public void enableSoftwareLayer() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
  }

  public String getText() {
    return this.text;
  }

  public void setText(final String text) {
    this.text = text;
    this.wrapText(this.getWidth(), this.getHeight());
    this.invalidate();
  }

  @Override
  protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    this.wrapText(w, h);
  }

  /** Splits the text into lines that fit along the button's side and builds a path for each. */
  private void wrapText(final int w, final int h) {
    // Each line is appended to the list after it is built. For example, if "aa bb " fits but "aa
    // bb cc " is too wide, "cc" and the space before it are removed, i is stepped back, and "cc"
    // starts the next line. A single word that is too wide alone is kept on its own line, because
    // the length test at the second check then fails. When the width is 0, as before layout, every
    // word ends up on its own line.
    this.lines.clear();
    if (this.text != null) {
      Rect rect = new Rect();

      final String[] words = this.text.split(" ");
      final StringBuilder sb = new StringBuilder();

      int i = 0;

      while (i < words.length) {
        // The empty starting Rect always fits, so at least one word is appended on each pass.
        while (this.fitsWithin(rect, w, h) && i < words.length) {
          sb.append(words[i++]).append(" ");
          rect = this.measureText(sb.toString());
        }

        if (!this.fitsWithin(rect, w, h) && sb.length() > words[i - 1].length() + 1) {
          // Removes the last word together with the space on each side of it, and steps i back so
          // that word is retried on the next line.
          sb.delete(sb.length() - words[--i].length() - 2, sb.length());
        } else {
          // Only the trailing space is removed when the line fits, or when the builder holds a
          // single word.
          sb.delete(sb.length() - 1, sb.length());
        }

        final Path path = new Path();
        final String s = sb.toString();
        // Measures again after trimming so the path length matches the text that will be drawn.
        rect = this.measureText(sb.toString());
        this.renderer.drawTick(rect, path, w, h);
        final TickHolder line = new TickHolder(this);
        line.label = s;
        line.path = path;
        line.lineHeight = rect.height();
        this.lines.add(line);
        sb.setLength(0);
        // A fresh empty Rect makes fitsWithin true again, so the next line starts with at least
        // one word.
        rect = new Rect();
      }
    }
  }

  private Rect measureText(final String s) {
    final Rect rect = new Rect();
    this.paint.getTextBounds(s, 0, s.length(), rect);
    // Adds 5 px to every measured width, so the fit test keeps that margin.
    rect.right += 5;
    return rect;
  }

  /**
   * Top and bottom text runs along the width and left and right text along the height. Any other
   * side value fits everything on one line.
   */
  private boolean fitsWithin(final Rect rect, final int w, final int h) {
    switch (this.side) {
      case BOTTOM:
      case TOP:
        return rect.width() <= w;
      case LEFT:
      case RIGHT:
        return rect.width() <= h;
      default:
        return true;
    }
  }

  @Override
  protected void onDraw(final Canvas canvas) {
    for (int i = 0; i < this.lines.size(); i++) {
      final TickHolder line = (TickHolder) this.lines.get(i);
      // Shifts each line toward the negative side of its path by its own height times the number
      // of lines after it. For three lines of height 20 the offsets are -40, -20 and 0.
      canvas.drawTextOnPath(line.label, line.path, 0, -line.lineHeight * (this.lines.size() - 1 - i),
          this.paint);
    }
  }

  static {
    CustomButton.sideRenderers[Alignment.BOTTOM.ordinal()] = new BottomLineAligner();
    CustomButton.sideRenderers[Alignment.LEFT.ordinal()] = new VerticalLeftTick();
    CustomButton.sideRenderers[Alignment.TOP.ordinal()] = new HorizontalTopTick();
    CustomButton.sideRenderers[Alignment.RIGHT.ordinal()] = new VerticalRightTick();
  }
}
