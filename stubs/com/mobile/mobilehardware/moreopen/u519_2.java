// Stand-in for the hardware-fingerprint library's multi-open check (com.mobile.mobilehardware, not served).
package com.mobile.mobilehardware.moreopen;

import android.os.Process;

import com.mobile.mobilehardware.HardwareContext;

import org.json.JSONObject;

public class u519_2 {
    public static JSONObject ᰜ() {
        JSONObject json = new JSONObject();
        HardwareContext.put(json, "filesDir", HardwareContext.get().getFilesDir().getPath());
        // a cloned app runs as a second Android user
        HardwareContext.put(json, "isMoreOpen", Process.myUid() / 100000 != 0);
        return json;
    }
}
