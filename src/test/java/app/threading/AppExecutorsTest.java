package app.threading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppExecutorsTest {

    @Test
    public void poolsRunTasksInTheirThreads() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(7);
        AppExecutors.getDiskIO().execute(() -> { seen.add(Thread.currentThread().getName()); done.countDown(); });
        AppExecutors.getNetworkIO().execute(() -> { seen.add(Thread.currentThread().getName()); done.countDown(); });
        for (int i = 0; i < 4; i++) {
            int n = i;
            AppExecutors.getSerialExecutor().execute(() -> { seen.add("serial" + n); done.countDown(); });
        }
        AppExecutors.getMainHandler().post(() -> { seen.add("main " + (Looper.myLooper() == Looper.getMainLooper())); done.countDown(); });
        ShadowLooper.idleMainLooper();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(2, seen.stream().filter(s -> s.matches("IO-pool-\\d+-thread-\\d+")).count());
        assertEquals("[serial0, serial1, serial2, serial3]", seen.stream().filter(s -> s.startsWith("serial")).toList().toString());
        assertTrue(seen.contains("main true"));
    }
}
