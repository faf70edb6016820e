/*
 * Stores the latest non-empty device ID, tells an optional listener about it, then passes the
 * device and install IDs to the MSManager for appId and sends a "first_enter" report. Any
 * exception, including one from the manager lookup, is swallowed.
 */
package app.telemetry;

import android.text.TextUtils;

import com.bytedance.mobsec.metasec.ml.MSManager;
import com.bytedance.mobsec.metasec.ml.MSManagerUtils;

import c.l.o.TelemetryManager;

public class DeviceIdReporter {
    public static TelemetryManager.DeviceIdCallback listener;
    public static String appId = "";
    public static String extraValue = "";
    public static String deviceId = "";

    public DeviceIdReporter() {
    }

    public static void reportDeviceIds(String bdDeviceId, String installId) {
        try {
            // An empty incoming ID keeps the earlier stored value for the listener, but the raw
            // incoming value still goes to the manager.
            if (!TextUtils.isEmpty(bdDeviceId)) {
                deviceId = bdDeviceId;
            }

            if (listener != null) {
                listener.onDeviceId(deviceId);
            }

            MSManager manager = MSManagerUtils.get(appId);
            manager.setBDDeviceID(bdDeviceId);
            manager.setInstallID(installId);
            manager.report("first_enter");
        } catch (Exception e) {
        }

    }
}
