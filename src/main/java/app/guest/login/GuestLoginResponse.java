/*
 * Holds the fields of a guest login reply. b first passes the body to the inherited a, then parses
 * the guest fields only when the inherited field a is 0, and otherwise just logs the body as a
 * warning. The two nested login objects stay null unless the reply carries them as non-empty JSON
 * text other than "null".
 */
package app.guest.login;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.request.g;

import org.json.JSONObject;

import app.storage.file.Logger;
import app.storage.util.SafeJsonObject;

public class GuestLoginResponse extends g {
    public String openId = "";
    public String pf = "";
    public String openKey = "";
    public String pfKey = "";
    public String message = "";
    public String regChannel = "";
    /**
     * Stays 0 when parsing is skipped or fails before this read.
     */
    public int firstLogin;
    private JSONObject judgeLoginData;
    private JSONObject visitorLoginData;

    /**
     * Reads the fields in a fixed order; if one read throws, the fields after it keep their
     * defaults, and the exception is only printed.
     */
    private void parseBody(SafeJsonObject body) {
        try {
            this.firstLogin = body.getInt("first");
            this.message = body.getString("msg");
            this.openId = body.getString("openid");
            this.openKey = body.getString("openkey");
            this.pf = body.getString("pf");
            this.pfKey = body.getString("pfKey");
            this.regChannel = body.getString("regChannel");

            // the nested login data may arrive as the literal text "null"
            if (body.has("judgeLoginData")) {
                String judgeLoginDataStr = body.getString("judgeLoginData");
                if (!TextUtils.isEmpty(judgeLoginDataStr) && !"null".equalsIgnoreCase(judgeLoginDataStr)) {
                    judgeLoginData = new JSONObject(judgeLoginDataStr);
                }
            }
            if (body.has("visitorLoginData")) {
                // Unlike judgeLoginData, this value is read with optString.
                String visitorLoginDataStr = body.optString("visitorLoginData");
                if (!TextUtils.isEmpty(visitorLoginDataStr) && !"null".equalsIgnoreCase(visitorLoginDataStr)) {
                    visitorLoginData = new JSONObject(visitorLoginDataStr);
                }
            }
            if (d.k().s()) {
                Logger.info("YSDK_RSP", "parseQQUserCheckSuccRespones: " + body.toString());
            }
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void b(SafeJsonObject jsonBody) {
        super.a(jsonBody);
        if (this.a == 0) {
            parseBody(jsonBody);
        } else {
            Logger.warn("YSDK_USER_GUEST", jsonBody.toString());
        }
    }

    /**
     * Returns null when the reply had no judgeLoginData, carried it empty or as "null", or when
     * parsing failed.
     */
    public JSONObject getJudgeLoginData() {
        return this.judgeLoginData;
    }

    public JSONObject getVisitorLoginData() {
        return visitorLoginData;
    }
}
