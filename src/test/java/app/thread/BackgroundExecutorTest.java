package app.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BackgroundExecutorTest {

    @Test
    public void runsOnPoolMainAndDelayedLoopers() throws Exception {
        BackgroundExecutor executor = BackgroundExecutor.getInstance();
        BlockingQueue<String> seen = new ArrayBlockingQueue<>(4);
        executor.execute(() -> seen.add(Thread.currentThread().getName()));
        assertTrue(seen.poll(5, TimeUnit.SECONDS).startsWith("YSDK_TEMP_THREADS-"));

        executor.runOnMainThread(() -> seen.add("main " + (Looper.myLooper() == Looper.getMainLooper())));
        executor.postDelayed(() -> seen.add("delayed"), 300);
        ShadowLooper.idleMainLooper();
        assertEquals("main true", seen.poll());
        assertTrue(seen.isEmpty());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("delayed", seen.poll());

        executor.postDelayedSeconds(() -> seen.add(Thread.currentThread().getName()), 1);
        ShadowLooper temp = org.robolectric.Shadows.shadowOf(executor.getLooper(BackgroundExecutor.TEMP_LOOPER));
        temp.idleFor(1, TimeUnit.SECONDS);
        assertEquals("YSDK_TEMP", seen.poll(5, TimeUnit.SECONDS));
    }
}
