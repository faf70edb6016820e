/*
 * Names threads "<pool>-pool-<n>-thread-<m>", with n counted across every factory in the process
 * and m counted within one factory. For example, the first factory made for "IO" produces
 * IO-pool-1-thread-1. The rejection handler discards the oldest queued task, retries the new one,
 * then logs.
 */
package app.threading;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import app.trans.util.AmiiboLog;

class NamedThreadFactory implements ThreadFactory {
    private final String namePrefix;
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    NamedThreadFactory(String poolName) {
        namePrefix = poolName + "-pool-" +
                poolNumber.getAndIncrement() +
                "-thread-";
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new NamedThread(r, namePrefix + threadNumber.getAndIncrement());
        return t;
    }

    static class NamedThread extends Thread {
        NamedThread(Runnable target, String name) {
            // A null group puts the thread in the default group, and a stack size of 0 leaves the
            // size to the VM. The thread is non-daemon, so it can keep the process alive.
            super(null, target, name, 0);
            setDaemon(false);
        }
    }

    static class LoggingRejectionHandler implements RejectedExecutionHandler {
        /**
         * DiscardOldestPolicy drops the head of the queue and resubmits the task; it does nothing
         * once the executor has shut down.
         */
        private final RejectedExecutionHandler policy = new ThreadPoolExecutor.DiscardOldestPolicy();

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            policy.rejectedExecution(r, executor);
            AmiiboLog.logDebug("PAPRejectedExecution", "rejectedExecution");
        }
    }
}
