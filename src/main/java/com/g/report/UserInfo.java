package com.g.report;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The game's user as the game hands it (setUserInfo JSON): every field, kept as text for report headers.
 */
public class UserInfo {
    public final Map<String, String> fields = new HashMap<>();

    public static UserInfo fromJson(String json) {
        UserInfo info = new UserInfo();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                info.fields.put(key, object.optString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
