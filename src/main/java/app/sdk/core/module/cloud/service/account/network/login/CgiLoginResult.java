package app.sdk.core.module.cloud.service.account.network.login;

import com.tencent.ysdk.shell.framework.request.g;

import app.storage.util.SafeJsonObject;

/**
 * Reply of the cloud WeChat login: the WeChat tokens swapped for the cloud token.
 */
public class CgiLoginResult extends g {
    public int ret = -1;
    public int errCode;
    public String errMsg = "";
    public String accessToken = "";
    public String refreshToken = "";

    @Override
    public void a(int ret, String msg) {
        super.a(ret, msg);
        fill();
    }

    @Override
    public void b(SafeJsonObject json) {
        super.a(json);
        if (a == 0) {
            accessToken = json.optString("access_token");
            refreshToken = json.optString("refresh_token");
        }
        fill();
    }

    private void fill() {
        ret = a;
        errCode = a == 0 ? b : (b != 0 ? b : a);
        errMsg = c;
    }
}
