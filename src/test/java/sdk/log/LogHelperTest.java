package sdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cocos.game.AppActivity;

import java.lang.reflect.Proxy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.LocalServer;
import app.obtedor.core.PapmCore;

@RunWith(RobolectricTestRunner.class)
public class LogHelperTest {
    /** the APM core is this test's own */
    @Rule
    public final TestRule fresh = LocalServer.freshInstances(PapmCore.class);

    @Test
    public void environmentDefaultsFollowTheApmCore() {
        SdkEnvironment env = (SdkEnvironment) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SdkEnvironment.class},
                (proxy, method, args) -> method.getName().equals("getSdkVersion") ? "2.10.3" : "MODEL-X");
        // started with the SDK's environment before the Activity resumes, as on a launch after the consent
        PapmCore.getInstance().initWithDefaultProcess(RuntimeEnvironment.getApplication(), env);
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("2103", LogHelper.getVersionCode(env));
        assertTrue(LogHelper.getUserAgent(env).contains("/MODEL-X/"));
        assertTrue(LogHelper.isSdkReady(env));
    }
}
