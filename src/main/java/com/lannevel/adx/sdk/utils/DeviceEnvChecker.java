package com.lannevel.adx.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 设备环境检测，结果只随广告事件上报
 */
public final class DeviceEnvChecker {

    public static boolean isUserUsbDebug;
    public static int serviceCounts;
    public static boolean isHook;
    public static boolean isEmulator;
    public static boolean isRunningInVirtualApk;
    public static boolean isWifiProxy;
    public static boolean isVPN;
    public static boolean isXposedExistAndDisableIt;
    public static boolean isRoot;

    /** 检测一遍并记下结果 */
    public static void check(Context context) {
        try {
            isUserUsbDebug = Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            serviceCounts = am != null ? am.getRunningServices(200).size() : 0;
            isXposedExistAndDisableIt = classExists("de.robv.android.xposed.XposedBridge");
            isHook = isXposedExistAndDisableIt || classExists("com.saurik.substrate.MS");
            isEmulator = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                    || Build.HARDWARE.contains("ranchu") || Build.MODEL.contains("Emulator");
            String dataDir = context.getFilesDir().getAbsolutePath();
            isRunningInVirtualApk = !dataDir.contains(context.getPackageName());
            isWifiProxy = isWifiProxyEnabled(context);
            isVPN = isVpn(context);
            isRoot = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
        } catch (Exception ignored) {
        }
    }

    /** 设备状态（JSON），给游戏读取 */
    public static String getStatus(Context context) {
        check(context);
        JSONObject status = new JSONObject();
        try {
            status.put("isUserUsbDebug", isUserUsbDebug);
            status.put("serviceCounts", serviceCounts);
            status.put("isHook", isHook);
            status.put("isEmulator", isEmulator);
            status.put("isRunningInVirtualApk", isRunningInVirtualApk);
            status.put("isWifiProxy", isWifiProxy);
            status.put("isVPN", isVPN);
            status.put("isXposedExistAndDisableIt", isXposedExistAndDisableIt);
            status.put("isRoot", isRoot);
        } catch (JSONException ignored) {
        }
        return status.toString();
    }

    public static boolean isWifiProxyEnabled(Context context) {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    private static boolean isVpn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = network != null ? cm.getNetworkCapabilities(network) : null;
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    private static boolean classExists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
