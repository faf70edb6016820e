package com.obrenix.adengine.lk_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.obrenix.adengine.lk_variable.VariableStore;

/**
 * What the pieces of one ad creative share: the Android context, the folder of its files, its variables and the
 * thread (with its handler) that owns them.
 */
public class AdContext {
    public final Context context;
    public final String basePath;
    public final VariableStore variableStore;
    public final Thread thread;
    public final Handler handler;

    public AdContext(Context context, String basePath) {
        this.context = context;
        this.basePath = basePath;
        this.thread = Looper.getMainLooper().getThread();
        this.handler = new Handler(Looper.getMainLooper());
        this.variableStore = new VariableStore(this);
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
