package com.tencent.ysdk.shell.framework.m;

import android.os.Handler;
import android.os.Looper;

/**
 * A periodic task: f() runs every a() minutes between b() (start) and c() (stop).
 */
public abstract class a_2 implements Runnable {
    private final String name;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    public a_2(String name) {
        this.name = name;
    }

    /** The period in minutes. */
    public abstract int a();

    public abstract void f();

    public synchronized void b() {
        if (!running) {
            running = true;
            handler.postDelayed(this, a() * 60000L);
        }
    }

    public synchronized void c() {
        running = false;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        synchronized (this) {
            if (!running) {
                return;
            }
            handler.postDelayed(this, a() * 60000L);
        }
        f();
    }

    @Override
    public String toString() {
        return name;
    }
}
