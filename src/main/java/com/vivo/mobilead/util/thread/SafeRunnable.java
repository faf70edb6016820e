/*
 * Subclasses put their work in safelyRun; run catches any Throwable it throws, Error included, and
 * only logs its message as a warning.
 */
package com.vivo.mobilead.util.thread;

import com.vivo.mobilead.util.VOpenLog;

public abstract class SafeRunnable implements Runnable {
    public static final String TAG = "SafeRunnable";

    public abstract void safelyRun();

    @Override
    public void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            VOpenLog.w(TAG, t.getMessage() + "");
        }
    }
}
