package app.login.free;

import app.sdk.core.module.cloud.service.login.free.LoginCallback;
import app.sdk.core.module.cloud.service.login.free.LoginHandler;
import app.sdk.core.module.cloud.service.login.free.LoginRequest;

/**
 * 非法/不支持登录校验的模式
 */

public class UnsupportedLogin implements LoginHandler {
    @Override
    public void login(LoginRequest request, LoginCallback callback) {

        // 参数校验
        if (LoginRequest.isValid(request) == false) {
            callback.onError(103104, "free login params invalid");
            return;
        }

        callback.onError(8004, "not support this login mode " + request.getLoginMode());

    }
}
