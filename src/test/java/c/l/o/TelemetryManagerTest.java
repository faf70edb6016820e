package c.l.o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.cocos.game.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.pkg.AppInfo;
import app.settings.AppConfigRegistry;
import app.telemetry.MotionSampler;
import standin.BridgeServer;

@RunWith(RobolectricTestRunner.class)
public class TelemetryManagerTest {

    @Test
    public void startFetchesSwitchesQueriesTheDeviceTokenAndReportsTheDevice() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AppConfigRegistry settings = AppConfigRegistry.getInstance();
        BridgeServer server = BridgeServer.start(settings.get("telemetry.config_url"), AppInfo.getMetaData(activity, "telemetry_aes_key"));
        try {
            CountDownLatch done = new CountDownLatch(2);
            String[] token = new String[1];
            List<Map<String, String>> reports = new ArrayList<>();
            TelemetryManager.startSdk(new TelemetryManager.SettingsBuilder().setContext(activity.getApplication())
                            .setChannel3("base").setSecret(settings.get("telemetry.config_url"))
                            .setBaseUrl(settings.get("telemetry.device_id_url")).setHost(settings.get("telemetry.applog_app_id"))
                            .setAppId(settings.get("telemetry.ms_key")).setPayload("{\"app\":1}").build2(),
                    (deviceToken, payload) -> { token[0] = deviceToken; done.countDown(); },
                    result -> { reports.add(result); done.countDown(); });
            assertTrue(done.await(60, TimeUnit.SECONDS));
            assertEquals("{\"app\":1}", server.payloads.get(0));
            assertFalse(token[0].isEmpty());
            assertTrue(reports.get(0).containsKey("build_info"));
            // the switches are set on the reply's thread after the token callback
            for (int i = 0; i < 50 && !(TelemetryManager.isCkEnabled() && TelemetryManager.isTlyEnabled()); i++) {
                Thread.sleep(100);
            }
            assertTrue(TelemetryManager.isCkEnabled() && TelemetryManager.isTlyEnabled());
            assertFalse(TelemetryManager.getTongdunToken().isEmpty());
            int first = TelemetryManager.incrementCounter("2024-01-01");
            assertEquals(first + 1, TelemetryManager.incrementCounter("2024-01-01"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void touchRecordsDownMovesAndUp() {
        TelemetryManager.setCkEnabled(true);
        List<Map<String, String>> records = new ArrayList<>();
        TelemetryManager.recordTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0), m -> records.add(new HashMap<>(m)));
        TelemetryManager.recordTouch(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 11, 21, 0), m -> records.add(new HashMap<>(m)));
        TelemetryManager.recordTouch(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 12, 22, 0), m -> records.add(new HashMap<>(m)));
        assertEquals(1, records.size());
        assertEquals("10", records.get(0).get("adx"));
        assertEquals("[11]", records.get(0).get("amx"));
        assertEquals("22", records.get(0).get("auy"));
    }

    @Test
    public void accelerometerSendsTenSamplesThenStops() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        MotionSampler.instance = null;
        List<Map<String, String>> samples = new ArrayList<>();
        TelemetryManager.registerCallback(app, p -> samples.add(new HashMap<>(p)));
        MotionSampler.getInstance(app).collecting = true;
        for (int i = 0; i < 10; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{i, 0, 9.8f}).setTimestamp(i * 20_000_000L).build());
        }
        assertEquals(1, samples.size());
        assertTrue(samples.get(0).get("x").startsWith("[\"0.0\",\"1.0\""));
        TelemetryManager.registerCallback(app, p -> samples.add(p));
        TelemetryManager.unregisterCallback(app);
        assertFalse(sensors.hasListener(MotionSampler.getInstance(app).sensorListener));
    }
}
