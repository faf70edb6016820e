/*
 * Builds the app section of a report as a JSONObject from the caller's values plus two flags read
 * from PapmCore's logger.
 */
package com.valdanor.report;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.obtedor.core.PapmCore;

public class AppBaseInfo implements Serializable {

    public static JSONObject toJson(String bundleId, String platform, String version, String buildNo,
                                    String channel, String internalNo, String subType, String userId,
                                    String appId, String appKey, JSONObject otherData) {
        JSONObject appBaseJson = new JSONObject();
        // With org.json a null value removes the key, so null arguments are absent from the
        // output; a JSONException is printed and the partly built object is still returned.
        try {
            appBaseJson.put("bundleId", bundleId);
            appBaseJson.put("platform", platform);
            appBaseJson.put("version", version);
            appBaseJson.put("buildNo", buildNo);
            appBaseJson.put("channel", channel);
            appBaseJson.put("internalNo", internalNo);
            appBaseJson.put("subType", subType);
            appBaseJson.put("userId", userId);
            appBaseJson.put("appId", appId);
            appBaseJson.put("appKey", appKey);
            appBaseJson.put("otherData", otherData);
            // pullLiveSign stores the negation of isLogEnabled, while userActionSign below stores
            // isSdkReady as is; both are read fresh on every call.
            appBaseJson.put("pullLiveSign", !PapmCore.getInstance().getLogger().isLogEnabled()); //是否允许拉活
            appBaseJson.put("userActionSign", PapmCore.getInstance().getLogger().isSdkReady()); //是否允许上传用户行为记录(操作轨迹)
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return appBaseJson;
    }
}
