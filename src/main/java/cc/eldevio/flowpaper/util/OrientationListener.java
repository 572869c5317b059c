/*
 * Callback given the previous and the new screen edge that is down.
 */
package cc.eldevio.flowpaper.util;

public interface OrientationListener {
    void onOrientationChanged(Alignment oldAlignment, Alignment newAlignment);
}
