/*
 * Holds the optional debug fields of a debug-view command (guid, device id, open id, extra data)
 * and parses them from a JSON string. Every field starts as an empty string, so the getters return
 * empty text rather than null when a key is missing.
 */
package app.login.cg;

import android.text.TextUtils;

import org.json.JSONObject;

import app.storage.file.Logger;

public class DebugInfo {
    private String guid;
    /**
     * 客户端的设备id
     */
    private String deviceId;
    /**
     * 客户端的openId
     */
    private String openId;
    /**
     * 扩展信息
     */
    private String extraData;

    private DebugInfo() {
        this.guid = "";
        this.deviceId = "";
        this.openId = "";
        this.extraData = "";
    }

    /**
     * Empty input or the literal "none" returns the shared EMPTY instance. Malformed JSON is only
     * logged and gives a fresh instance with all fields empty, so callers always get a non-null
     * object.
     */
    public static DebugInfo parse(String debugInfo) {
        if (TextUtils.isEmpty(debugInfo)
                || "none".equals(debugInfo)) {
            return EMPTY;
        }

        DebugInfo info = new DebugInfo();
        try {
            JSONObject jsonObject = new JSONObject(debugInfo);
            info.guid = jsonObject.optString("guid");
            info.openId = jsonObject.optString("openid");
            info.deviceId = jsonObject.optString("deviceId");
            info.extraData = jsonObject.optString("extraData");
        } catch (Exception e) {
            Logger.info("YSDK_CG_LOGIN",
                    "parseCGDebugInfo fail." + e.getMessage());
        }

        return info;
    }

    /**
     * Declared after parse but created during class initialization, so it exists before parse can
     * run.
     */
    private static final DebugInfo EMPTY = new DebugInfo();

    public String getOpenId() {
        return openId;
    }

    public String getGuid() {
        return guid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getExtraData() {
        return extraData;
    }
}
