// Stand-in for the hardware-fingerprint library's unique-id reader (com.mobile.mobilehardware, not served).
package com.mobile.mobilehardware.u3b5d;

import android.provider.Settings;

import com.mobile.mobilehardware.HardwareContext;

public class u519_2 {
    public static String ԙ() {
        String id = Settings.Secure.getString(HardwareContext.get().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
