package zenvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.game.AppActivity;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.server.ShellServer;
import com.tencent.ysdk.server.Until;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.login.LoginManager;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictTest {
    private ShellServer server;
    private ActivityController<AppActivity> app;
    private final List<UserLoginRet> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ShellServer.start();
        server.use(RuntimeEnvironment.getApplication());
        app = Robolectric.buildActivity(AppActivity.class).setup();
        AntiAddictManager.getInstance().reset();
        LoginManager.addLoginListener(results::add);
    }

    @After
    public void tearDown() {
        app.pause().stop().destroy();
        AntiAddictManager.getInstance().reset();
        AntiAddictManager.getInstance().setAntiAddictListener(null);
        server.stop();
    }

    private static String dialogTitle() throws InterruptedException {
        Until.met(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    private void guestLogin() throws Exception {
        int before = LoginManager.getInstance().getLoginRet().hashCode();
        LoginManager.getInstance().loginWithPlatform(ePlatform.Guest);
        Until.met(() -> LoginManager.getInstance().getLoginRet().hashCode() != before);
    }

    private static void qqLogin() throws Exception {
        LoginManager.getInstance().loginWithPlatform(ePlatform.QQ);
        Until.met(() -> LoginManager.getInstance().getLoginRet().platform == ePlatform.QQ.val());
    }

    /**
     * A logout instruction in the login verdict refuses that guest login: it fails, the game's
     * Activity shows the verdict, which is reported as executed under the guest's open id; the logged-in
     * user's played time still counts.
     */
    @Test
    public void loginVerdictLogoutRefusesTheGuestAndIsReported() throws Exception {
        qqLogin();
        String qq = LoginManager.getInstance().getLoginRet().open_id;
        Until.met(() -> !results.isEmpty());
        results.clear();
        JSONObject judge = new JSONObject().put("ret", 0).put("traceId", "TR1").put("instructions", new JSONArray()
                .put(new JSONObject().put("type", 2).put("title", "t").put("msg", "m").put("ruleFamily", "xg_work_noplay")));
        server.reply("/auth/guest_verify_login", new JSONObject().put("ret", 0).put("msg", "ok").put("openid", "G9").put("openkey", "k")
                .put("pf", "p").put("pfKey", "pk").put("regChannel", "r").put("first", 0)
                .put("judgeLoginData", judge.toString()).toString());
        assertTrue(AntiAddictManager.getInstance().isAllowed());
        LoginManager.getInstance().loginWithPlatform(ePlatform.Guest);
        Until.met(() -> !results.isEmpty());

        assertEquals(1, results.get(0).ret);
        assertFalse(AntiAddictManager.getInstance().isLimited());
        assertEquals(qq, LoginManager.getInstance().getLoginRet().open_id);
        assertEquals("t", dialogTitle());
        Map<String, String> report = server.take("/hope/reportExecute");
        assertEquals("xg_work_noplay", report.get("ruleName"));
        assertEquals("TR1", report.get("instrTraceId"));
        assertEquals("G9", report.get("openid"));
        assertEquals(String.valueOf(ePlatform.Guest.val()), report.get("loginplatform"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(qq, server.take("/hope/judgeTiming").get("openid"));

        // the next guest login is decided by its own verdict: a tips instruction lets it in
        judge.getJSONArray("instructions").getJSONObject(0).put("type", 1);
        server.reply("/auth/guest_verify_login", new JSONObject().put("ret", 0).put("msg", "ok").put("openid", "G10").put("openkey", "k")
                .put("pf", "p").put("pfKey", "pk").put("regChannel", "r").put("first", 0)
                .put("judgeLoginData", judge.toString()).toString());
        LoginManager.getInstance().loginWithPlatform(ePlatform.Guest);
        Until.met(() -> results.size() > 1);
        assertEquals(0, results.get(1).ret);
        assertTrue(AntiAddictManager.getInstance().isAllowed());
    }

    /** Every 5 minutes after a login the played time goes to /hope/judgeTiming; today's total comes back. */
    @Test
    public void playedTimeIsReportedEveryFiveMinutes() throws Exception {
        guestLogin();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Map<String, String> q = server.take("/hope/judgeTiming");
        assertEquals("12", q.get("factType"));
        assertEquals("1", q.get("visitor_switch"));
        int reported = Integer.parseInt(q.get("duration"));
        assertTrue(reported <= 300);
        Until.met(() -> AntiAddictManager.getInstance().getAge() > 0 || reported == 0);
        assertTrue(AntiAddictManager.getInstance().getAge() >= reported);

        // the guest's visitor flag ends with a QQ login
        qqLogin();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals("0", server.take("/hope/judgeTiming").get("visitor_switch"));
    }

    /**
     * A played-time verdict shows its dialog on the game's Activity; while the Activity is paused no time counts,
     * nor after a logout verdict, until another user logs in.
     */
    @Test
    public void timeVerdictShowsItsDialogAndPauseStopsTheCount() throws Exception {
        server.reply("/hope/judgeTiming", new JSONObject().put("ret", 0).put("traceId", "TR2").put("instructions", new JSONArray()
                .put(new JSONObject().put("type", 1).put("title", "rest").put("msg", "m").put("ruleFamily", "tips"))).toString());
        guestLogin();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertNotNull(server.take("/hope/judgeTiming"));
        assertEquals("rest", dialogTitle());

        app.pause();
        assertNotNull(server.take("/hope/judgeTiming")); // the time played up to the pause
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertNull(server.take("/hope/judgeTiming"));
        app.resume();
        // a logout verdict stops the count; it stays stopped when the game is back in front
        server.reply("/hope/judgeTiming", new JSONObject().put("ret", 0).put("traceId", "TR3").put("instructions", new JSONArray()
                .put(new JSONObject().put("type", 2).put("title", "stop").put("msg", "m").put("ruleFamily", "xg_work_noplay"))).toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertNotNull(server.take("/hope/judgeTiming"));
        Until.met(() -> AntiAddictManager.getInstance().isLimited());
        app.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertNull(server.take("/hope/judgeTiming"));
        qqLogin();
        assertFalse(AntiAddictManager.getInstance().isLimited());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertNotNull(server.take("/hope/judgeTiming"));
    }

    /** The real-name query answers the certification; a reply without certInfo gives 6001. */
    @Test
    public void certificationQuery() throws Exception {
        List<CertificationRect> rects = new ArrayList<>();
        AntiAddictManager.getInstance().queryCertification(rects::add);
        Until.met(() -> !rects.isEmpty());
        assertEquals(1, rects.get(0).isRealName);
        assertEquals(1, rects.get(0).adultType);

        server.reply("/hope/queryCertification", "{\"ret\":0,\"errcode\":0}");
        AntiAddictManager.getInstance().queryCertification(rects::add);
        Until.met(() -> rects.size() > 1);
        assertEquals(6001, rects.get(1).ret);
    }
}
