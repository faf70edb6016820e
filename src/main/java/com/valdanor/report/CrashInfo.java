/*
 * Flattens the details of one crash into a JSONObject for a report, one key per argument, with
 * nativeCrash the only derived value.
 */
package com.valdanor.report;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashInfo implements Serializable {

    public static JSONObject toJson(String processName
            , long crashTime
            , long currentTimeMillis
            , Float memoryUsed
            , Float memoryTotal
            , Float freeSpace
            , Boolean inForeground
            , String crashTrace
            , String memoryChanges
            , String crashThreadName
            , String crashThreadId
            , String crashType
            , String signal_name
            , boolean isJavaCrash
            , String reason
            , String jniTrace
            , String manufacture
            , String lastPageLog
            , String soInfo
            , String memDetail) {
        JSONObject crashInfo = new JSONObject();
        // Keys follow the report's field names rather than the parameter names, for example
        // memoryUsed goes to freeMemory, memoryChanges to liveTime, crashThreadId to registerData
        // and jniTrace to crashNameLabel; change a key only together with whatever consumes the
        // report.
        try {
            crashInfo.put("processName", processName);
            crashInfo.put("crashTime", crashTime);
            crashInfo.put("reportTime", currentTimeMillis);
            // A NaN or infinite Float makes put throw JSONException, which is printed, and every
            // key after it is left out of the returned object; a null value just omits its key.
            crashInfo.put("freeMemory", memoryUsed);
            crashInfo.put("memorySize", memoryTotal);
            crashInfo.put("freeStorageSize", freeSpace);
            crashInfo.put("isForeground", inForeground);
            crashInfo.put("liveTime", memoryChanges);
            crashInfo.put("logcat", crashTrace);
            crashInfo.put("crashThreadName", crashThreadName);
            crashInfo.put("registerData", crashThreadId);
            crashInfo.put("crashType", crashType);
            crashInfo.put("exceptionName", signal_name);
            crashInfo.put("nativeCrash", !isJavaCrash);
            crashInfo.put("exceptionInfo", reason);
            crashInfo.put("crashNameLabel", jniTrace);
            crashInfo.put("pageLog", lastPageLog);
            crashInfo.put("soInfo", soInfo);
            crashInfo.put("manufacture", manufacture);
            crashInfo.put("memDetail", memDetail);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return crashInfo;
    }
}
