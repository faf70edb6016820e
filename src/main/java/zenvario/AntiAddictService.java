/*
 * Lists the calls the "zenvaRio" module must provide for AntiAddictManager to find it. The
 * registry lookup accepts a module only if it implements this interface. Each manager method
 * forwards to the method of the same name, except dispatchResult, which calls onResult. The
 * manager supplies a fallback whenever no implementation is registered.
 */
package zenvario;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.json.JSONObject;

import app.zenvario.callback.LoginRules;

/**
 * 防沉迷模块接口
 */
public interface AntiAddictService {
    void onStart();

    /**
     * Reached through AntiAddictManager.dispatchResult.
     */
    void onResult(int ret, AntiAddictRet msg);

    void reportResult(AntiAddictRet msg, long time);

    int getAge();

    void queryCertification(QueryCertificationCallback queryCertificationCallback);

    boolean isLimited();

    boolean isAllowed();

    void showDialog();

    boolean shouldShowDialog();

    void setUserId(String userId);

    void release();

    void reset();

    void setEnabled(boolean enabled);

    /**
     * The manager passes its isSwitchLogin value here as isLogin.
     */
    boolean checkLoginRules(
            JSONObject lastLoginDatas, JSONObject currentLoginDatas, LoginRules loginRules,
            boolean isLogin);

    void setLoginCheck(boolean loginCheck);

    void setAntiAddictListener(AntiAddictListener antiAddictListener);

    void onRegisterWindowClose();

    void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener windowCloseListener);
}
