package com.vivo.mobilead.util.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.status.SDKStatus;
import com.vivo.mobilead.util.sdkcheck.GdtVersionCheck;
import com.vivo.mobilead.util.sdkcheck.KsVersionCheck;
import com.vivo.mobilead.util.sdkcheck.TtVersionCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadUtilTest {

    @Test
    public void threadsAreNamedAndSafeRunnablesSwallowTheirErrors() throws Exception {
        Thread thread = new NamedThreadFactory("ad-").newThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                throw new IllegalStateException("boom");
            }
        });
        assertTrue(thread.getName().matches("ad-\\d+1"));
        Throwable[] uncaught = new Throwable[1];
        thread.setUncaughtExceptionHandler((t, e) -> uncaught[0] = e);
        thread.start();
        thread.join();
        assertEquals(null, uncaught[0]);
        assertEquals("4.432".equals(SDKStatus.getSDKVersion()), GdtVersionCheck.isSdkVersionMatch());
        assertEquals("3.3.23".equals(KsAdSDK.getSDKVersion()), KsVersionCheck.isSdkVersionMatch());
        assertEquals("4.2.5.2".equals(TTAdSdk.getAdManager().getSDKVersion()), TtVersionCheck.isSdkVersionMatch());
    }
}
