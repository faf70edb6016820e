/*
 * Creates the thread pools behind AppExecutors. Each static getter goes through a lazily created
 * singleton and resolveProvider, so a providerClass subclass can take over the create methods.
 * Every getter call builds a new executor, because nothing caches pools here. The IO and cached
 * pools share one shape: no core threads, an unbounded maximum, SynchronousQueue handoff, and a
 * 60-second idle timeout.
 */
package app.threading;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.report.ErrorReporter;

class ExecutorFactory {
    private static ExecutorFactory instance;
    /**
     * When set, resolveProvider makes one instance of it through its no-arg constructor and sends
     * every later create call to that instance.
     */
    private static Class<? extends ExecutorFactory> providerClass;
    private ExecutorFactory provider;

    static Executor getComputationExecutor() {
        return getInstance().resolveProvider().createComputationPool();
    }

    /**
     * Checks for an instance, then checks again while holding the class lock, so concurrent first
     * calls create only one factory.
     */
    private static ExecutorFactory getInstance() {
        if (instance == null) {
            synchronized (ExecutorFactory.class) {
                if (instance == null) {
                    instance = new ExecutorFactory();
                }
            }
        }
        return instance;
    }

    static Executor getNewThreadExecutor() {
        return getInstance().resolveProvider().createNewThreadExecutor();
    }

    static Executor getIoExecutor() {
        return getInstance().resolveProvider().createIoPool();
    }

    static Executor getCachedExecutor() {
        return getInstance().resolveProvider().createCachedPool();
    }

    /**
     * If instantiation throws, the error is printed and reported and provider stays null. This
     * factory's own pools are used, and the next call tries again.
     */
    private ExecutorFactory resolveProvider() {
        if (provider == null && providerClass != null) {
            try {
                provider = providerClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.getInstance().report(e);
            }
        }
        if (provider != null) {
            return provider;
        }
        return this;
    }

    static Executor getSingleExecutor() {
        return getInstance().resolveProvider().createSinglePool();
    }

    /**
     * A SynchronousQueue holds no tasks, so each submit either reuses an idle thread or starts a
     * new one. Threads idle for 60 seconds exit.
     */
    Executor createCachedPool() {
        return new ThreadPoolExecutor(
                0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new NamedThreadFactory("IO"),
                new NamedThreadFactory.LoggingRejectionHandler());
    }

    /**
     * Has no pool: every command gets its own newly started "New" thread.
     */
    Executor createNewThreadExecutor() {
        return new Executor() {
            ThreadFactory threadFactory = new NamedThreadFactory("New");

            @Override
            public void execute(Runnable command) {
                threadFactory.newThread(command).start();
            }
        };
    }

    /**
     * Sizes the pool to the processor count: with 8 cores it keeps 8 threads, and extra tasks wait
     * in the unbounded queue.
     */
    Executor createComputationPool() {
        int processors = Runtime.getRuntime().availableProcessors();
        return new ThreadPoolExecutor(processors /* min threads */, processors /* max threads */,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory("Computation"),
                new NamedThreadFactory.LoggingRejectionHandler());
    }

    Executor createIoPool() {
        return new ThreadPoolExecutor(
                0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new NamedThreadFactory("IO"),
                new NamedThreadFactory.LoggingRejectionHandler());
    }

    /**
     * Runs one thread over an unbounded FIFO queue, which gives AppExecutors' serial dispatcher
     * its ordering.
     */
    Executor createSinglePool() {
        return new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new NamedThreadFactory("Single"),
                new NamedThreadFactory.LoggingRejectionHandler());
    }
}
