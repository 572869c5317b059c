package cc.eldevio.flowpaper.util;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the accelerometer and tells its listener when another screen edge comes to be down.
 * While the device lies flat the last edge is kept.
 */
public class OrientationSensor implements SensorEventListener {

    /** Gravity (m/s^2) along the screen an edge needs to count as down. */
    private static final float THRESHOLD = SensorManager.STANDARD_GRAVITY / 4;

    private final SensorManager sensorManager;
    private final int displayRotation;
    /**
     * BOTTOM until a reading passes THRESHOLD.
     */
    private Alignment alignment = Alignment.BOTTOM;
    private OrientationListener listener;

    /**
     * @param diagonal        screen diagonal in inches
     * @param displayRotation the display's rotation (Surface.ROTATION_*) from the device's natural orientation
     */
    public OrientationSensor(SensorManager sensorManager, double diagonal, int displayRotation) {
        this.sensorManager = sensorManager;
        this.displayRotation = displayRotation;
    }

    public void start() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    public void stop() {
        // Removes this listener from every sensor.
        sensorManager.unregisterListener(this);
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public void setMotionListener(MotionListener listener) {
        this.listener = listener;
    }

    /**
     * Shares the field with setMotionListener, so the last call wins. It must be set before start
     * or onSensorChanged throws.
     */
    public void setOrientationListener(OrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        // THRESHOLD is about 9.81 / 4 = 2.45 m/s^2. With both axes below it the device lies near
        // flat and the edge is kept.
        if (Math.max(Math.abs(x), Math.abs(y)) < THRESHOLD) {
            return;
        }
        // the device's own edge that is down, in Alignment order
        int side = Math.abs(y) >= Math.abs(x) ? (y > 0 ? 0 : 2) : (x > 0 ? 1 : 3);
        // Converts to display terms. Adding 4 keeps Java's remainder non-negative: side 0 with
        // displayRotation 3 gives (0 - 3 + 4) % 4 = 1, LEFT.
        Alignment newAlignment = Alignment.values()[(side - displayRotation + 4) % 4];
        if (newAlignment != alignment) {
            Alignment oldAlignment = alignment;
            alignment = newAlignment;
            listener.onOrientationChanged(oldAlignment, newAlignment);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
