package ysdk.plugin.internal.core.module.icon.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.d;

/**
 * 菜单红点：记下每个红点已看过的时间戳，时间戳变了才算新红点。
 */
public class RedPointManager {
    private static final String NAME = "YSDK_ICON_RED_POINT";

    private static SharedPreferences prefs() {
        return d.k().e().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isNewRedPoint(String id, String ts) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return !TextUtils.equals(prefs().getString(id, null), ts);
    }

    public static void markSeen(String id, String ts) {
        if (!TextUtils.isEmpty(id)) {
            prefs().edit().putString(id, ts).apply();
        }
    }
}
