// Stand-in for the hardware-fingerprint library's sdcard reader (com.mobile.mobilehardware, not served).
package com.mobile.mobilehardware.sdcard;

import android.os.Environment;

import com.mobile.mobilehardware.HardwareContext;

import java.io.File;

import org.json.JSONObject;

public class u519_2 {
    public static JSONObject ল() {
        JSONObject json = new JSONObject();
        File dir = Environment.getExternalStorageDirectory();
        HardwareContext.put(json, "state", Environment.getExternalStorageState());
        HardwareContext.put(json, "totalSpace", dir == null ? 0 : dir.getTotalSpace());
        HardwareContext.put(json, "freeSpace", dir == null ? 0 : dir.getFreeSpace());
        return json;
    }
}
