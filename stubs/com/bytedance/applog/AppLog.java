// Stand-in for the ByteDance AppLog SDK's AppLog: init succeeds and registers the device locally
// (a device id and an install id made on this device, no network); an observer added after init is
// told the ids on the main looper. Method names are the ones the project calls.
package com.bytedance.applog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class AppLog {
    private static String deviceId = "";
    private static String installId = "";

    public static void init(Context context, InitConfig config) {
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            installId = UUID.randomUUID().toString();
        }
    }

    /** Adds a data observer. */
    public static void ԙ(u38c0_2 observer) {
        final String did = deviceId;
        final String iid = installId;
        if (observer != null && !did.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> observer.ԙ(did, iid, ""));
        }
    }

    /** The device id. */
    public static String 㰘() {
        return deviceId;
    }

    /** The install id. */
    public static String ₐ() {
        return installId;
    }
}
