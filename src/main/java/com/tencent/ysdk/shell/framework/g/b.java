package com.tencent.ysdk.shell.framework.g;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.storage.file.Logger;

/**
 * The cloud switches (sdkConf of the switch pull), read through g.a_2 before the local config.
 */
public class b {
    private static final b INSTANCE = new b();
    private final Map<String, String> switches = new ConcurrentHashMap<>();
    private int platform;
    private String openId = "";

    public static b a() {
        return INSTANCE;
    }

    /** The account the next sdkConf belongs to. */
    public void a(int platform, String openId) {
        this.platform = platform;
        this.openId = openId == null ? "" : openId;
    }

    /** Takes the keys of a sdkConf JSON object; later pulls override earlier ones. */
    public void a(String sdkConf) {
        try {
            JSONObject conf = new JSONObject(sdkConf);
            Iterator<String> keys = conf.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                switches.put(key, conf.optString(key));
            }
            Logger.i("YSDK_CONFIG", "sdkConf of " + platform + "/" + openId + ": " + switches.size() + " keys");
        } catch (Exception e) {
            Logger.w("YSDK_CONFIG", "bad sdkConf: " + e.getMessage());
        }
    }

    String c(String key) {
        return switches.get(key);
    }

    Map<String, String> b() {
        return new HashMap<>(switches);
    }
}
