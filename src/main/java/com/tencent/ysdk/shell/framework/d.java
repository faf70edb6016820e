package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.g.a_2;
import com.tencent.ysdk.shell.framework.request.HostResolver;

import java.lang.ref.WeakReference;

import app.thread.BackgroundExecutor;

/**
 * The shell context: the current Activity, the application context, the app ids, channel and
 * versions from the shell config (assets/ysdkconf.ini, see g.a_2), the config domain and the
 * background loopers.
 */
public class d {
    private static final String SDK_VERSION = "1.8.6";
    private static volatile d instance;

    private Context appContext;
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static d k() {
        if (instance == null) {
            synchronized (d.class) {
                if (instance == null) {
                    instance = new d();
                }
            }
        }
        return instance;
    }

    /** Called from the host Activity's onCreate (and on every later Activity the shell runs in). */
    public void a(Activity current) {
        activity = new WeakReference<>(current);
        appContext = current.getApplicationContext();
    }

    /** Current Activity, or null. */
    public Activity b() {
        return activity.get();
    }

    /** Package name. */
    public String d() {
        return appContext == null ? "" : appContext.getPackageName();
    }

    /** Application context. */
    public Context e() {
        return appContext;
    }

    /** Channel id. */
    public String f() {
        return a_2.a("CHANNEL", "00000000");
    }

    /** App (store) channel. */
    public String g() {
        return a_2.a("APP_CHANNEL", f());
    }

    public int i() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public String j() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private PackageInfo packageInfo() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** Offer id (pay). */
    public String l() {
        return a_2.a("OFFER_ID", "");
    }

    /** Context for resources and views: the current Activity when there is one. */
    public Context m() {
        Activity current = b();
        return current != null ? current : appContext;
    }

    /** QQ app id, the shell's app id. */
    public String n() {
        return a_2.a("QQ_APP_ID", "");
    }

    public String p() {
        return SDK_VERSION;
    }

    /** WeChat app id. */
    public String q() {
        return a_2.a("WX_APP_ID", "");
    }

    /** Debug mode: debug log and the debug tools. */
    public boolean s() {
        return a_2.a("YSDK_DEBUG_ENABLE", false);
    }

    public boolean a(String value) {
        return TextUtils.isEmpty(value);
    }

    public Looper a(int looperType) {
        return BackgroundExecutor.getInstance().getLooper(looperType);
    }

    /** The shell server's domain: the debug panel's choice, else the config file's. */
    public String getConfigDomain() {
        return HostResolver.getInstance().resolve(a_2.a("YSDK_URL", ""));
    }

    public int getAntiHopeSwitch() {
        return a_2.a("YSDK_ZENVARIO_SWITCH", false) ? 1 : 0;
    }
}
