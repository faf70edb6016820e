package app.guest.login;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.shell.framework.request.h;
import com.tencent.ysdk.shell.framework.request.k;

import org.json.JSONObject;

import app.guest.db.GuestUserDao;
import app.login.LoginManager;
import app.storage.file.Logger;
import app.zenvario.callback.LoginRules;
import sdk.core.internal.impl.module.account.user.guest.GuestUser;
import zenvario.AntiAddictManager;

/**
 * Guest login: the last guest of this device (GuestUser database) is verified by the shell
 * server, the answer is stored, its anti-addiction verdict checked, and the login reported.
 */
public class GuestLogin {
    private static final String TAG = "YSDK_USER_GUEST";
    private static final GuestLogin INSTANCE = new GuestLogin();

    private final LoginRules rules = new LoginRules() {
        @Override
        public void onStart() {
            Logger.i(TAG, "login rules start");
        }

        @Override
        public void onTimeLimit(int pTime) {
            Logger.i(TAG, "login rules time limit " + pTime);
        }

        @Override
        public void onEnd() {
            Logger.i(TAG, "login rules end");
        }

        @Override
        public void onCancel() {
            Logger.i(TAG, "login rules cancel");
        }

        @Override
        public void onResult(AntiAddictRet pRet) {
            Logger.i(TAG, "login rules instruction " + pRet.type + " " + pRet.title);
        }
    };

    public static GuestLogin getInstance() {
        return INSTANCE;
    }

    public void login() {
        GuestUser last = GuestUserDao.getLatestUser();
        GuestVerifyLoginRequest request = new GuestVerifyLoginRequest(last.open_id, last.getRegChannel(),
                new h<GuestLoginResponse>() {
                    @Override
                    public void a(GuestLoginResponse response) {
                        onReply(response);
                    }
                });
        request.setVisitorSwitch(1);
        k.a().a(request);
    }

    private void onReply(GuestLoginResponse response) {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = ePlatform.Guest.val();
        if (response.a != 0) {
            ret.ret = 1;
            ret.flag = response.a;
            ret.msg = response.c;
            LoginManager.getInstance().notifyResult(ret);
            return;
        }
        GuestUser user = new GuestUser();
        user.open_id = response.openId;
        user.pf = response.pf;
        user.pf_key = response.pfKey;
        user.setRegChannel(response.regChannel);
        GuestUserDao.saveUser(user);

        JSONObject verdict = response.getVisitorLoginData() != null
                ? response.getVisitorLoginData() : response.getJudgeLoginData();
        AntiAddictManager.getInstance().setUserId(response.openId);
        if (!AntiAddictManager.getInstance().checkLoginRules(null, verdict, rules, false)) {
            ret.ret = 1;
            ret.msg = "login limited by anti-addiction";
            LoginManager.getInstance().notifyResult(ret);
            return;
        }

        ret.ret = 0;
        ret.flag = 0;
        ret.open_id = response.openId;
        ret.pf = response.pf;
        ret.pf_key = response.pfKey;
        ret.setRegChannel(response.regChannel);
        UserToken token = new UserToken();
        token.type = 1;
        token.value = response.openKey;
        ret.token.add(token);
        LoginManager.getInstance().notifyResult(ret);
    }
}
