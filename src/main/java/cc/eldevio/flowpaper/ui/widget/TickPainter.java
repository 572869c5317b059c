/*
 * Strategy that adds one tick line to a path inside a given area.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.graphics.Path;
import android.graphics.Rect;

interface TickPainter {
    void drawTick(Rect tickBounds, Path path, int width, int height);
}
