/*
 * A subclass of the engine's PaintView that forwards the three standard View constructors and adds
 * no behaviour of its own, so the engine view can be named under this package.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import cc.eldevio.engine.PaintView;

public class FlowpaperEngineLayout extends PaintView {
  public FlowpaperEngineLayout(final Context context) {
    super(context);
  }

  public FlowpaperEngineLayout(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public FlowpaperEngineLayout(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }
}
