package org.cocos2dx.javascript.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The game's foreground Activity, for toasts and ad views.
 */
public class ActivityHolder {
    private static final ActivityHolder instance = new ActivityHolder();
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static ActivityHolder getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity.get();
    }
}
