package cc.eldevio.flowpaper.util;

/**
 * The screen edge that is down, relative to the display. Each value is the previous one turned by 90 degrees:
 * ordinals index the rotations 0, 90, 180, -90.
 */
public enum Alignment {
    /**
     * OrientationSensor and AlignedToolBar rely on this ordinal order.
     */
    BOTTOM, LEFT, TOP, RIGHT
}
