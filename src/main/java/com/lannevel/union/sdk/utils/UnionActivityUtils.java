package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 记录当前前台的Activity，广告展示和加载都在它上面进行
 */
public class UnionActivityUtils implements Application.ActivityLifecycleCallbacks {
    private static final UnionActivityUtils INSTANCE = new UnionActivityUtils();
    private WeakReference<Activity> currentActivity;
    private Application application;

    public static UnionActivityUtils getInstance() {
        return INSTANCE;
    }

    /**
     * context是Activity时先记下它，再通过生命周期回调跟踪之后的前台Activity
     */
    public synchronized void init(Context context) {
        if (context instanceof Activity) {
            setCurrentActivity((Activity) context);
        }
        if (context != null && context.getApplicationContext() instanceof Application && context.getApplicationContext() != application) {
            application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity != null ? currentActivity.get() : null;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (getCurrentActivity() == activity) {
            currentActivity = null;
        }
    }
}
