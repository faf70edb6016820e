package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.ysdk.server.Until;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import ad.info.AdManager;
import ad.info.model.AdInfo;

/** Start and consent, client info and device facts, screen. */
public class StartBridgeTest extends BridgeTestBase {

    @Test
    public void consentStartsTelemetryAndTheUnionAndTimesAreReported() throws Exception {
        assertFalse(AppActivity.isAdInit);
        consent();
        assertTrue(AppActivity.isAdInit);
        assertFalse(AppActivity.app_key.isEmpty());
        assertFalse(activity.getSharedPreferences("file_user_data", Context.MODE_PRIVATE).getBoolean("is_first_enter", true));
        assertTrue(servers.bridge.payloads.get(0).contains("\"box_pkg_name\":\"com.aiqi.drermj\""));
        assertTrue(servers.adx.lastConfigQuery != null);
        call("setEnterAgreementTime", "()V");
        // the config request it sends again carries the OAID the vendor service answered since
        assertTrue(servers.adx.lastConfigQuery.contains("oaid=mi-oaid-com.aiqi.drermj"));
        assertTrue(Long.parseLong((String) call("reportAgreementTime", "()Ljava/lang/String;")) >= 0);
        assertTrue(Long.parseLong((String) call("reportAppFirstLaunchTime", "()Ljava/lang/String;")) >= 0);
        AppActivity.isAdInit = false;
        Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue("a later launch starts the SDKs at once", AppActivity.isAdInit);
    }

    @Test
    public void clientInfoAndDeviceFacts() throws Exception {
        consent();
        JSONObject info = new JSONObject((String) call("getClientInfo", "()Ljava/lang/String;"));
        assertEquals("com.aiqi.drermj", info.getString("box_pkg_name"));
        assertEquals(AppActivity.app_key, info.getString("sm_id"));
        assertEquals(info.getString("channel_name"), call("getChannelName", "()Ljava/lang/String;"));
        assertEquals("1.0.0.0", call("getVersionName", "()Ljava/lang/String;"));
        assertEquals(20230328, call("getVersionCode", "()I"));
        assertEquals(1, call("isNetworkAvailable", "()I"));
        assertFalse(((String) call("requestTDId", "()Ljava/lang/String;")).isEmpty());
        assertTrue(call("getDeviceStatus", "()Ljava/lang/String;") != null);
    }

    /** The shell's signed request (common parameters and encrypted extras) at start, its reply kept. */
    @Test
    public void platformAdInfoIsRequestedAtStart() throws Exception {
        Map<String, String> q = servers.shell.take("/ad/getadinfo");
        assertEquals("1106000001", q.get("appid"));
        assertEquals("default", q.get("sk"));
        assertNotNull(q.get("qimei36"));
        assertNotNull(q.get("imei"));
        Until.met(() -> ReflectionHelpers.getField(AdManager.getInstance(), "adInfo") != null);
        assertEquals("ad_1106000001", ((AdInfo) ReflectionHelpers.getField(AdManager.getInstance(), "adInfo")).getAction());
    }

    @Test
    public void screenFacts() throws Exception {
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, call("getScreenWidth", "()I"));
        assertTrue((int) call("getScreenHeight", "()I") > 0);
        assertEquals((int) (300 / density), call("pxToDp", "(I)I", 300));
        assertEquals(AppActivity.statusBarHeight, call("getStatusBarHeight", "()I"));
        assertEquals(false, call("hasNotchInScreen", "()Z"));
    }
}
