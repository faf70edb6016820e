package com.g.report;

/**
 * Device facts for reports, read from the collected app.deviceid.DeviceInfo.
 */
public class DeviceInfo {
    public static String getImei() {
        String imei = app.deviceid.DeviceInfo.getInstance().imei;
        return imei == null ? "" : imei;
    }
}
