/*
 * Builds a horizontal path centred in a w by h box, as long as the measured text width, with its
 * baseline where a centred text box would end.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.graphics.Path;
import android.graphics.Rect;

class BottomLineAligner implements TickPainter {
  @Override
  public void drawTick(final Rect rect, final Path path, final int w, final int h) {
    final int centeredX = (w - rect.width()) / 2;
    // Example: h=50 and text height 10 give y = 50 - 20 = 30.
    final int centeredY = h - (h - rect.height()) / 2;
    final int endX = rect.width() + centeredX;
    path.moveTo(centeredX, centeredY);
    path.lineTo(endX, centeredY);
  }
}
