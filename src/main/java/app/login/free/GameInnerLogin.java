package app.login.free;

import app.sdk.core.module.cloud.service.account.network.login.QqLoginResult;
import app.sdk.core.module.cloud.service.account.network.login.QqLoginTask;
import app.sdk.core.module.cloud.service.account.qq.QqLoginInfo;
import app.sdk.core.module.cloud.service.account.qq.QqLoginStore;
import app.sdk.core.module.cloud.service.account.wx.WxLoginInfo;
import app.sdk.core.module.cloud.service.account.wx.WxLoginStore;
import app.login.cg.LoginCallback;
import app.login.cg.LoginHandler;
import app.login.cg.LoginRequest;
import app.storage.file.Logger;

import com.tencent.ysdk.shell.framework.request.h;
import com.tencent.ysdk.shell.framework.request.k;

public class GameInnerLogin implements LoginHandler {

    private void dispatchLogin(LoginRequest request,
                               final LoginCallback callback) {

        switch (request.getPlatform()) {
            case QQ:
                handleQqInnerLogin(request);

                break;
            case WX:
                handleWxInnerLogin(request);

                break;

            default:
                callback.onFailure(8004, "no support this platform:" + request.getPlatform().pfStr());
                break;

        }
    }

    private void handleWxInnerLogin(LoginRequest request) {

        WxLoginInfo info = new WxLoginInfo();
        info.ret = 0;
        info.flag = 0;
        info.game_token = request.getGameToken();
        info.create_timestamp = System.currentTimeMillis();
        info.pf = "";
        info.pf_key = "";

        WxLoginStore.getInstance().save(info);
    }

    private void handleQqInnerLogin(LoginRequest request) {

        Logger.info("YSDK_CG_LOGIN", "handleQQGameInnerLogin");
        QqLoginTask task = new QqLoginTask(request,
                new h() {
                    @Override
                    public void a(Object o) {
                        onResult((QqLoginResult) o);
                    }

                    public void onResult(QqLoginResult result) {

                        QqLoginInfo info = result.getInfo();
                        QqLoginStore.getInstance().save(info);

                    }
                });

        k.a().a(task);
    }

    @Override
    public void onResult(LoginRequest request, LoginCallback callback) {
        // 参数校验
        if (LoginRequest.isUsable(request) == false) {
            callback.onFailure(103104, "free login params invalid");
            return;
        }

        Logger.info("YSDK_CG_LOGIN", "gameInner login");
        dispatchLogin(request, callback);
    }
}
