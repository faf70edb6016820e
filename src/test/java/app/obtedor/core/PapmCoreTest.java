package app.obtedor.core;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.http.LocalServer;
import sdk.log.SdkEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PapmCoreTest {
    /** the APM core (its application and logger) is this test's own */
    @Rule
    public final TestRule fresh = LocalServer.freshInstances(PapmCore.class);

    @Test
    public void logLevelsReachTheirOwnMethods() {
        List<String> calls = new ArrayList<>();
        SdkEnvironment env = (SdkEnvironment) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{SdkEnvironment.class},
                (proxy, method, args) -> calls.add(method.getName()) ? null : null);
        PapmCore.getInstance().initWithDefaultProcess(RuntimeEnvironment.getApplication(), env);
        Throwable e = new Throwable();
        PapmLog.debug("t", "m");
        PapmLog.info("t", "m");
        PapmLog.error("t", "m", e);
        PapmLog.warn("t", "m", e);
        PapmLog.verbose("t", "m");
        PapmLog.trace("t", "m", e);
        assertEquals("[logDebug, logInfo, logErrorWithThrowable, logWarningWithThrowable, logDebug, logInfoWithThrowable]", calls.toString());
    }
}
