package app.obtedor.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Background handler of the APM core.
 */
public class ExecutorHelper {
    private static volatile ExecutorHelper instance;
    private final Handler handler;

    private ExecutorHelper() {
        HandlerThread thread = new HandlerThread("papm-worker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ExecutorHelper getInstance() {
        if (instance == null) {
            synchronized (ExecutorHelper.class) {
                if (instance == null) {
                    instance = new ExecutorHelper();
                }
            }
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }
}
