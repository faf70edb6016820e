package app.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.cocos.game.AppActivity;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.server.ShellServer;
import com.tencent.ysdk.shell.framework.g.a_2;
import com.tencent.ysdk.shell.framework.g.b;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.login.LoginManager;
import org.robolectric.shadows.ShadowLog;
import floatwindow.icon.FloatIconManager;

@RunWith(RobolectricTestRunner.class)
public class CloudSettingsTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        server = ShellServer.start();
        server.use(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        FloatIconManager.getInstance().closeAllView(); // the icon a login showed
        server.stop();
    }

    /** The start pulls the switches (scene 0) and the config, then wakes the app store. */
    @Test
    public void startPullsSettingsAndWakesAppStore() throws Exception {
        b.a().a("{\"YSDK_WAKE_SWITCH\":\"1\",\"YSDK_WAKE_YYB_MIN_VER\":\"100\"}");
        PackageInfo store = new PackageInfo();
        store.packageName = "com.tencent.android.qqdownloader";
        store.versionCode = 200;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);

        Robolectric.buildActivity(AppActivity.class).setup();

        Map<String, String> sw = server.take("/conf/get_switch");
        assertEquals("0", sw.get("scene"));
        assertNotNull(sw.get("imei2"));
        assertNotNull(server.take("/conf/get_conf"));
        for (int i = 0; i < 50 && !"0".equals(a_2.a("YSDK_SCENE", "")); i++) {
            Thread.sleep(50);
        }
        assertEquals("0", a_2.a("YSDK_SCENE", ""));
        shadowOf(Looper.getMainLooper()).idle();
        Intent wake = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.android.qqdownloader", wake.getPackage());
    }

    /** A login pulls the account's switches (scene 1) once. No libYSDK.so, all config printed. */
    @Test
    public void loginPullsOnceAndConfigIsPrinted() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("0", server.take("/conf/get_switch").get("scene"));
        LoginManager.getInstance().loginWithPlatform(ePlatform.QQ);
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, String> login = server.take("/conf/get_switch");
        assertEquals("1", login.get("scene"));
        assertEquals(LoginManager.getInstance().getLoginRet().open_id, login.get("openid"));
        assertNull(server.take("/conf/get_switch"));

        assertEquals("", CloudSettingApi.getInstance().getSoMd5());
        CloudSettingApi.getInstance().printAllConfig();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("QQ_APP_ID=1106000001")));
    }
}
