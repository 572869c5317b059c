/*
 * Adds a vertical stroke, drawn downward, at the left of a centred box; the bounds are read
 * rotated, so their width gives the length.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.graphics.Path;
import android.graphics.Rect;

class VerticalLeftTick implements TickPainter {
    @Override
    public void drawTick(Rect bounds, Path path, int width, int height) {
        int x = (width - bounds.height()) / 2;
        int top = (height - bounds.width()) / 2;
        int bottom = top + bounds.width();
        path.moveTo(x, top);
        path.lineTo(x, bottom);
    }
}
