package com.cocos.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.g.report.ContextUtil;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.liulishuo.filedownloader.FileDownloader;

import org.cocos2dx.javascript.utils.ActivityHolder;

/**
 * The game's Application: the host context, the foreground activity for the game's toasts and ads, the downloader
 * and the first-launch time (local_used_time) the JS bridge reports from.
 */
public class BaseApplication extends Application {
    private static Context hostContext;

    public static Context getHostContext() {
        return hostContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        hostContext = this;
        ContextUtil.setContext(this);
        FileDownloader.setup(this);
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(this);
        if (prefs.getLong("local_used_time", 0) == 0) {
            prefs.putLong("local_used_time", System.currentTimeMillis());
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityHolder.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityHolder.getInstance().setActivity(activity);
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
            }
        });
    }
}
