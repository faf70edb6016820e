package app.sdk.core.module.cloud.service.account.network.login;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.request.BaseRequest;
import com.tencent.ysdk.shell.framework.request.h;

import app.login.cg.LoginRequest;
import app.storage.util.SafeJsonObject;

/**
 * Cloud launch login in the game (mode 6, QQ): the shell server answers the QQ login of the
 * cloud user (/auth/cloud_qq_login).
 */
public class QqLoginTask extends BaseRequest {
    private final LoginRequest request;
    private final h callback;

    public QqLoginTask(LoginRequest request, h callback) {
        super("/auth/cloud_qq_login");
        this.request = request;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(int result, SafeJsonObject protocol) {
        QqLoginResult response = new QqLoginResult();
        response.a(result, protocol);
        callback.a(response);
    }

    @Override
    protected void onFailure(int result, String message) {
        QqLoginResult response = new QqLoginResult();
        response.a(result, message);
        callback.a(response);
    }

    @Override
    protected String getApiPath() {
        return getUrl() + WxLoginTask.cloudQuery(request) + buildQuery(ePlatform.QQ, request.getOpenId());
    }
}
