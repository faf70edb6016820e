package app.sdk.core.module.cloud.service.account.wx;

import android.content.Context;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.shell.framework.d;

import app.login.LoginManager;

/**
 * The WeChat login cache of a cloud launch (preferences "ysdk_wx_login"); a stored record is
 * the current WeChat login.
 */
public class WxLoginStore {
    private static final WxLoginStore INSTANCE = new WxLoginStore();

    public static WxLoginStore getInstance() {
        return INSTANCE;
    }

    public void save(WxLoginInfo info) {
        d.k().e().getSharedPreferences("ysdk_wx_login", Context.MODE_PRIVATE).edit()
                .putString("open_id", info.open_id)
                .putString("access_token", info.access_token)
                .putString("refresh_token", info.refresh_token)
                .putString("game_token", info.game_token)
                .putLong("create_timestamp", info.create_timestamp)
                .putLong("expires_in", info.expires_in)
                .commit();
        UserLoginRet ret = new UserLoginRet();
        ret.ret = info.ret;
        ret.flag = info.flag;
        ret.platform = ePlatform.WX.val();
        ret.open_id = info.open_id;
        ret.pf = info.pf;
        ret.pf_key = info.pf_key;
        UserToken token = new UserToken();
        token.type = 1;
        token.value = info.access_token.isEmpty() ? info.game_token : info.access_token;
        token.expiration = info.create_timestamp / 1000L + info.expires_in;
        ret.token.add(token);
        LoginManager.getInstance().notifyResult(ret);
    }
}
