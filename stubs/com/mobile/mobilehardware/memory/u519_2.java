// Stand-in for the hardware-fingerprint library's memory reader (com.mobile.mobilehardware, not served).
package com.mobile.mobilehardware.memory;

import android.app.ActivityManager;
import android.content.Context;

import com.mobile.mobilehardware.HardwareContext;

import org.json.JSONObject;

public class u519_2 {
    public static JSONObject ₐ() {
        JSONObject json = new JSONObject();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) HardwareContext.get().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        HardwareContext.put(json, "totalMem", info.totalMem);
        HardwareContext.put(json, "availMem", info.availMem);
        HardwareContext.put(json, "lowMemory", info.lowMemory);
        HardwareContext.put(json, "appMaxMem", Runtime.getRuntime().maxMemory());
        return json;
    }
}
