// Stand-in for the hardware-fingerprint library's build reader (com.mobile.mobilehardware, not served).
package com.mobile.mobilehardware.build;

import android.os.Build;

import com.mobile.mobilehardware.HardwareContext;

import org.json.JSONObject;

public class u519_2 {
    public static JSONObject ᮾ() {
        JSONObject json = new JSONObject();
        HardwareContext.put(json, "board", Build.BOARD);
        HardwareContext.put(json, "brand", Build.BRAND);
        HardwareContext.put(json, "device", Build.DEVICE);
        HardwareContext.put(json, "display", Build.DISPLAY);
        HardwareContext.put(json, "fingerprint", Build.FINGERPRINT);
        HardwareContext.put(json, "hardware", Build.HARDWARE);
        HardwareContext.put(json, "id", Build.ID);
        HardwareContext.put(json, "manufacturer", Build.MANUFACTURER);
        HardwareContext.put(json, "model", Build.MODEL);
        HardwareContext.put(json, "product", Build.PRODUCT);
        HardwareContext.put(json, "tags", Build.TAGS);
        HardwareContext.put(json, "type", Build.TYPE);
        HardwareContext.put(json, "release", Build.VERSION.RELEASE);
        HardwareContext.put(json, "sdkInt", Build.VERSION.SDK_INT);
        return json;
    }
}
