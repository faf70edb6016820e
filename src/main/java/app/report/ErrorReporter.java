package app.report;

import adsdk.core.filter.AppFilterListener;

import java.util.ArrayList;
import java.util.List;

import app.storage.file.Logger;

/**
 * Reports caught errors to the log, unless the filter listener refuses their stack lines.
 */
public class ErrorReporter {
    private static final String TAG = "ErrorReporter";
    private static volatile ErrorReporter instance;
    private volatile AppFilterListener filterListener;

    public static ErrorReporter getInstance() {
        if (instance == null) {
            synchronized (ErrorReporter.class) {
                if (instance == null) {
                    instance = new ErrorReporter();
                }
            }
        }
        return instance;
    }

    public void setFilterListener(AppFilterListener listener) {
        this.filterListener = listener;
    }

    public void report(Throwable t) {
        if (t == null) {
            return;
        }
        AppFilterListener listener = filterListener;
        if (listener != null) {
            List<String> lines = new ArrayList<>();
            for (StackTraceElement element : t.getStackTrace()) {
                lines.add(element.toString());
            }
            if (!listener.isAllowed(lines)) {
                return;
            }
        }
        Logger.error(TAG, t);
    }

    public void reportException(Exception e) {
        report(e);
    }

    public void reportError(Exception e) {
        report(e);
    }
}
