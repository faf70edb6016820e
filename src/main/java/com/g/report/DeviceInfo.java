package com.g.report;

import android.os.Build;

import java.util.UUID;

/**
 * Device facts for reports, read from the collected app.deviceid.DeviceInfo and the OS.
 */
public class DeviceInfo {
    public static String getImei() {
        String imei = app.deviceid.DeviceInfo.getInstance().imei;
        return imei == null ? "" : imei;
    }

    public static String getVersionName() {
        return app.deviceid.DeviceInfo.getInstance().versionName;
    }

    /** the app's device UUID, kept across launches */
    public static String getDeviceId2() {
        UUID uuid = app.deviceid.DeviceInfo.getInstance().deviceUuid;
        return uuid == null ? "" : uuid.toString();
    }

    public static String getDeviceSerial() {
        try {
            return Build.getSerial();
        } catch (Exception e) {
            return Build.UNKNOWN;
        }
    }

    public static String getAppPackageName() {
        return ContextUtil.getContext().getPackageName();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getCpuInfo() {
        return app.deviceid.DeviceInfo.getInstance().cpuName;
    }

    public static String getTotalRam() {
        return app.deviceid.DeviceInfo.getInstance().memory;
    }

    public static String getCpuCoreNum() {
        return app.deviceid.DeviceInfo.getInstance().cpuCount;
    }

    /** a new id for each report session */
    public static String generateReportId() {
        return UUID.randomUUID().toString();
    }
}
