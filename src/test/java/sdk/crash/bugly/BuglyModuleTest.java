package sdk.crash.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cocos.game.AppActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.login.LoginManager;
import app.sdk.framework.core.module.ModuleRegistry;

@RunWith(RobolectricTestRunner.class)
public class BuglyModuleTest {

    @Test
    public void crashModuleIsRegisteredAndFollowsTheLogin() {
        Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(ModuleRegistry.getInstance().getModule("bugly") instanceof BuglyModule);
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 0;
        ret.flag = 0;
        ret.platform = 1;
        ret.open_id = "crash-user";
        LoginManager.getInstance().notifyResult(ret);
        assertEquals("crash-user", CrashReport.getUserId());
    }
}
