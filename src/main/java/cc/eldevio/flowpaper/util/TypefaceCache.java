/*
 * Loads typefaces from app assets and keeps each one in a process-wide table keyed by asset path,
 * so repeated requests for a path reuse one Typeface.
 */
package cc.eldevio.flowpaper.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class TypefaceCache {

    private final static Hashtable cache;

    static {
        cache = new Hashtable();
    }

    public static Typeface loadTypeface(final Context context, final String assetPath) {
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                try {
                    final Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                    cache.put(assetPath, typeface);
                } catch (final Exception e) {
                    Log.e("Typefaces", "Could not get typeface '" + assetPath + "' because " + e.getMessage());
                    // Failures are not cached, so every later call for the same path retries the
                    // load and again returns null.
                    return null;
                }
            }

            return (Typeface) cache.get(assetPath);
        }
    }

}
