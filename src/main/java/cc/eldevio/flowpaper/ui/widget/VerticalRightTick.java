/*
 * Adds a vertical stroke, drawn upward, at the right of a centred box; the bounds are read
 * rotated, so their height sets x and their width the length.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.graphics.Path;
import android.graphics.Rect;

class VerticalRightTick implements TickPainter {
    @Override
    public void drawTick(Rect bounds, Path path, int width, int height) {
        int x = width - (width - bounds.height()) / 2;
        int bottom = height - (height - bounds.width()) / 2;
        int top = bottom - bounds.width();
        path.moveTo(x, bottom);
        path.lineTo(x, top);
    }
}
