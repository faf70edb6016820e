// Stand-in for the hardware-fingerprint library's root check (com.mobile.mobilehardware, not served).
package com.mobile.mobilehardware.u38c0;

import android.os.Build;

import java.io.File;

public class u519_2 {
    public static boolean ল() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
