/*
 * Draws one palette swatch. The palette frame drawable is its background, and its image is a
 * bitmap of that frame's size, rebuilt on every setColor. Each rebuild draws a filled rectangle
 * inset by one pixel, then the shine image, then the selection outline if the view is selected.
 * setSelected redraws with the current colour, so the outline follows the selection state.
 */
package cc.eldevio.flowpaper.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.model.ColorSelection;

public class ColorItem extends ImageView {

    private int bitmapWidth;
    private int bitmapHeight;
    private Bitmap selectedBitmap;
    private ColorSelection color;

    public ColorItem(Context context) {
        super(context);
        initialize();
    }

    public ColorItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public ColorItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        // Starts with a colour of 0, which is fully transparent in ARGB, so getColor has a value
        // before any setColor call.
        color = new ColorSelection(0, -1, -1, 0);
        loadResources();
    }

    private void loadResources() {
        // Decoded only to read its pixel size, which fixes the size of every bitmap setColor
        // creates.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.bg_colour_pallet);
        bitmapWidth = bm.getWidth();
        bitmapHeight = bm.getHeight();
        setBackgroundResource(R.drawable.bg_colour_pallet);
    }

    public void setColor(ColorSelection color) {
        this.color = color;
        // A new bitmap is allocated on every call, including every setSelected call.
        Bitmap output = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        drawColor(color, canvas);
        drawSelectionOverlay(canvas);

        setImageBitmap(output);
    }

    private void drawSelectionOverlay(Canvas canvas) {
        // Without setBitmapForSelectedState no outline is drawn, even when the view is selected.
        if (isSelected() && selectedBitmap != null) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            canvas.drawBitmap(selectedBitmap, 0, 0, paint);
        }
    }

    private void drawColor(ColorSelection color, Canvas canvas) {
        // For a 40x30 frame the rectangle spans (1,1) to (39,29), leaving a one-pixel border where
        // the background shows.
        final Rect rect = new Rect(1, 1, bitmapWidth - 1, bitmapHeight - 1);
        final Paint paint = new Paint();
        paint.setColor(color.getColor());
        canvas.drawRect(rect, paint);
        // The shine is decoded again on every draw and placed at the same one-pixel offset as the
        // fill.
        Bitmap osc = BitmapFactory.decodeResource(getResources(), R.drawable.im_colour_pallet_shine);
        canvas.drawBitmap(osc, 1, 1, new Paint());
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Redrawing is what adds or removes the outline; changing the selection flag alone would
        // not.
        setColor(color);
    }

    public void setBitmapForSelectedState(int resourceId) {
        selectedBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
    }

    public ColorSelection getColor() {
        return color;
    }

}
