package com.vivo.mobilead.util.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
    }
}
