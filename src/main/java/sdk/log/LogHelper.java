/*
 * Provides default behaviour for SdkEnvironment as static methods that take the environment, so an
 * anonymous implementation can delegate every member here. The logging methods pass straight to
 * android.util.Log and ignore env. Most getters return constants. getUserAgent and getVersionCode
 * call back into env, so their output depends on what that implementation returns.
 */
package sdk.log;

import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import app.obtedor.core.PapmCore;

public final class LogHelper {

    public static void logInfo(SdkEnvironment env, String tag, String message) { Log.i(tag, message); }
    public static void logDebug(SdkEnvironment env, String tag, String message) { Log.d(tag, message); }
    public static String getDeviceModel(SdkEnvironment env) { return Build.MODEL; }
    public static String getUserId(SdkEnvironment env) { return ""; }
    public static boolean isUploadEnabled(SdkEnvironment env) { return true; }

    /**
     * For example, manufacturer M, model X from env.getDeviceModel and release 12 give
     * android/M/X/12.
     */
    public static String getUserAgent(SdkEnvironment env) {
        return "android/" + Build.MANUFACTURER + "/" + env.getDeviceModel() + "/" + Build.VERSION.RELEASE;
    }

    /**
     * Removes every dot, so "3.4.0" gives "340"; a null version gives an empty string.
     */
    public static String getVersionCode(SdkEnvironment env) {
        String code = env.getSdkVersion();
        return (code != null) ? code.replace(".", "") : "";
    }

    public static void logError(SdkEnvironment env, String tag, String message) { Log.e(tag, message); }

    /**
     * Returns a new empty HashMap on each call, so entries a caller adds do not carry over to
     * later calls.
     */
    public static Map getExtraParams(SdkEnvironment env) {
        Map<String, String> params = new HashMap<>();
        return params;
    }

    public static boolean isTestMode(SdkEnvironment env) { return false; }
    public static long getCurrentTime(SdkEnvironment env) { return System.currentTimeMillis(); }
    public static String getNetworkType(SdkEnvironment env) { return "UNKNOWN"; }
    /**
     * Readiness follows PapmCore's resumed state rather than anything held in this class.
     */
    public static boolean isSdkReady(SdkEnvironment env) { return PapmCore.getInstance().isResumed(); }
    public static void logInfoWithThrowable(SdkEnvironment env, String tag, String message, Throwable t) { Log.i(tag, message, t); }
    public static String getProcessName(SdkEnvironment env) { return "main"; }
    public static void logWarningWithThrowable(SdkEnvironment env, String tag, String message, Throwable t) { Log.w(tag, message, t); }
    public static boolean isLogEnabled(SdkEnvironment env) { return true; }
    public static void logErrorWithThrowable(SdkEnvironment env, String tag, String message, Throwable t) { Log.e(tag, message, t); }
    public static String getChannel(SdkEnvironment env) { return ""; }
}
