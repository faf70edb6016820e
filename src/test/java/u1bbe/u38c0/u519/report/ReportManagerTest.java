package u1bbe.u38c0.u519.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cocos.game.AppActivity;
import com.g.report.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.settings.AppConfigRegistry;
import standin.BridgeServer;

@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {

    @Test
    public void eventsThatFailToSendWaitAndGoWithTheNextOne() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        ReportManager.reportEventOrCache("b_first", Collections.singletonMap("k", "v"));
        Thread.sleep(1500);
        BridgeServer server = BridgeServer.start(AppConfigRegistry.getInstance().getReportUrl(), "0123456789abcdef");
        try {
            ReportManager.getInstance().setUserInfo(UserInfo.fromJson("{\"uid\":\"u1\",\"level\":3}"));
            for (int i = 0; i < 100 && server.reports.isEmpty(); i++) {
                Thread.sleep(100);
            }
            JSONObject body = new JSONObject(server.reports.get(0));
            JSONArray events = body.getJSONArray("events");
            assertEquals("b_first", events.getJSONObject(0).getString("event"));
            assertEquals("v", events.getJSONObject(0).getJSONObject("params").getString("k"));
            assertEquals("3", body.getJSONObject("user").getString("level"));
            assertTrue(body.getString("device_id").length() > 0);
        } finally {
            server.stop();
        }
    }
}
