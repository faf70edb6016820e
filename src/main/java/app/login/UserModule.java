package app.login;

import android.content.Intent;

import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;

/**
 * A platform's user module (registered in ModuleRegistry, e.g. "user_qq").
 */
public interface UserModule {
    WakeupRet handleIntent(Intent intent);

    void setUserListener(UserListener userListener);

    void login();

    void logout();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void loginWithCloudRecord(UserLoginRet userLoginRet);

    void queryUserInfo(UserRelationListener userRelationListener);

    UserLoginRet getLoginRecord();

    UserLoginRet getLaunchRecord();
}
