/*
 * Returns bitmaps turned by an angle in degrees, either decoded from a drawable resource or taken
 * from an existing BitmapDrawable.
 */
package cc.eldevio.flowpaper.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

public class BitmapUtils {

    public static Bitmap loadRotated(int angle, Resources resources, int resId) {
        return rotate(angle, new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, resId)));
    }

    public static Bitmap rotate(int angle, BitmapDrawable drawable) {
        Bitmap bitmap = drawable.getBitmap();
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Filtering is on; for 90 degrees a 40x20 bitmap comes back 20x40.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
