/*
 * Holds a guid, a dynamic okhttp flag and a login mode. An instance comes from parsed JSON, from
 * stored preferences, or is the shared DEFAULT with an empty guid, false and mode 6.
 */
package app.login.cg;

import android.text.TextUtils;

import app.storage.file.Logger;

import org.json.JSONObject;

public class CGInitInfo {
    public static final CGInitInfo DEFAULT = new CGInitInfo();

    private String guid = "";
    private boolean dynamicLoadOkhttp = false;
    private int loginMode = 6;

    private CGInitInfo()
    {

    }
    public CGInitInfo(boolean dynamicLoadOkhttp, String guid, int loginMode)
    {
        this.dynamicLoadOkhttp = dynamicLoadOkhttp;
        this.guid = guid;
        this.loginMode = loginMode;
    }

    /**
     * Null, empty or unparsable input yields DEFAULT. Keys are read with opt calls, so a missing
     * key becomes an empty string or 0 rather than the DEFAULT value.
     */
    public static CGInitInfo fromJson(String extraJson) {
        if (TextUtils.isEmpty(extraJson)) {
            return DEFAULT;
        }
        CGInitInfo info = new CGInitInfo();
        try {
            JSONObject jsonObject = new JSONObject(extraJson);
            info.guid = jsonObject.optString("guid");
            // The flag is an integer, and any non-zero value means true; for example
            // {"isDynamicLoadOkhttp":1,"loginMode":1} gives true, mode 1 and an empty guid.
            info.dynamicLoadOkhttp = jsonObject.optInt("isDynamicLoadOkhttp") != 0;
            info.loginMode = jsonObject.optInt("loginMode");
            return info;
        } catch (Exception e) {
            Logger.e("YSDK_CG_LOGIN", "createInitInfo fail." + e.getMessage());
            return DEFAULT;
        }
    }

    @Override
    public String toString() {
        return "CGInitInfo{" +
                "guid='" + guid + '\'' +
                ", dynamicLoadOkhttp=" + dynamicLoadOkhttp +
                ", loginMode=" + loginMode +
                '}';
    }

    public boolean isDynamicLoadOkhttp() {
        return dynamicLoadOkhttp;
    }

    public String getGuid() {
        return guid;
    }

    public int getLoginMode() {
        return this.loginMode;
    }
}
