/*
 * Provides one process-wide scheduler. execute runs tasks on a lazily created pool of low-priority
 * threads. The other methods post through Handlers onto the main looper or onto one of three named
 * HandlerThreads, chosen by the looper-type constants. getLooper starts each HandlerThread on
 * first request and reuses it after that, and the handlers for postDelayed and postDelayedSeconds
 * are likewise created once and kept.
 */
package app.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class BackgroundExecutor {
    private volatile static BackgroundExecutor instance;
    private ExecutorService executor;
    private Handler mainHandler;
    private Handler delayedHandler;
    private HandlerThread bgThread = null;
    private HandlerThread requestThread = null;
    private HandlerThread tempThread = null;

    private BackgroundExecutor() {

    }

    /**
     * Uses double-checked locking; the volatile field makes a thread reading outside the lock see
     * a fully built instance.
     */
    public static BackgroundExecutor getInstance() {
        if (instance == null) {
            synchronized (BackgroundExecutor.class) {
                if (instance == null) {
                    instance = new BackgroundExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a fixed pool of three threads on first use and falls back to a cached pool if that
     * creation throws. submit stores any exception thrown by the task in a Future that is never
     * read, so task failures go unreported.
     */
    public synchronized void execute(Runnable runnable) {
        if (executor == null) {
            try {
                executor = Executors.newFixedThreadPool(3, new PoolThreadFactory());
            } catch (Throwable th) {
                executor = Executors.newCachedThreadPool(new PoolThreadFactory());
            }
        }
        try {
            executor.submit(runnable);
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
    }

    public void postDelayed(Runnable runnable, int delayMilliseconds) {
        if (mainHandler == null) {
            mainHandler = new Handler(getLooper(MAIN_LOOPER));
        }
        mainHandler.postDelayed(runnable, (long) delayMilliseconds);
    }

    /**
     * Any type other than MAIN_LOOPER, BG_LOOPER or REQUEST_LOOPER maps to the temp thread,
     * TEMP_LOOPER included. HandlerThread.getLooper waits until the new thread has prepared its
     * looper, so the returned looper is ready to use.
     */
    public synchronized Looper getLooper(int looperType) {
        if (looperType == MAIN_LOOPER) {
            return Looper.getMainLooper();
        }
        if (looperType == BG_LOOPER) {
            if (bgThread == null) {
                bgThread = new HandlerThread("YSDK_BG");
                bgThread.start();
            }
            return bgThread.getLooper();
        } else if (looperType == REQUEST_LOOPER) {
            if (requestThread == null) {
                requestThread = new HandlerThread("YSDK_REQUEST");
                requestThread.start();
            }
            return requestThread.getLooper();
        } else {
            if (tempThread == null) {
                tempThread = new HandlerThread("YSDK_TEMP");
                tempThread.start();
            }
            return tempThread.getLooper();
        }
    }

    public static final int MAIN_LOOPER = 0;
    public static final int BG_LOOPER = 1;
    public static final int REQUEST_LOOPER = 2;
    public static final int TEMP_LOOPER = 3;

    public void runOnMainThread(Runnable runnable) {
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postDelayedSeconds(Runnable runnable, int delaySeconds) {
        if (delayedHandler == null) {
            delayedHandler = new Handler(getLooper(TEMP_LOOPER));
        }
        // The seconds are multiplied as an int, which stays in range up to 2147483 seconds; for
        // example, 5 gives 5000 ms.
        delayedHandler.postDelayed(runnable, delaySeconds * 1000);
    }

    static private class PoolThreadFactory implements ThreadFactory {
        private final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        PoolThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            // poolNumber belongs to each factory and starts at 1, so the prefix always ends in
            // pool-1. The thread counter is appended directly after it, so the first thread's name
            // ends in pool-11.
            namePrefix = "YSDK_TEMP_THREADS-" + " pool-" +
                    poolNumber.getAndIncrement();
        }

        @Override
        public Thread newThread(Runnable r) {
            // Stack size 0 leaves the choice to the platform. Each thread is then forced to
            // non-daemon and minimum priority.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.MIN_PRIORITY) {
                t.setPriority(Thread.MIN_PRIORITY);
            }
            return t;
        }
    }
}
