/*
 * A TextView that sets its typeface from the font name in its first FontTextView attribute, loaded
 * through TypefaceCache. The one-argument constructor reads no attributes and keeps the default
 * typeface.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import cc.eldevio.flowpaper.StyleableAttrs;
import cc.eldevio.flowpaper.util.TypefaceCache;

public class FontTextView extends TextView {
  public FontTextView(final Context context) {
    super(context);
  }

  public FontTextView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    this.readAttributes(context, attrs);
  }

  public FontTextView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    this.readAttributes(context, attrs);
  }

  private void readAttributes(final Context context, final AttributeSet attrs) {
    final TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.FontTextView);
    // A missing attribute yields null, which is passed on to applyFont unchanged.
    this.applyFont(context, a.getString(0));
    a.recycle();
  }

  /**
   * Returns false and logs when loading throws, leaving the current typeface in place; otherwise
   * it applies the typeface and returns true.
   */
  public boolean applyFont(final Context context, final String font) {
    Typeface typeface;

    try {
      typeface = TypefaceCache.loadTypeface(context, font);
    } catch (Exception e) {
      Log.e("TextView", "Could not get typeface: " + e.getMessage());
      return false;
    }

    this.setTypeface(typeface);
    return true;
  }
}
