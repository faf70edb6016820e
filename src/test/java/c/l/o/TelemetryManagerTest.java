package c.l.o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cocos.game.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.pkg.AppInfo;
import app.settings.AppConfigRegistry;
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
}
