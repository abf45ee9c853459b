/*
 * Keeps the latest accelerometer reading for callers that poll it. enable registers this object
 * with the system sensor service at the normal rate, the service then calls onSensorChanged with
 * each event, and getSensorEvent returns the one stored last. The field is volatile so a reader on
 * another thread sees the newest reference.
 */
package cn.lannenia.analytics;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer and keeps its last event.
 */
public class AnalyticsData3DDetector implements SensorEventListener {
    private final SensorManager mSensorManager;
    private volatile SensorEvent mSensorEvent;

    public AnalyticsData3DDetector(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void enable() {
        Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A device without an accelerometer gives null here; enable then does nothing and
        // getSensorEvent stays null.
        if (accelerometer != null) {
            mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * @return the last accelerometer event, or null before the first one
     */
    public SensorEvent getSensorEvent() {
        return mSensorEvent;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        mSensorEvent = event;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
