package app.login.free;

import app.sdk.core.module.cloud.service.account.network.login.CgiLoginResult;
import app.sdk.core.module.cloud.service.account.network.login.WxLoginTask;
import app.login.cg.LoginCallback;
import app.login.cg.LoginHandler;
import app.login.cg.LoginRequest;
import app.login.cg.LoginResult;

import com.tencent.ysdk.shell.framework.request.h;
import com.tencent.ysdk.shell.framework.request.k;

public class CgiLoginTask implements LoginHandler {


    @Override
    public void onResult(final LoginRequest request, final LoginCallback callback) {

        // 参数校验
        if (LoginRequest.isUsable(request) == false) {
            callback.onFailure(103102, "free login params invalid");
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
                    LoginResult cgiLoginResult = LoginResult.create(request);
                    cgiLoginResult.setTimestamp(startTime);
                    cgiLoginResult.setAccessToken(result.accessToken);
                    cgiLoginResult.setRefreshToken(result.refreshToken);
                    callback.onSuccess(cgiLoginResult);
                } else {
                    callback.onFailure(result.errCode, result.errMsg);

                }
            }
        });

        k.a().a(task);
    }
}
