package app.login.wx.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.request.BaseRequest;
import com.tencent.ysdk.shell.framework.request.h;

import app.network.util.UrlCodec;
import app.storage.file.Logger;
import app.storage.util.SafeJsonObject;

/**
 * Asks the shell server for the WeChat authorisation of a QR-code login (/auth/wx_qrcode_auth).
 */
public class WxAuthRequest extends BaseRequest {
    private final String appId;
    private final String appSecret;
    private final String scope;
    private final String nonce;
    private final String timeStamp;
    private final h callback;

    public WxAuthRequest(String appId, String appSecret, String scope, String nonce, String timeStamp, h callback) {
        super("/auth/wx_qrcode_auth");
        this.appId = appId;
        this.appSecret = appSecret;
        this.scope = scope;
        this.nonce = nonce;
        this.timeStamp = timeStamp;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(int result, SafeJsonObject protocol) {
        WxAuthResponse response = new WxAuthResponse();
        response.a(result, protocol);
        callback.a(response);
    }

    @Override
    protected void onFailure(int result, String message) {
        WxAuthResponse response = new WxAuthResponse();
        response.a(result, message);
        callback.a(response);
    }

    @Override
    protected String getApiPath() {
        String query = "?appid=" + UrlCodec.encode(appId) + "&secret=" + UrlCodec.encode(appSecret)
                + "&scope=" + UrlCodec.encode(scope) + "&noncestr=" + UrlCodec.encode(nonce)
                + "&wx_timestamp=" + UrlCodec.encode(timeStamp);
        try {
            return getUrl() + query + buildQuery(ePlatform.WX, "");
        } catch (Exception e) {
            Logger.e("YSDK_LOGIN_WX", "获取URL通用参数异常");
            return "";
        }
    }
}
