/*
 * Builds the JSON form of one thread: its number, stack count, name, crashed flag and frame array;
 * stackCount is stored as given, not counted from stacks.
 */
package com.valdanor.report;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadInfo {


    public static JSONObject toJson(long threadNumber, int stackCount, String threadName, boolean crashed, JSONArray stacks) {
        JSONObject threadInfo = new JSONObject();
        try {
            threadInfo.put("threadNo", threadNumber);
            threadInfo.put("stackCount", stackCount);
            threadInfo.put("threadName", threadName);
            threadInfo.put("crashed", crashed);
            threadInfo.put("stacks", stacks);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return threadInfo;
    }
}
