package app.device.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import c.l.o.TelemetryManager;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void fingerprintIsCollectedOnAClampedReportThread() throws Exception {
        BlockingQueue<Object> out = new ArrayBlockingQueue<>(2);
        TelemetryManager.ReportCallback callback = out::add;
        new NamedThread(() -> {
            out.add(Process.getThreadPriority(Process.myTid()));
            Logger.report(callback);
        }, "ThreadPriorityFactory-report", 40).start();
        assertEquals(19, out.poll(5, TimeUnit.SECONDS));
        @SuppressWarnings("unchecked")
        Map<String, String> info = (Map<String, String>) out.poll(5, TimeUnit.SECONDS);
        assertEquals(18, info.size());
        assertEquals("false", info.get("is_root"));
        assertTrue(info.get("build_info"), info.get("build_info").contains("\"model\":\"robolectric\""));
        assertTrue(info.get("memory_info"), info.get("memory_info").contains("totalMem"));
    }
}
