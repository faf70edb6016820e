/*
 * Reads the visitor-login part of a JSON reply: a switch value, login and confirm URLs, a login
 * state, and an optional nested JudgeLoginModel. Nothing is read unless visitorSwitch is present.
 * Both int fields default to -1, and the other fields default to null.
 */
package app.zenvario.model;

import android.text.TextUtils;

import app.storage.file.Logger;

import org.json.JSONObject;

public class VisitorLoginModel {
    public int visitorSwitch = -1;
    public String loginUrl;
    public int loginState = -1;
    public String loginConfirmUrl;
    public JudgeLoginModel judgeLogin;

    public VisitorLoginModel(JSONObject object) {
        if (object == null) {
            return;
        }

        try {
            if (!object.has("visitorSwitch")) {
                return;
            }
            visitorSwitch = object.optInt("visitorSwitch");
            if (object.has("visitorLoginUrl")) {
                loginUrl = object.optString("visitorLoginUrl");
            }
            if (object.has("visitorLoginState")) {
                loginState = object.optInt("visitorLoginState");
            }
            if (object.has("visitorLoginConfirmUrl")) {
                loginConfirmUrl = object.optString("visitorLoginConfirmUrl");
            }
            if (object.has("judgeLoginData")) {
                // judgeLoginData holds JSON as a string, so it is parsed again into its own
                // JSONObject. An empty string skips this step. Malformed text throws into the
                // catch below, which leaves judgeLogin null while fields read earlier stay set.
                String judgeData = object.optString("judgeLoginData");
                if (!TextUtils.isEmpty(judgeData)) {
                    JSONObject object1 = new JSONObject(judgeData);
                    judgeLogin = new JudgeLoginModel(object1);
                }
            }
        } catch (Throwable ex) {
            Logger.e("VisitorLoginModel parse json error");
        }
    }
}
