package app.storage.file;

import android.util.Log;

/**
 * Shell logger over android.util.Log; one-argument forms use the default tag.
 */
public class Logger {
    private static final String TAG = "YSDK";
    private static final int MAX_LINE = 3000;

    public static void d(String msg) { Log.d(TAG, msg); }
    public static void d(String tag, String msg) { Log.d(tag, msg); }
    public static void debug(String msg) { Log.d(TAG, msg); }
    public static void debug(String tag, String msg) { Log.d(tag, msg); }

    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void info(String tag, String msg) { Log.i(tag, msg); }

    public static void w(String tag, String msg) { Log.w(tag, msg); }
    public static void warn(String msg) { Log.w(TAG, msg); }
    public static void warn(String tag, String msg) { Log.w(tag, msg); }

    public static void e(String msg) { Log.e(TAG, msg); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }
    public static void e(String tag, Throwable t) { Log.e(tag, String.valueOf(t), t); }
    public static void error(String msg) { Log.e(TAG, msg); }
    public static void error(String tag, String msg) { Log.e(tag, msg); }
    public static void error(String tag, Throwable t) { Log.e(tag, String.valueOf(t), t); }
    public static void logError(String tag, Throwable t) { Log.e(tag, String.valueOf(t), t); }
    public static void printException(String tag, Throwable t) { Log.e(tag, String.valueOf(t), t); }

    public static void logBoolean(String tag, boolean value) { Log.d(tag, String.valueOf(value)); }

    /** Logs a long text in pieces, as one Log line is cut at about 4000 characters. */
    public static void logLong(String msg) {
        for (int i = 0; i < msg.length(); i += MAX_LINE) {
            Log.d(TAG, msg.substring(i, Math.min(msg.length(), i + MAX_LINE)));
        }
    }
}
