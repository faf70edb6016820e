// Stand-in for the hardware-fingerprint library's CPU reader (com.mobile.mobilehardware, not served).
package com.mobile.mobilehardware.cpu;

import android.os.Build;

import com.mobile.mobilehardware.HardwareContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class u519_2 {
    public static JSONObject ⅰ() {
        JSONObject json = new JSONObject();
        HardwareContext.put(json, "cpuHardware", Build.HARDWARE);
        HardwareContext.put(json, "cpuCores", Runtime.getRuntime().availableProcessors());
        HardwareContext.put(json, "cpuAbi", new JSONArray(java.util.Arrays.asList(Build.SUPPORTED_ABIS)));
        return json;
    }
}
