// Stand-in for the hardware-fingerprint library's debug reader (com.mobile.mobilehardware, not served).
package com.mobile.mobilehardware.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.provider.Settings;

import com.mobile.mobilehardware.HardwareContext;

import org.json.JSONObject;

public class u519_2 {
    public static JSONObject 㰘() {
        JSONObject json = new JSONObject();
        Context context = HardwareContext.get();
        HardwareContext.put(json, "isDebuggerConnected", Debug.isDebuggerConnected());
        HardwareContext.put(json, "isOpenDebug", (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        HardwareContext.put(json, "isAdbEnabled",
                Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1);
        return json;
    }
}
