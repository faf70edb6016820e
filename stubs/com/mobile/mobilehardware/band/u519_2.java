// Stand-in for the hardware-fingerprint library's baseband reader (com.mobile.mobilehardware, not served).
package com.mobile.mobilehardware.band;

import android.os.Build;

import com.mobile.mobilehardware.HardwareContext;

import org.json.JSONObject;

public class u519_2 {
    public static JSONObject ল() {
        return HardwareContext.put(new JSONObject(), "baseBand", Build.getRadioVersion());
    }
}
