package cc.eldevio.flowpaper.ui.widget;

import android.graphics.Path;
import android.graphics.Rect;

class HorizontalTopTick implements TickPainter {
    @Override
    public void drawTick(Rect bounds, Path path, int width, int height) {
        int xx = width - (width - bounds.width()) / 2;
        int yy = (height - bounds.height()) / 2;
        int xxx = xx - bounds.width();
        path.moveTo(xx, yy);
        path.lineTo(xxx, yy);
    }
}
