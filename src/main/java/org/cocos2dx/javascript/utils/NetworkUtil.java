package org.cocos2dx.javascript.utils;

import app.storage.file.Logger;

/**
 * The game side's log calls.
 */
public class NetworkUtil {
    public static void logDebug(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Logger.i(tag, msg);
    }
}
