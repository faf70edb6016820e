package app.login.free;

import app.sdk.core.module.cloud.service.account.network.login.CgiLoginResult;
import app.sdk.core.module.cloud.service.account.network.login.WxLoginTask;
import app.sdk.core.module.cloud.service.login.free.LoginCallback;
import app.sdk.core.module.cloud.service.login.free.LoginHandler;
import app.sdk.core.module.cloud.service.login.free.LoginRequest;
import app.sdk.core.module.cloud.service.login.free.LoginResult;

import com.tencent.ysdk.shell.framework.k.h;
import com.tencent.ysdk.shell.framework.k.k;

public class CgiLoginTask implements LoginHandler {


    @Override
    public void login(final LoginRequest request, final LoginCallback callback) {

        // 参数校验
        if (LoginRequest.isValid(request) == false) {
            callback.onError(103102, "free login params invalid");
            return;
        }

        final long startTime = System.currentTimeMillis();
        WxLoginTask task = new WxLoginTask(request, new h() {
            @Override
            public void a(Object o) {
                onResult((CgiLoginResult) o);
            }

            public void onResult(CgiLoginResult result) {
                if (result.ret == 0) {
                    LoginResult cgiLoginResult = LoginResult.of(request);
                    cgiLoginResult.setCreateTime(startTime);
                    cgiLoginResult.setAccessToken(result.accessToken);
                    cgiLoginResult.setRefreshToken(result.refreshToken);
                    callback.onSuccess(cgiLoginResult);
                } else {
                    callback.onError(result.errCode, result.errMsg);

                }
            }
        });

        k.a().a(task);
    }
}
