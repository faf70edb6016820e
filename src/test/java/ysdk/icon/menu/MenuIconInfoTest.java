package ysdk.icon.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cocos.game.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.storage.util.SafeJsonObject;
import ysdk.plugin.internal.core.module.icon.menu.RedPointManager;

@RunWith(RobolectricTestRunner.class)
public class MenuIconInfoTest {

    private static String item(String id, String url, int show) {
        return "{\"uniq_id\":\"" + id + "\",\"title\":\"t\",\"jmp_url\":\"" + url + "\",\"pic_url\":\"p\","
                + "\"red_point\":{\"show_me\":" + show + "}}";
    }

    @Test
    public void menuKeepsOnlyCompleteShownItemsAndOnlyOnSuccess() throws Exception {
        String list = "[" + item("a", "u", 1) + "," + item("b", "", 1) + "," + item("c", "u", 0) + "]";
        MenuIconInfo info = new MenuIconInfo();
        info.a(0, new SafeJsonObject("{\"ret\":0,\"data\":{\"static\":{\"icon_can_be_showed\":1,\"menu_tag\":\"m\",\"menu_list\":" + list + "}}}"));
        assertEquals(1, info.menuItems.size());
        assertEquals("m", info.menuTag);
        assertTrue(info.iconCanBeShowed);

        MenuIconInfo failed = new MenuIconInfo();
        failed.a(0, new SafeJsonObject("{\"ret\":5,\"data\":{\"static\":{\"icon_can_be_showed\":1,\"menu_list\":" + list + "}}}"));
        assertEquals(5, failed.a);
        assertTrue(failed.menuItems.isEmpty());
        assertFalse(failed.iconCanBeShowed);
    }

    @Test
    public void redPointIsNewUntilItsTimestampIsSeen() {
        Robolectric.buildActivity(AppActivity.class).setup();
        assertFalse(RedPointManager.isNewRedPoint(null, "1"));
        assertTrue(RedPointManager.isNewRedPoint("x", "1"));
        RedPointManager.markSeen("x", "1");
        assertFalse(RedPointManager.isNewRedPoint("x", "1"));
        assertTrue(RedPointManager.isNewRedPoint("x", "2"));
    }
}
