// Stand-in for the hardware-fingerprint library's emulator check (com.mobile.mobilehardware, not served).
package com.mobile.mobilehardware.emulator;

import android.os.Build;

import com.mobile.mobilehardware.HardwareContext;

import org.json.JSONObject;

public class u519_2 {
    public static JSONObject ᰜ() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String hardware = String.valueOf(Build.HARDWARE);
        boolean emulator = fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || String.valueOf(Build.MODEL).contains("sdk") || hardware.contains("goldfish") || hardware.contains("ranchu");
        JSONObject json = HardwareContext.put(new JSONObject(), "isEmulator", emulator);
        return HardwareContext.put(json, "hardware", hardware);
    }
}
