package com.lannevel.adx.sdk.base;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lannevel.adx.sdk.AdTool;

/**
 * 提供给各广告 SDK 的应用与设备标识
 */
public final class GlobalConfig {

    public static String getAppName(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        String deviceId = AdTool.getAdTool().getDeviceId();
        return deviceId != null ? deviceId : getAndroidId(context);
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei != null ? imei : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOAID() {
        String oaid = AdTool.getAdTool().getOaid();
        return oaid != null ? oaid : "";
    }

    public static String getAndroidId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id != null ? id : "";
        } catch (Exception e) {
            return "";
        }
    }
}
