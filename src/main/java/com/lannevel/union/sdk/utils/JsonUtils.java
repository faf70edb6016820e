package com.lannevel.union.sdk.utils;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Bundle 转成 JSON 字符串，用于上报奖励的附加信息
 */
public class JsonUtils {

    public static String getJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle == null) {
            return json.toString();
        }
        for (String key : bundle.keySet()) {
            try {
                json.put(key, JSONObject.wrap(bundle.get(key)));
            } catch (Exception ignored) {
            }
        }
        return json.toString();
    }
}
