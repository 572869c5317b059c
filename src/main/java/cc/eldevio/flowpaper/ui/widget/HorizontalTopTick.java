/*
 * Adds one horizontal stroke, as wide as the bounds, along the top of a box centred in the area,
 * drawn right to left.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.graphics.Path;
import android.graphics.Rect;

class HorizontalTopTick implements TickPainter {
    @Override
    public void drawTick(Rect bounds, Path path, int width, int height) {
        // Width 100 and bounds width 40 give start 70 and end 30.
        int startX = width - (width - bounds.width()) / 2;
        int y = (height - bounds.height()) / 2;
        int endX = startX - bounds.width();
        path.moveTo(startX, y);
        path.lineTo(endX, y);
    }
}
