// Stand-in helper for the hardware-fingerprint library (com.mobile.mobilehardware, not served):
// the app context its readers use, and a JSON put that never throws.
package com.mobile.mobilehardware;

import android.content.Context;

import org.json.JSONObject;

public final class HardwareContext {
    public static Context get() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value == null ? "" : value);
        } catch (Exception e) {
            // keep what was read
        }
        return json;
    }
}
