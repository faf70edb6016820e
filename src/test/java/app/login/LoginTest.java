package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cocos.game.AppActivity;
import com.cocos.game.JavaScriptHelper;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.server.ShellServer;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.server.Until;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.guest.db.GuestUserDao;
import app.http.LocalServer;
import app.login.qq.QqLoginApi;
import app.login.qq.QqUserLoginRet;
import app.login.wxqrcode.QrCodeActivity;
import floatwindow.icon.FloatIconManager;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /** the login hub's current login and listeners are this test's own */
    @Rule
    public final TestRule fresh = LocalServer.freshInstances(LoginManager.class);
    private ShellServer server;
    private ActivityController<AppActivity> app;
    private final List<UserLoginRet> results = new ArrayList<>();
    private final LoginListener listener = results::add;

    @Before
    public void setUp() throws Exception {
        server = ShellServer.start();
        server.use(RuntimeEnvironment.getApplication());
        app = Robolectric.buildActivity(AppActivity.class).setup();
        LoginManager.addLoginListener(listener);
    }

    @After
    public void tearDown() {
        FloatIconManager.getInstance().closeAllView(); // the icon a login showed
        server.stop();
    }

    /** QQ sign-in through the user module, reported once, stored with its token expiry. */
    @Test
    public void qqLoginReachesListenersOnceAndKeepsRecord() throws Exception {
        LoginManager.registerListener(listener);
        LoginManager.getInstance().loginWithPlatform(ePlatform.QQ);
        Until.met(() -> !results.isEmpty());

        assertEquals(1, results.size());
        UserLoginRet ret = results.get(0);
        assertEquals(0, ret.flag);
        assertEquals(ret.open_id, LoginManager.getInstance().getLoginRet().open_id);
        assertEquals(0, QqLoginApi.getInstance().getLoginRecord().flag);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("YSDK_User_Login_Request")));

        List<UserRelationRet> info = new ArrayList<>();
        QqLoginApi.getInstance().queryUserInfo(info::add);
        Until.met(() -> !info.isEmpty());
        assertEquals(ret.open_id, info.get(0).persons.get(0).openId);
    }

    /** A cloud record whose access token is within a day of expiry logs in with ret 1, flag 101001. */
    @Test
    public void cloudRecordNearExpiryIsFlagged() throws Exception {
        QqUserLoginRet record = new QqUserLoginRet();
        record.open_id = "CLOUD1";
        long now = System.currentTimeMillis() / 1000;
        record.accessTokenExpire = now + 3600;
        record.payTokenExpire = now + 86400 * 5;
        QqLoginApi.getInstance().loginWithCloudRecord(record);
        Until.met(() -> !results.isEmpty());

        assertEquals(101001, results.get(0).flag);
        assertEquals("CLOUD1", QqLoginApi.getInstance().getLoginRecord().open_id);
    }

    /** A QQ wake-up intent gives the launch record with its tokens; a plain relaunch without extras is passed over. */
    @Test
    public void wakeupIntentGivesLaunchRecord() {
        app.newIntent(new Intent());
        Intent intent = new Intent().putExtra("platformId", "qq_m").putExtra("openid", "W1")
                .putExtra("atoken", "A").putExtra("ptoken", "P");
        app.newIntent(intent);
        UserLoginRet launch = QqLoginApi.getInstance().getLaunchRecord();
        assertEquals("W1", launch.open_id);
        assertEquals(0, launch.flag);
    }

    /** Guest login verified by the server, stored in the GuestUser database, reported. */
    @Test
    public void guestLoginIsVerifiedAndStored() throws Exception {
        LoginManager.getInstance().loginWithPlatform(ePlatform.Guest);
        Map<String, String> q = server.take("/auth/guest_verify_login");
        assertEquals("1", q.get("visitor_switch"));
        Until.met(() -> !results.isEmpty());

        assertEquals(0, results.get(0).flag);
        assertEquals(ePlatform.Guest.val(), results.get(0).platform);
        assertEquals(results.get(0).open_id, GuestUserDao.getLatestUser().open_id);
    }

    /** WeChat login opens the QR Activity, which asks the server for the authorisation (with the app's
     *  version, as every shell request), stores the WeChat login and reports it (ret 0), then finishes. */
    @Test
    public void wxQrLoginStoresAndReportsWeChatLogin() throws Exception {
        QrCodeActivity qr = startWxQrLogin();
        Map<String, String> q = server.take("/auth/wx_qrcode_auth");
        assertEquals("wx0000000000000001", q.get("appid"));
        assertEquals(JavaScriptHelper.getVersionName(), q.get("app_version"));
        Until.met(() -> !results.isEmpty() && qr.isFinishing());

        UserLoginRet ret = results.get(0);
        assertEquals(0, ret.ret);
        assertEquals(ePlatform.WX.val(), ret.platform);
        assertEquals("WX_wx0000000000000001", ret.open_id);
        assertEquals("at_" + q.get("noncestr"), ret.token.get(0).value);
        assertEquals("rt_" + q.get("noncestr"), qr.getSharedPreferences("ysdk_wx_login", 0).getString("refresh_token", ""));
        assertEquals(ret.open_id, LoginManager.getInstance().getLoginRet().open_id);
        assertTrue(qr.isFinishing());
        app.pause().resume(); // the QR page is gone: the shell runs in the game again
        assertSame(app.get(), d.k().b());
    }

    /** A refused authorisation ends the QR login with ret 1, its error code and message. */
    @Test
    public void wxQrLoginRefusedGivesRet1() throws Exception {
        server.reply("/auth/wx_qrcode_auth", "{\"ret\":1,\"errcode\":40029,\"msg\":\"invalid code\"}");
        QrCodeActivity refused = startWxQrLogin();
        Until.met(() -> !results.isEmpty() && refused.isFinishing());
        assertEquals(1, results.get(0).ret);
        assertEquals(40029, results.get(0).flag);
        assertEquals("invalid code", results.get(0).msg);
        assertTrue(refused.isFinishing());
    }

    private QrCodeActivity startWxQrLogin() {
        LoginManager.getInstance().loginWithPlatform(ePlatform.WX);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(QrCodeActivity.class, next).setup().get();
    }
}
