package app.login.free;

import app.sdk.core.module.cloud.service.account.qq.QqLoginInfo;
import app.sdk.core.module.cloud.service.account.qq.QqLoginStore;
import app.sdk.core.module.cloud.service.account.wx.WxLoginInfo;
import app.sdk.core.module.cloud.service.account.wx.WxLoginStore;
import app.login.cg.LoginCallback;
import app.login.cg.LoginHandler;
import app.login.cg.LoginRequest;

/*
 * 直接存储传入的AccessToken 和 RefreshToken.
 */
public class LoginCacheSaver implements LoginHandler {

    private void dispatchLogin(LoginRequest request,
                               final LoginCallback callback) {

        switch (request.getPlatform()) {
            case WX:
                saveWxLoginCache(request);
                break;
            case QQ:
                saveQqLoginCache(request);
                break;

            default:
                callback.onFailure(8004, "no support this platform:" + request.getPlatform().pfStr());
                break;
        }
    }

    private void saveQqLoginCache(LoginRequest request) {

        QqLoginInfo info = new QqLoginInfo();
        info.ret = 0;
        info.flag = 0;
        info.open_id = request.getOpenId();
        info.refresh_token = request.getRefreshToken();
        info.access_token = request.getAccessToken();
        info.create_timestamp = System.currentTimeMillis();
        info.expire_time = info.refresh_expire_time = info.create_timestamp / 1000L + 3600L * 24 * 6;
        info.pf = "";
        info.pf_key = "";

        QqLoginStore.getInstance().save(info);
    }

    private void saveWxLoginCache(LoginRequest request) {

        WxLoginInfo info = new WxLoginInfo();
        info.ret = 0;
        info.flag = 0;
        info.open_id = request.getOpenId();
        info.access_token = request.getAccessToken();
        info.refresh_token = request.getWxRefreshToken();
        info.create_timestamp = System.currentTimeMillis();
        info.expires_in = 3600L * 2;
        info.pf = "";
        info.pf_key = "";

        WxLoginStore.getInstance().save(info);
    }

    @Override
    public void onResult(LoginRequest request, LoginCallback callback) {
        // 参数校验
        if (LoginRequest.isUsable(request) == false) {
            callback.onFailure(103104, "free login params invalid");
            return;
        }

        dispatchLogin(request, callback);
    }
}
