package cg.login.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.cocos.game.AppActivity;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.server.ShellServer;
import com.tencent.ysdk.server.Until;
import com.tencent.ysdk.shell.framework.g.b;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.login.LoginListener;
import app.login.LoginManager;
import app.login.bridge.GameEventBridge;
import app.login.cg.LoginCallback;
import app.login.cg.LoginHandlerRegistry;
import app.login.cg.LoginRequest;
import app.login.cg.LoginResult;
import floatwindow.icon.FloatIconManager;

@RunWith(RobolectricTestRunner.class)
public class CloudLoginTest {
    private ShellServer server;
    private final List<UserLoginRet> results = new ArrayList<>();
    private final LoginListener listener = results::add;

    @Before
    public void setUp() throws Exception {
        server = ShellServer.start();
        server.use(RuntimeEnvironment.getApplication());
        LoginManager.addLoginListener(listener);
    }

    @After
    public void tearDown() {
        FloatIconManager.getInstance().closeAllView(); // the icon a login showed
        server.stop();
    }

    private void startInCloud(String gameInfo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class)
                .putExtra(GameEventBridge.EXTRA_GAME_INFO, gameInfo);
        Robolectric.buildActivity(AppActivity.class, intent).setup();
    }

    private static String event(String type, String data, String traceId) {
        return "{\"eventType\":\"" + type + "\",\"traceId\":\"" + traceId + "\",\"data\":\""
                + Base64.encodeToString(data.getBytes(), Base64.NO_WRAP) + "\"}";
    }

    /** Mode 1: the server swaps the cloud token for WeChat tokens; the login is reported. */
    @Test
    public void cloudLaunchMode1LogsInWithSwappedToken() throws Exception {
        startInCloud("{\"cloudUserID\":\"C1\",\"cloudToken\":\"T1\",\"loginChannel\":1,\"loginMode\":1}");
        Map<String, String> q = server.take("/auth/cloud_wx_login");
        assertEquals("T1", q.get("cloud_token"));
        Until.met(() -> !results.isEmpty());
        assertEquals(0, results.get(0).flag);
        assertEquals("wxat_T1", results.get(0).getAccessToken());
    }

    /** Unsupported modes answer 8004; unusable requests 103102 (mode 1) and 103104. */
    @Test
    public void unsupportedModeAndBadRequestFail() throws Exception {
        startInCloud("{\"cloudUserID\":\"C2\",\"loginMode\":7}");
        Until.met(() -> !results.isEmpty());
        assertEquals(8004, results.get(0).flag);

        List<Integer> codes = new ArrayList<>();
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onSuccess(LoginResult result) {
            }

            @Override
            public void onFailure(int errCode, String errorMsg) {
                codes.add(errCode);
            }
        };
        LoginHandlerRegistry.getHandler(1).onResult(LoginRequest.getEmpty(), callback);
        LoginHandlerRegistry.getHandler(5).onResult(LoginRequest.getEmpty(), callback);
        assertEquals(List.of(103102, 103104), codes);
    }

    /** The host's init is saved; in the cloud the okhttp check answers 103115 (okhttp is present). */
    @Test
    public void initEventSavesInfoAndChecksOkhttp() throws Exception {
        startInCloud("{\"cloudUserID\":\"C3\",\"loginMode\":6,\"loginChannel\":2}");
        GameEventBridge.getInstance().onHostEvent(event("CG_INIT_YSDK_EVENT",
                "{\"guid\":\"G3\",\"isDynamicLoadOkhttp\":1,\"loginMode\":5}", "init-3"));
        Until.met(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("ret=103115")));

        assertEquals("G3", RuntimeEnvironment.getApplication().getSharedPreferences("sp_cg_info", Context.MODE_PRIVATE)
                .getString("yybGuid", ""));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("YSDK_Cloud_Init_Event ret=103115")));
    }

    /** A login cancel from the host reaches the listeners (WeChat, logged in: 2004). */
    @Test
    public void loginCancelEventIsReported() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        GameEventBridge.getInstance().onHostEvent(event("AUTH_LOGIN_CANCEL_FAIL",
                "{\"loginState\":1,\"loginChannel\":1}", "cancel-4"));
        GameEventBridge.getInstance().onHostEvent(event("AUTH_LOGIN_CANCEL_FAIL",
                "{\"loginState\":1,\"loginChannel\":1}", "cancel-4"));
        Until.met(() -> !results.isEmpty());
        assertEquals(1, results.size());
        assertEquals(8005, results.get(0).flag);
        assertEquals(2004, results.get(0).ret);
    }

    /** The debug dialog shows only for a guid in the cloud whitelist. */
    @Test
    public void debugDialogNeedsWhitelistedGuid() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        b.a().a("{\"YSDK_SHOW_CG_DEBUG_GUID_WHITE_LIST\":\"A,B\"}");
        GameEventBridge.getInstance().onHostEvent(event("SHOW_CG_DEBUG_VIEW", "{\"guid\":\"X\"}", "dbg-1"));
        Until.met(() -> false);
        assertNull(ShadowDialog.getLatestDialog());

        GameEventBridge.getInstance().onHostEvent(event("SHOW_CG_DEBUG_VIEW", "{\"guid\":\"B\",\"openid\":\"O5\"}", "dbg-2"));
        Until.met(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
