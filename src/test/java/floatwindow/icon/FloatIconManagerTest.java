package floatwindow.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.aiqi.drermj.R;
import com.tencent.ysdk.module.msgbox.MsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.bubble.touch.IconPositionStore;
import app.bubble.touch.view.MessageBubbleView;
import ysdk.icon.view.FloatMenuView;
import ysdk.icon.view.MenuConfig;
import ysdk.plugin.internal.core.module.icon.IconTestBase;

@RunWith(RobolectricTestRunner.class)
public class FloatIconManagerTest extends IconTestBase {

    private <T extends View> T window(Class<T> type) {
        for (View v : windows()) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        return null;
    }

    private MessageBubbleView showIcon(String openId) throws Exception {
        login(openId);
        waitFor(() -> window(MessageBubbleView.class) != null);
        return window(MessageBubbleView.class);
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags the icon by (dx, dy); the drop zone is laid out before the release when asked. */
    private void drag(View icon, int dx, int dy, boolean layoutDropZone) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        idle();
        touch(icon, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy);
        if (layoutDropZone) {
            idle();
        }
        touch(icon, MotionEvent.ACTION_UP, 10 + dx, 10 + dy);
        idle();
    }

    @Test
    public void dragSnapsToTheNearestEdgeHalfHiddenAndSavesThePosition() throws Exception {
        MessageBubbleView icon = showIcon("d1");
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) icon.getLayoutParams();
        int startY = lp.y;
        drag(icon, 250, 100, false);
        waitFor(() -> IconPositionStore.getViewX("d1") > 0);
        int width = activity.getWindow().getDecorView().getWidth();
        assertEquals(width - icon.getWidth() / 2, IconPositionStore.getViewX("d1"));
        assertEquals(startY + 100, IconPositionStore.getViewY("d1"));
        assertEquals(1, icon.getStartX());
    }

    /** Robolectric places windows by x/y only, so the drop zone (gravity bottom) sits at the top here. */
    @Test
    public void dropOnTheCloseZoneThenKeepRestoresTheIcon() throws Exception {
        MessageBubbleView icon = showIcon("c1");
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) icon.getLayoutParams();
        int x = lp.x;
        int y = lp.y;
        drag(icon, 164, -80, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.com_tencent_ysdk_ll_close_floating_ball_not_tips).getVisibility());
        dialog.findViewById(R.id.com_tencent_ysdk_icon_cancel_close).performClick();
        idle();
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(y, lp.y);
        assertEquals(x, IconPositionStore.getViewX("c1"));
        assertEquals(0, IconPositionStore.getCloseCount("c1"));
    }

    @Test
    public void fromTheThirdCloseTheDialogOffersNoMoreTips() throws Exception {
        IconPositionStore.setCloseCount("c2", 3);
        MessageBubbleView icon = showIcon("c2");
        drag(icon, 164, -80, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View noTips = dialog.findViewById(R.id.com_tencent_ysdk_ll_close_floating_ball_not_tips);
        assertEquals(View.VISIBLE, noTips.getVisibility());
        noTips.performClick();
        dialog.findViewById(R.id.com_tencent_ysdk_icon_confirm_close).performClick();
        idle();
        assertEquals(View.GONE, icon.getVisibility());
        assertEquals(4, IconPositionStore.getCloseCount("c2"));
        assertEquals(1, IconPositionStore.getNoMoreTips("c2"));
    }

    @Test
    public void tapOpensThePanelLoadsTabsAndBackClosesIt() throws Exception {
        MessageBubbleView icon = showIcon("p1");
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_UP, 10, 10);
        FloatMenuView panel = window(FloatMenuView.class);
        assertNotNull(panel);
        WebView page = ((com.tencent.ysdk.shell.framework.web.browser.FloatWindowWebView)
                panel.findViewById(R.id.com_tencent_ysdk_icon_web_browser_view)).b();
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(base + "/page/a?isPreloadUrl=0&uniq_id=a"));
        ((android.view.ViewGroup) panel.findViewById(R.id.com_tencent_ysdk_icon_float_view_vertical_Item))
                .getChildAt(1).performClick();
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(base + "/page/b?isPreloadUrl=0&uniq_id=b"));
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> window(FloatMenuView.class) == null);
        assertNotNull(window(MessageBubbleView.class));
    }

    @Test
    public void seenRedPointsClearTheIconDot() throws Exception {
        MessageBubbleView icon = showIcon("r1");
        View dot = icon.findViewById(R.id.com_tencent_ysdk_icon_icon_redr);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertTrue(MenuConfig.getInstance().hasMatchingItem());
        LogUtil.logTab("r2", "100");
        assertFalse(MenuConfig.getInstance().hasMatchingItem());
        assertEquals(View.INVISIBLE, dot.getVisibility());
    }

    @Test
    public void messageBubbleShowsBesideTheIconAndReportsItsClick() throws Exception {
        MessageBubbleView icon = showIcon("m1");
        FloatIconManager.getInstance().updateMessage(new MsgItem(2, "hello"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertEquals(1, icon.getState());
        assertTrue(icon.getLayoutParams().width > 100);
        int x = icon.getLayoutParams().width - 4;
        touch(icon, MotionEvent.ACTION_DOWN, x, 10);
        touch(icon, MotionEvent.ACTION_UP, x, 10);
        assertTrue(logged("YSDK_Bubble_Click_For_Close"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertEquals(3, icon.getState());
    }
}
