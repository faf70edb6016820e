/*
 * Holds process-wide dispatchers for network, disk and serial work, plus a Handler for the main
 * thread. The static block builds all three dispatchers once from ExecutorFactory pools, and each
 * wraps its pool in SafeExecutor.
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import app.report.ErrorReporter;

public class AppExecutors {
    private static final Dispatcher networkIO;

    private static final Dispatcher diskIO;

    /**
     * Backed by a pool with a single thread, so its tasks run one after another in the order they
     * were submitted.
     */
    private static final Dispatcher serialExecutor;

    static {
        diskIO = new SafeExecutor(ExecutorFactory.getIoExecutor());

        networkIO = new SafeExecutor(ExecutorFactory.getCachedExecutor());

        // The computation and new-thread executors are created here too but not kept
        ExecutorFactory.getComputationExecutor();

        serialExecutor = new SafeExecutor(ExecutorFactory.getSingleExecutor());

        ExecutorFactory.getNewThreadExecutor();
    }

    public static Dispatcher getNetworkIO() {
        return networkIO;
    }

    public static Dispatcher getDiskIO() {
        return diskIO;
    }

    public static Dispatcher getSerialExecutor() {
        return serialExecutor;
    }

    public static Handler getMainHandler() {
        return MainHandlerHolder.handler;
    }

    /**
     * Catches only exceptions thrown while handing the task to the delegate and reports them to
     * ErrorReporter. Exceptions thrown inside the task on the worker thread are not caught here.
     */
    static class SafeExecutor implements Dispatcher {
        private final Executor delegate;

        SafeExecutor(Executor delegate) {
            this.delegate = delegate;
        }

        @Override
        public void execute(Runnable command) {
            try {
                delegate.execute(command);
            } catch (Throwable ex) {
                ErrorReporter.getInstance().report(ex);
            }
        }
    }

    /**
     * The Handler is created only when getMainHandler first touches this holder class, and class
     * initialization makes that happen once.
     */
    static class MainHandlerHolder {
        static final Handler handler = new Handler(Looper.getMainLooper());
    }
}
