/*
 * Watches the accelerometer and calls TriggerListener.trigger once the device has been moving and
 * then stays still for a short time. register must be called to start receiving readings and
 * unregister to stop them. The inner listener compares each reading with the previous one and
 * keeps the motion state between events, so a trigger can only fire from within a later sensor
 * event.
 */
package net.calritix.common;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Calendar;

public class SensorUtils {

    private TriggerListener triggerListener;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private CustomSensorEventListener customSensorEventListener;

    public SensorUtils(Context context, TriggerListener listener) {
        triggerListener = listener;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        customSensorEventListener = new CustomSensorEventListener();
    }

    public void register() {
        mSensorManager.registerListener(customSensorEventListener,
                mSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregister() {
        mSensorManager.unregisterListener(customSensorEventListener, mSensor);
    }

    private class CustomSensorEventListener implements SensorEventListener {
        /**
         * Previous reading, truncated to whole numbers, and its change magnitude; all start at
         * zero, so the first event cannot arm the trigger.
         */
        private int lastX, lastY, lastZ;
        private double lastValue;
        private Calendar mCalendar;
        private long lastStaticStamp = 0;
        private static final int DELAY_DURATION = 500;
        private boolean trigger = false;
        /**
         * Per-axis differences are integers, so v is the square root of an integer and v <= 1.4
         * only when at most one axis changed by 1 (sqrt 2 ≈ 1.414 is already above it).
         */
        private float DELTA = 1.4f;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor == null) {
                return;
            }
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                int x = (int) event.values[0];
                int y = (int) event.values[1];
                int z = (int) event.values[2];
                // Wall-clock time in milliseconds, used only to measure the 500 ms delay.
                mCalendar = Calendar.getInstance();
                long stamp = mCalendar.getTimeInMillis();
                int px = Math.abs(lastX - x);
                int py = Math.abs(lastY - y);
                int pz = Math.abs(lastZ - z);
                // Size of the change since the last event, e.g. differences (2, 2, 1) give sqrt(9)
                // = 3.
                double v = Math.sqrt(px * px + py * py + pz * pz);
                // Arms only on the step from moving (previous v above DELTA) to still, e.g. v
                // going from 3 to 0, and remembers that moment; staying still does not re-arm.
                if (v <= DELTA && lastValue > DELTA) {
                    lastStaticStamp = stamp;
                    trigger = true;
                }
                // Fires on the first event that arrives more than 500 ms after the stop was seen,
                // then disarms; if no further event arrives, no callback happens.
                if (trigger) {
                    if (stamp - lastStaticStamp > DELAY_DURATION) {
                        trigger = false;
                        if (triggerListener != null) {
                            triggerListener.trigger();
                        }
                    }
                }
                lastX = x;
                lastY = y;
                lastZ = z;
                lastValue = v;
            }
        }
    }

    public interface TriggerListener {
        void trigger();
    }
}
