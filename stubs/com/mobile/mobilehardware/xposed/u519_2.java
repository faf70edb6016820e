// Stand-in for the hardware-fingerprint library's Xposed check (com.mobile.mobilehardware, not served).
package com.mobile.mobilehardware.xposed;

import com.mobile.mobilehardware.HardwareContext;

import org.json.JSONObject;

public class u519_2 {
    public static JSONObject ᮾ() {
        boolean xposed;
        try {
            Class.forName("de.robv.android.xposed.XposedBridge");
            xposed = true;
        } catch (Throwable e) {
            xposed = false;
        }
        return HardwareContext.put(new JSONObject(), "xposedApp", xposed);
    }
}
