package app.sdk.core.module.cloud.service.account.network.login;

import com.tencent.ysdk.shell.framework.request.g;

import app.sdk.core.module.cloud.service.account.qq.QqLoginInfo;
import app.storage.util.SafeJsonObject;

/**
 * Reply of the cloud QQ login: the QQ login record of the cloud user.
 */
public class QqLoginResult extends g {
    private final QqLoginInfo info = new QqLoginInfo();

    @Override
    public void a(int ret, String msg) {
        super.a(ret, msg);
        info.ret = ret;
        info.flag = ret;
    }

    @Override
    public void b(SafeJsonObject json) {
        super.a(json);
        info.ret = a;
        info.flag = b;
        if (a == 0) {
            info.open_id = json.optString("openid");
            info.access_token = json.optString("access_token");
            info.refresh_token = json.optString("refresh_token");
            info.pf = json.optString("pf");
            info.pf_key = json.optString("pfKey");
            info.create_timestamp = System.currentTimeMillis();
            info.expire_time = info.create_timestamp / 1000L + json.optLong("expires_in");
            info.refresh_expire_time = info.expire_time;
        }
    }

    public QqLoginInfo getInfo() {
        return info;
    }
}
