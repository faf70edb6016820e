package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import ad.reward.RewardAdManager;
import app.config.ConfigsManager;
import app.obtedor.core.PapmCore;
import app.telemetry.MotionSampler;
import c.l.o.TelemetryManager;

/** From the consent: telemetry (device report, touch records, accelerometer) and the in-house reward SDK. */
public class SdkStartBridgeTest extends BridgeTestBase {

    @Test
    public void telemetryReportsTheDeviceTouchesAndMotion() throws Exception {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        MotionSampler.instance = null;
        consent();
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 12, 22, 0));
        for (int i = 0; i < 10; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{i, 0, 9.8f}).setTimestamp(i * 20_000_000L).build());
        }
        String reports = reported();
        assertTrue(reports.contains("\"b_device_info_report\""));
        assertTrue(reports.contains("\"b_touch_info_report\"") && reports.contains("\"adx\":\"10\""));
        assertTrue(reports.contains("\"b_sensor_info_report\""));
        assertFalse(TelemetryManager.getTongdunToken().isEmpty());
        int first = TelemetryManager.incrementCounter("2024-01-01");
        assertEquals(first + 1, TelemetryManager.incrementCounter("2024-01-01"));
    }

    @Test
    public void theUnionStartsTheInHouseRewardSdk() throws Exception {
        consent();
        assertSame(activity.getApplication(), RewardAdManager.getInstance().getApplication());
        // it starts the APM core, whose lifecycle callbacks the Application then holds once
        List<?> callbacks = ReflectionHelpers.getField(activity.getApplication(), "mActivityLifecycleCallbacks");
        assertEquals(1, Collections.frequency(callbacks, ReflectionHelpers.getField(PapmCore.getInstance(), "lifecycleCallbacks")));
        assertEquals(1500, ConfigsManager.getInstance().getRequestTimeout("9001", 0));
    }
}
