/*
 * Parses the guid and plugin version from the yyb_extra object of a JSON payload. It returns the
 * shared EMPTY instance when the payload or that object is absent, or when parsing throws.
 */
package app.login.cg;

import app.storage.file.Logger;

import org.json.JSONObject;

public class YybInfo {
    public static final YybInfo EMPTY = new YybInfo();
    private String guid = "";
    private int pluginVersion;

    public static YybInfo fromJson(JSONObject json) {
        if (json == null) {
            return EMPTY;
        }
        return parseExtra(json);
    }

    private static YybInfo parseExtra(JSONObject json) {
        try {
            YybInfo info = new YybInfo();
            JSONObject extra = json.optJSONObject("yyb_extra");
            if (extra == null) {
                return EMPTY;
            }
            // opt reads never throw on missing keys: a missing guid becomes an empty string and a
            // missing yybPluginVersion becomes 0.
            info.guid = extra.optString("guid");
            // deviceId is read but not stored
            extra.optString("deviceId");
            info.pluginVersion = extra.optInt("yybPluginVersion");
            return info;
        } catch (Exception e) {
            Logger.e("YSDK", e.getMessage());
            return EMPTY;
        }
    }

    @Override
    public String toString() {
        return "YybInfo{" +
                "guid='" + guid + '\'' +
                ", yybPluginVersion=" + pluginVersion +
                '}';
    }
}
