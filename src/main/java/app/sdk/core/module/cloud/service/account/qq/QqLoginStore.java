package app.sdk.core.module.cloud.service.account.qq;

import app.login.qq.QqLoginApi;
import app.login.qq.QqUserLoginRet;

/**
 * Cloud entry to the QQ login store: the record becomes the QQ module's cloud-record login,
 * which stores it (app.login.qq.store.QqLoginStore) and reports the login.
 */
public class QqLoginStore {
    private static final QqLoginStore INSTANCE = new QqLoginStore();

    public static QqLoginStore getInstance() {
        return INSTANCE;
    }

    public void save(QqLoginInfo info) {
        QqUserLoginRet ret = new QqUserLoginRet();
        ret.ret = info.ret;
        ret.flag = info.flag;
        ret.open_id = info.open_id;
        ret.pf = info.pf;
        ret.pf_key = info.pf_key;
        ret.accessToken = info.access_token;
        ret.accessTokenExpire = info.expire_time;
        ret.payToken = info.access_token;
        ret.payTokenExpire = info.expire_time;
        QqLoginApi.getInstance().loginWithCloudRecord(ret);
    }
}
