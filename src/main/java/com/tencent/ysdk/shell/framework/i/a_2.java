package com.tencent.ysdk.shell.framework.i;

import androidx.annotation.NonNull;

import org.json.JSONArray;

import app.settings.config.ConfigPlugin;
import app.storage.file.Logger;

/**
 * Keeps the plugin rules of the last config pull (key plugin_rules).
 */
public class a_2 implements ConfigPlugin {
    private static volatile JSONArray rules = new JSONArray();

    @Override
    public void onConfigReceived(@NonNull JSONArray pluginConfig) {
        rules = pluginConfig;
        Logger.i("YSDK_NEW_CONFIG", "plugin_rules: " + pluginConfig.length());
    }

    public static JSONArray a() {
        return rules;
    }
}
