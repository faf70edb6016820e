package app.login.wx.request;

import com.tencent.ysdk.shell.framework.request.g;

import app.storage.util.SafeJsonObject;

/**
 * Reply of /auth/wx_qrcode_auth: the WeChat tokens of the authorised user.
 */
public class WxAuthResponse extends g {
    public String openId = "";
    public String accessToken = "";
    public String refreshToken = "";
    public String unionId = "";
    public String scope = "";

    @Override
    public void b(SafeJsonObject json) {
        super.a(json);
        if (a == 0) {
            openId = json.optString("openid");
            accessToken = json.optString("access_token");
            refreshToken = json.optString("refresh_token");
            unionId = json.optString("unionid");
            scope = json.optString("scope");
        }
    }
}
