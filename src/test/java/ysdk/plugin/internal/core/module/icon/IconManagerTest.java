package ysdk.plugin.internal.core.module.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.g.b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bubble.touch.IconPositionStore;
import app.bubble.touch.view.MessageBubbleView;
import app.login.LoginManager;
import ysdk.icon.view.MenuConfig;

@RunWith(RobolectricTestRunner.class)
public class IconManagerTest extends IconTestBase {

    private View icon() {
        for (View v : windows()) {
            if (v instanceof MessageBubbleView) {
                return v;
            }
        }
        return null;
    }

    private java.util.List<String> menuRequests() {
        return requests.stream().filter(r -> r.startsWith("/icon/")).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void loginFetchesMenuConfigAndShowsTheIconHalfHiddenAtItsSavedPosition() throws Exception {
        IconPositionStore.setViewPosition("u1", 5, 200);
        login("u1");
        waitFor(() -> icon() != null);
        String query = menuRequests().get(0);
        assertTrue(query, query.startsWith("/icon/myapp_game_assist_menu?cmd=get_menu"));
        assertTrue(query, query.contains("icon_version=1") && query.contains("pf=1"));
        assertEquals(2, MenuConfig.getInstance().getItems().size());
        assertEquals("tag7", MenuConfig.getInstance().getMenuTag());
        assertTrue(MenuConfig.getInstance().isMenuEnabled());
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) icon().getLayoutParams();
        assertEquals(200, lp.y);
        assertEquals(-lp.width / 2, lp.x);
        assertEquals(View.VISIBLE, icon().getVisibility());
    }

    @Test
    public void logoutAndDestroyRemoveTheIcon() throws Exception {
        login("u3");
        waitFor(() -> icon() != null);
        LoginManager.getInstance().notifyResult(new UserLoginRet());
        idle();
        assertTrue(windows().isEmpty());
        login("u3");
        waitFor(() -> icon() != null);
        controller.pause().stop().destroy();
        assertTrue(windows().isEmpty());
        controller = org.robolectric.Robolectric.buildActivity(com.cocos.game.AppActivity.class).setup();
    }

    @Test
    public void switchesGateTheIconAndTheNotchHandling() throws Exception {
        b.a().a("{\"YSDK_ICON_SWITCH\":\"false\"}");
        login("u4");
        Thread.sleep(200);
        idle();
        assertTrue(menuRequests().isEmpty());
        b.a().a("{\"YSDK_ICON_SWITCH\":\"true\",\"YSDK_ICON_NOTCH_SUPPORT_STATUS\":\"2\"}");
        login("u4");
        waitFor(() -> icon() != null);
        assertTrue(logged("app not support notch"));
        b.a().a("{\"YSDK_ICON_NOTCH_SUPPORT_STATUS\":\"0\"}");
    }

    @Test
    public void noIconWhenServerSaysSo() throws Exception {
        menuJson = "{\"ret\":0,\"data\":{\"static\":{\"icon_can_be_showed\":0}}}";
        login("u5");
        waitFor(() -> !menuRequests().isEmpty());
        Thread.sleep(100);
        idle();
        assertFalse(MenuConfig.getInstance().isMenuEnabled());
        assertTrue(windows().isEmpty());
    }
}
