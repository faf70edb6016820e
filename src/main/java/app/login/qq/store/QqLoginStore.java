package app.login.qq.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.shell.framework.d;

import app.login.qq.QqUserLoginRet;

/**
 * The stored QQ login (one record, in preferences "ysdk_qq_login").
 */
public class QqLoginStore {

    private static SharedPreferences prefs() {
        return d.k().e().getSharedPreferences("ysdk_qq_login", Context.MODE_PRIVATE);
    }

    public static void save(QqUserLoginRet ret) {
        prefs().edit()
                .putString("open_id", ret.open_id)
                .putString("pf", ret.pf)
                .putString("pf_key", ret.pf_key)
                .putString("reg_channel", ret.getRegChannel())
                .putString("access_token", ret.accessToken)
                .putLong("access_token_expire", ret.accessTokenExpire)
                .putString("pay_token", ret.payToken)
                .putLong("pay_token_expire", ret.payTokenExpire)
                .commit();
    }

    /** The stored record; an empty one (expired tokens) when nothing is stored. */
    public static QqUserLoginRet load() {
        SharedPreferences sp = prefs();
        QqUserLoginRet ret = new QqUserLoginRet();
        ret.open_id = sp.getString("open_id", "");
        ret.pf = sp.getString("pf", "");
        ret.pf_key = sp.getString("pf_key", "");
        ret.setRegChannel(sp.getString("reg_channel", ""));
        ret.accessToken = sp.getString("access_token", "");
        ret.accessTokenExpire = sp.getLong("access_token_expire", 0);
        ret.payToken = sp.getString("pay_token", "");
        ret.payTokenExpire = sp.getLong("pay_token_expire", 0);
        return ret;
    }
}
