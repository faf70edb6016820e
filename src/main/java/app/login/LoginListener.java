package app.login;

import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Receives every login result that LoginManager hands out.
 */
public interface LoginListener {
    void OnLoginNotify(UserLoginRet ret);
}
