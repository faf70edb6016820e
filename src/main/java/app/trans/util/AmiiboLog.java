/*
 * Gates Android logging on the debug flag of the reward ad manager singleton and prefixes every
 * tag with "AMIIBO-", so all SDK lines share one tag family. Null tags or messages and non-debug
 * runs are dropped silently.
 */
package app.trans.util;

import android.util.Log;

import ad.reward.RewardAdManager;

public class AmiiboLog {
    public static void logDebug(String tag, String msg) {
        if (RewardAdManager.getInstance().debugMode && isNotNull(tag) && isNotNull(msg)) {
            Log.d("AMIIBO-" + tag, msg);
        }

    }

    public static void logInfo(String tag, String msg) {
        if (RewardAdManager.getInstance().debugMode && isNotNull(tag) && isNotNull(msg)) {
            Log.i("AMIIBO-" + tag, msg);
        }

    }

    public static void logError(String tag, String msg) {
        if (RewardAdManager.getInstance().debugMode && isNotNull(tag) && isNotNull(msg)) {
            Log.e("AMIIBO-" + tag, msg);
        }

    }

    /**
     * Stack traces go to standard error through printStackTrace rather than the Android log, and
     * only in debug mode.
     */
    public static void logThrowable(Throwable th) {
        if (RewardAdManager.getInstance().debugMode && th != null) {
            th.printStackTrace();
        }

    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }
}
