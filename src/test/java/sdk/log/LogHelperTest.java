package sdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cocos.game.AppActivity;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogHelperTest {

    @Test
    public void environmentDefaultsFollowTheApmCore() {
        SdkEnvironment env = (SdkEnvironment) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SdkEnvironment.class},
                (proxy, method, args) -> method.getName().equals("getSdkVersion") ? "2.10.3" : "MODEL-X");
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("2103", LogHelper.getVersionCode(env));
        assertTrue(LogHelper.getUserAgent(env).contains("/MODEL-X/"));
        assertTrue(LogHelper.isSdkReady(env));
    }
}
