package debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cocos.game.AppActivity;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.shell.framework.g.b;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.device.util.ContextHolder;
import app.http.LocalServer;
import app.image2.resource.ResourceUtil;
import debug.config.view.DebugConfigView;
import debug.config.view.DebugFloatView;
import zenvario.AntiAddictManager;

@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {
    /** a debug manager made by an earlier test holds that test's views and context: start afresh */
    @Rule
    public final TestRule fresh = LocalServer.freshInstances(DebugConfigManager.class);

    @Before
    public void freshContext() {
        ContextHolder.appContext = null;
    }

    private static void click(View root, String id) {
        root.findViewById(ResourceUtil.getId(id)).performClick();
    }

    /** The newest window of that kind (earlier activities' windows may still be listed). */
    private static View last(ShadowWindowManagerImpl windows, Class<?> kind) {
        View found = null;
        for (View view : windows.getViews()) {
            found = kind.isInstance(view) ? view : found;
        }
        return found;
    }

    /** In debug the ball shows, a tap opens the panel; domain switch, copy, mock instruction, close. */
    @Test
    public void debugBallAndPanel() {
        b.a().a("{\"YSDK_DEBUG_ENABLE\":\"1\"}");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        View ball = last(windows, DebugFloatView.class);

        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        View panel = last(windows, DebugConfigView.class);

        click(panel, "com_tencent_ysdk_debug_config_test_button");
        assertEquals("https://ysdktest.qq.com", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("key_debug_http_domain", ""));
        click(panel, "com_tencent_ysdk_debug_config_clear_button");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("key_debug_http_domain", ""));

        click(panel, "com_tencent_ysdk_debug_config_copy_button");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("appid: 1106000001"));

        List<AntiAddictRet> rets = new ArrayList<>();
        AntiAddictManager.getInstance().setAntiAddictListener(new AntiAddictListener() {
            @Override
            public void onLoginLimitNotify(AntiAddictRet ret) {
                rets.add(ret);
            }

            @Override
            public void onTimeLimitNotify(AntiAddictRet ret) {
                rets.add(ret);
            }

            @Override
            public void onWindowClose() {
            }
        });
        click(panel, "com_tencent_ysdk_debug_timeantiaddictuon_logout_button");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AntiAddictRet.TYPE_LOGOUT, rets.get(0).type);
        AntiAddictManager.getInstance().reset();

        click(panel, "com_tencent_ysdk_debug_config_close_button");
        click(panel, "com_tencent_ysdk_debug_config_close_button");
        assertTrue(panel.getParent() == null);
    }

    @After
    public void debugOff() {
        b.a().a("{\"YSDK_DEBUG_ENABLE\":\"0\"}");
    }
}
