/*
 * Forwards non-empty messages to Logger under the fixed tag YSDK_CG at info or debug level; null
 * or empty messages are dropped silently.
 */
package app.login.cg;

import android.text.TextUtils;

import app.storage.file.Logger;

/**
 * cg日志
 */
public class CgLog {

    public static void logInfo(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Logger.info("YSDK_CG", msg);
    }
    public static void logDebug(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Logger.debug("YSDK_CG", msg);
    }
}
