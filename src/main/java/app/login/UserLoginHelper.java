/*
 * Reports a user login request: it fills a UserLoginRet from the LoginManager singleton, adds
 * login type, offer id and channel to an extras map, and sends one report event with the platform
 * value and the open id. login is the entry point with no extras and passes a fresh empty map.
 */
package app.login;

import app.report.CrashReporter;
import app.report.ReportChannel;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;

import java.util.HashMap;
import java.util.Map;

public class UserLoginHelper {
    public static void login(int taskId, String from, ePlatform curPlatform) {
        Map<String, String> extraValue = new HashMap<>();
        loginWithExtras(taskId, from, extraValue, curPlatform);
    }

    public static void loginWithExtras(int taskId, String from,
                                       Map<String, String> extraValue, ePlatform curPlatform) {
        if (extraValue == null) {
            extraValue = new HashMap<>();
        }
        UserLoginRet ret = new UserLoginRet();
        // 填充登录态信息
        LoginManager.getInstance().fillLoginRet(ret);
        // These puts overwrite any caller entries with the same keys, and they write into the
        // caller's own map when one is passed; curPlatform must be non-null because val() is
        // called on it.
        extraValue.put("loginType", from);
        extraValue.put("offerid", d.k().l());
        extraValue.put("channel", d.k().f());
        CrashReporter.report("YSDK_User_Login_Request", taskId,
                "user login request", curPlatform.val(),
                ret.open_id, extraValue,
                System.currentTimeMillis(), true, ReportChannel.Default, "");
    }
}
