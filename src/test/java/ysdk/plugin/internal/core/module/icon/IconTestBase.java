package ysdk.plugin.internal.core.module.icon;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import com.cocos.game.AppActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.http.LocalServer;
import app.login.LoginManager;
import floatwindow.icon.FloatIconManager;

/**
 * Starts AppActivity, a local shell server on 127.0.0.1 (menu, pages, pictures) and logs a user in.
 */
public abstract class IconTestBase {
    /** the icon manager reads its switches once an instance: each test starts with a fresh one */
    @Rule
    public final TestRule fresh = LocalServer.freshInstances(FloatIconManager.class);
    protected HttpServer server;
    protected String base;
    protected final List<String> requests = new CopyOnWriteArrayList<>();
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;
    protected String menuJson;

    @Before
    public void startAll() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        menuJson = "{\"ret\":0,\"data\":{\"static\":{\"icon_can_be_showed\":1,\"menu_tag\":\"tag7\","
                + "\"menu_is_dark_mode\":1,\"menu_list\":[" + item("a", "Gift", "r1") + "," + item("b", "News", "r2") + "]}}}";
        server.createContext("/", ex -> {
            requests.add(ex.getRequestURI().toString());
            String path = ex.getRequestURI().getPath();
            byte[] body;
            if (path.startsWith("/icon/")) {
                body = menuJson.getBytes("UTF-8");
            } else if (path.endsWith(".png")) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
                body = png.toByteArray();
                ex.getResponseHeaders().add("Content-Type", "image/png");
            } else {
                body = "<html>page</html>".getBytes("UTF-8");
            }
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("key_debug_http_domain", base).commit();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    private String item(String id, String title, String red) {
        return "{\"uniq_id\":\"" + id + "\",\"title\":\"" + title + "\",\"jmp_url\":\"" + base + "/page/" + id
                + "\",\"pic_url\":\"" + base + "/" + id + ".png\",\"red_point\":{\"show_me\":1,\"has_red\":1,\"id\":\""
                + red + "\",\"last_ts\":\"100\"}}";
    }

    @After
    public void stopAll() {
        controller.pause().stop().destroy();
        idle();
        server.stop(0);
    }

    protected UserLoginRet login(String openId) {
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 0;
        ret.flag = 0;
        ret.platform = 1;
        ret.open_id = openId;
        LoginManager.getInstance().notifyResult(ret);
        return ret;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The windows the shell added to the Activity (icon, drop zone, panel). */
    protected List<View> windows() {
        List<View> views = new java.util.ArrayList<>(((org.robolectric.shadows.ShadowWindowManagerImpl)
                org.robolectric.shadow.api.Shadow.extract(activity.getWindowManager())).getViews());
        views.removeIf(v -> v.getClass().getSimpleName().equals("DecorView"));
        return views;
    }

    protected static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains(text));
    }
}
