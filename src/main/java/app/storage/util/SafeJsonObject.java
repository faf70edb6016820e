package app.storage.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON object of the shell's requests and replies.
 */
public class SafeJsonObject extends JSONObject {

    public SafeJsonObject(String json) throws JSONException {
        super(json);
    }

    public SafeJsonObject(JSONObject json) throws JSONException {
        super(json.toString());
    }
}
