/*
 * Builds the JSON form of one stack frame, with object and symbol names and the frame number under
 * stackFrameNo; null names leave their keys out.
 */
package com.valdanor.report;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StackFrame implements Serializable {

    public static JSONObject toJson(String objectName, String symbolName, int numOfFrame) {

        JSONObject stackFrameJson = new JSONObject();
        try {
            stackFrameJson.put("objectName", objectName);
            stackFrameJson.put("symbolName", symbolName);
            stackFrameJson.put("stackFrameNo", numOfFrame);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stackFrameJson;
    }
}
