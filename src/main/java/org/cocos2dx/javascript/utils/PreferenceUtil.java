package org.cocos2dx.javascript.utils;

import android.content.Context;

import com.g.report.ContextUtil;

/**
 * The game's preference files.
 */
public class PreferenceUtil {
    public static void putBoolean(String file, String key, boolean value) {
        ContextUtil.getContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
