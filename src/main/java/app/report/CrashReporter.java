package app.report;

import java.util.Map;

import app.storage.file.Logger;

/**
 * Shell event and exception reporter: writes each event or exception to the log.
 */
public class CrashReporter {
    private static final String TAG = "YSDK_REPORT";

    public static void reportEvent(String event, int ret, String msg, int platform, String openId,
                                   Map<String, String> params, long time, boolean realTime,
                                   ReportChannel channel, String extra) {
        Logger.info(TAG, event + " ret=" + ret + " msg=" + msg + " platform=" + platform + " openId=" + openId
                + " params=" + params + " time=" + time + " realTime=" + realTime + " channel=" + channel
                + " extra=" + extra);
    }

    public static void reportEvent(String event, int ret, String msg, int platform, String openId,
                                   Map<String, String> params, long time, boolean realTime) {
        reportEvent(event, ret, msg, platform, openId, params, time, realTime, ReportChannel.Default, "");
    }

    public static void reportEvent(String event, int ret, String msg, Map<String, String> params, long time,
                                   boolean realTime) {
        reportEvent(event, ret, msg, 0, "", params, time, realTime, ReportChannel.Default, "");
    }

    public static void report(String event, int ret, String msg, int platform, String openId,
                              Map<String, String> params, long time, boolean realTime,
                              ReportChannel channel, String extra) {
        reportEvent(event, ret, msg, platform, openId, params, time, realTime, channel, extra);
    }

    public static void report(String event, int ret, String msg, int platform, String openId,
                              Map<String, String> params, long time, boolean realTime) {
        reportEvent(event, ret, msg, platform, openId, params, time, realTime);
    }

    public static void report(int ret, String msg, int platform, String openId, Map<String, String> params,
                              long time, boolean realTime, ReportChannel channel, String extra) {
        reportEvent("", ret, msg, platform, openId, params, time, realTime, channel, extra);
    }

    public static void reportException(Object tag, Exception e) {
        Logger.error(tag == null ? TAG : String.valueOf(tag), e);
    }

    public static void report(Object tag, Exception e) {
        reportException(tag, e);
    }

    public static void reportError(Object tag, Exception e) {
        reportException(tag, e);
    }
}
