/*
 * Turns accelerometer readings into shake callbacks. The constructor stores the threshold and
 * listener and, given a context, looks up the accelerometer and builds a sensor listener. register
 * and unregister attach or detach that listener, and the registered flag makes repeat calls do
 * nothing. Each accepted reading is compared with the one before it, and onShake fires when the
 * change per second reaches the threshold.
 */
package com.valdanor.amiibo.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.Nullable;

import app.trans.util.AmiiboLog;

public class ShakeActionManager {


    private double threshold; //加速度阈值
    private long lastShakeTime;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private SensorEventListener sensorListener;
    private float lastX;
    private float lastY;
    private float lastZ;
    private boolean initialized;

    private boolean registered = false;

    @Nullable
    private ShakeListener shakeListener;


    /**
     * With a null context no sensor or listener is set up, so register and unregister do nothing;
     * a null shakeListener means readings are still processed but nobody is notified.
     */
    public ShakeActionManager(@Nullable Context context, @Nullable final ShakeListener shakeListener, double threshold) {
        this.threshold = threshold;
        this.shakeListener = shakeListener;
        initSensor(context);
    }

    private void initSensor(@Nullable Context context) {
        if (context == null) {
            return;
        }

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        } else {
            // Only logs; the sensor listener is still built, but register will not attach it
            // because accelerometer stays null.
            AmiiboLog.logError("ShakeActionManager", "init sensor failed.");
        }

        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                try {
                    Sensor mySensor = event.sensor;
                    if (mySensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                        long currentTime = System.currentTimeMillis();
                        long timeInterval = currentTime - lastShakeTime;
                        // Readings less than 100 ms after the last accepted one are dropped;
                        // lastShakeTime moves on every accepted reading, not only on shakes.
                        if (100 > timeInterval) {
                            return;
                        } else {
                            lastShakeTime = currentTime;
                        }

                        float[] deltaValue;
                        deltaValue = event.values;
                        // The first reading seeds the previous values with itself, so its delta is
                        // zero and it can never fire.
                        if (!initialized) {
                            lastX = deltaValue[0];
                            lastY = deltaValue[1];
                            lastZ = deltaValue[2];
                            initialized = true;
                        }

                        float x = deltaValue[0];
                        float y = deltaValue[1];
                        float z = deltaValue[2];

                        float deltaX = x - lastX;
                        float deltaY = y - lastY;
                        float deltaZ = z - lastZ;

                        lastX = x;
                        lastY = y;
                        lastZ = z;

                        // Example: a change of (3, 4, 0) over 200 ms gives sqrt(25) = 5, divided
                        // by 200 and times 1000 = 25, which fires for any threshold of 25 or less.
                        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 1000;

                        if (speed >= threshold && shakeListener != null) {
                            shakeListener.onShake();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
    }

    public void register() {
        if (sensorManager != null && accelerometer != null && sensorListener != null && !registered) {
            // registerListener returns false when registration fails, leaving registered false so
            // a later register call can try again.
            registered = sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unregister() {
        if (sensorManager != null && accelerometer != null && sensorListener != null && registered) {
            sensorManager.unregisterListener(sensorListener, accelerometer);
            registered = false;
        }
    }

    public interface ShakeListener {
        void onShake();

    }
}
