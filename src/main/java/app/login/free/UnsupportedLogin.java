package app.login.free;

import app.login.cg.LoginCallback;
import app.login.cg.LoginHandler;
import app.login.cg.LoginRequest;

/**
 * 非法/不支持登录校验的模式
 */

public class UnsupportedLogin implements LoginHandler {
    @Override
    public void onResult(LoginRequest request, LoginCallback callback) {

        // 参数校验
        if (LoginRequest.isUsable(request) == false) {
            callback.onFailure(103104, "free login params invalid");
            return;
        }

        callback.onFailure(8004, "not support this login mode " + request.getLoginMode());

    }
}
