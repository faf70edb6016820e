package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.module.bugly.BuglyListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.sdk.framework.core.module.ModuleRegistry;
import sdk.crash.bugly.BuglyModule;

/** Event reports, crash report, the AppLog device id to the game. */
public class ReportBridgeTest extends BridgeTestBase {
    private static final String EVENT = "{\"eventName\":\"%s\",\"param\":[{\"paramName\":\"level\",\"paramValue\":\"3\"}]}";

    @Test
    public void eventsReachTheReportServersWithTheUser() throws Exception {
        consent();
        call("setUserInfo", "(Ljava/lang/String;)V", "{\"user_id\":\"u-42\"}");
        call("reportData", "(Ljava/lang/String;)V", String.format(EVENT, "g_level_up"));
        call("reportCoreData", "(Ljava/lang/String;)V", String.format(EVENT, "g_core_pay"));
        String reports = reported();
        assertTrue(reports.contains("\"event\":\"g_level_up\",") && reports.contains("\"params\":{\"level\":\"3\"}"));
        assertTrue(reports.contains("\"user_id\":\"u-42\""));
        assertTrue(String.join("\n", servers.adx.received).contains("\"event\":\"g_core_pay\""));
        assertTrue(servers.adx.lastConfigQuery != null);
    }

    @Test
    public void scriptExceptionGoesToTheCrashModule() throws Exception {
        List<String> crashes = new ArrayList<>();
        ((BuglyModule) ModuleRegistry.getInstance().getModule("bugly")).setBuglyListener(new BuglyListener() {
            @Override
            public String OnCrashExtMessageNotify() {
                crashes.add("crash");
                return "";
            }

            @Override
            public byte[] OnCrashExtDataNotify() {
                return new byte[0];
            }
        });
        call("postException", "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", 5, "TypeError", "x is undefined", "at main.js:1");
        Thread.sleep(500);
        assertEquals(1, crashes.size());
    }

    @Test
    public void appLogDeviceIdReachesTheGame() throws Exception {
        consent();
        call("requestHSDid", "()V");
        List<String> js = callbacks();
        assertTrue(js.toString(), js.get(js.size() - 1).matches(" window.callAndroid.onHSDidCall\\('.+'\\)"));
    }
}
