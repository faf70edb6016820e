package app.sdk.core.module.cloud.service.account.network.login;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.request.BaseRequest;
import com.tencent.ysdk.shell.framework.request.h;

import app.login.cg.LoginRequest;
import app.network.util.UrlCodec;
import app.storage.util.SafeJsonObject;

/**
 * Cloud launch login (mode 1): the shell server swaps the cloud token for WeChat tokens
 * (/auth/cloud_wx_login).
 */
public class WxLoginTask extends BaseRequest {
    private final LoginRequest request;
    private final h callback;

    public WxLoginTask(LoginRequest request, h callback) {
        super("/auth/cloud_wx_login");
        this.request = request;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(int result, SafeJsonObject protocol) {
        CgiLoginResult response = new CgiLoginResult();
        response.a(result, protocol);
        callback.a(response);
    }

    @Override
    protected void onFailure(int result, String message) {
        CgiLoginResult response = new CgiLoginResult();
        response.a(result, message);
        callback.a(response);
    }

    @Override
    protected String getApiPath() {
        return getUrl() + cloudQuery(request) + buildQuery(ePlatform.WX, request.getOpenId());
    }

    /** The host's login data of a cloud launch, as query parameters. */
    static String cloudQuery(LoginRequest request) {
        return "?cloud_openid=" + UrlCodec.encode(request.getCloudUserId())
                + "&cloud_token=" + UrlCodec.encode(request.getCloudUserToken())
                + "&host_appid=" + UrlCodec.encode(request.getHostAppid())
                + "&host_openid=" + UrlCodec.encode(request.getHostUserId())
                + "&proxy_code=" + UrlCodec.encode(request.getProxyCode());
    }
}
