/*
 * Reports crashes through the CrashReport library once init() runs and its YSDK_BUGLY_SWITCH check
 * passes. init() builds a UserStrategy, installs a callback that logs every crash and attaches an
 * "ysdkver" and "extmsg" map plus an extra byte payload, starts the reporter, sets the report user
 * id on each login, and writes a version string to shared preferences off the calling thread. The
 * extra message and data come from the listener given to setBuglyListener when one is set,
 * otherwise from BuglyNativeBridge. Because the callback reads the listener field at crash time, a
 * listener set after init() still applies.
 */
package sdk.crash.bugly;

import app.network.ScreenSideResolver;
import sdk.internal.impl.core.module.crash.BuglyListenerHost;
import sdk.internal.impl.core.module.crash.BuglyNativeBridge;
import app.login.LoginListener;
import app.login.LoginManager;
import app.sdk.framework.core.module.GameModule;
import app.storage.file.Logger;
import app.thread.BackgroundExecutor;

import android.content.SharedPreferences;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.g.a_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Crash-reporting module. Nothing is installed unless the YSDK_BUGLY_SWITCH check in init()
 * passes.
 */
public class BuglyModule extends GameModule implements BuglyListenerHost {
    /**
     * When null, crash extras fall back to the native bridge.
     */
    private BuglyListener listener = null;

    /**
     * Returns the listener's message unchanged when a listener is set, otherwise the native
     * bridge's message, and an empty string when the native method is not linked.
     */
    private String collectExtMessage() {
        Logger.i("YSDK_DOCTOR", "OK-OnCrashExtMessageNotify");
        String extMessage = "";
        if (this.listener != null) {
            Logger.i("YSDK_BUGLY", "mBuglyListener.OnCrashExtMessageNotify");
            return this.listener.OnCrashExtMessageNotify();
        }
        try {
            Logger.i("YSDK_BUGLY", "BuglyNativeListener.OnCrashExtMessageNotify");
            return BuglyNativeBridge.getExtMessage();
        } catch (UnsatisfiedLinkError e) {
            Logger.e("YSDK_DOCTOR", "ERROR-BuglyListener not set");
            return extMessage;
        }
    }

    /**
     * Same fallback order as collectExtMessage, but for the binary payload passed back through
     * onCrashHandleStart2GetExtraDatas.
     */
    private byte[] collectExtData() {
        Logger.i("YSDK_DOCTOR", "OK-OnCrashExtDataNotify");
        byte[] data = null;
        if (this.listener != null) {
            Logger.i("YSDK_BUGLY", "mBuglyListener.OnCrashExtDataNotify");
            return this.listener.OnCrashExtDataNotify();
        }
        try {
            Logger.i("YSDK_BUGLY", "BuglyNativeListener.OnCrashExtDataNotify");
            return BuglyNativeBridge.getExtData();
        } catch (UnsatisfiedLinkError e) {
            // A missing native binding yields a zero-length array rather than null.
            data = "".getBytes();
            Logger.e("YSDK_DOCTOR", "ERROR-BuglyListener not set");
            return data;
        }
    }

    /**
     * Only logs; the numeric code is turned into a label, for example 2 becomes JAVA_NATIVE and 7
     * becomes unknown.
     */
    private void logCrash(int crashType, String crashTypeName, String crashMessage, String crashStackTrace) {
        String str;
        if (crashType == 0) {
            str = "JAVA_CRASH";
        } else if (crashType == 1) {
            str = "JAVA_CATCH";
        } else if (crashType == 2) {
            str = "JAVA_NATIVE";
        } else if (crashType != 3) {
            str = "unknown";
        } else {
            str = "JAVA_U3D";
        }
        Logger.e("YSDK_BUGLY", "Crash Happen Type:" + crashType + " TypeName:" + str);
        Logger.e("YSDK_BUGLY", "errorType:" + crashTypeName);
        Logger.e("YSDK_BUGLY", "errorMessage:" + crashMessage);
        Logger.e("YSDK_BUGLY", "errorStack:" + crashStackTrace);
    }

    /**
     * Replaces any earlier listener; passing null brings back the native-bridge fallback.
     */
    @Override
    public void setBuglyListener(BuglyListener listener2) {
        Logger.i("YSDK_DOCTOR", "OK-setBuglyListener");
        this.listener = listener2;
    }

    public BuglyModule() {
        this.name = "bugly";
    }

    @Override
    public void init() {
        super.init();
        // The second argument is the default, so the module stays on unless the switch reads as
        // false, and then nothing below is registered.
        if (!a_2.a("YSDK_BUGLY_SWITCH", true)) {
            Logger.e("YSDK_BUGLY", "bugly module is closed!");
            return;
        }
        CrashReport.setDeviceModel(d.k().e(), ScreenSideResolver.getDeviceModel());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(d.k().e());
        strategy.setAppPackageName("com.tencent.ysdk");
        strategy.setAppVersion(d.k().p());
        strategy.setAppChannel(d.k().f());
        strategy.setAppReportDelay(5000);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                BuglyModule.this.logCrash(crashType, errorType, errorMessage, errorStack);
                // The parent map may be null, so a fresh map is made; the two keys below overwrite
                // any same-named entries it already holds.
                Map<String, String> map = super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
                if (map == null) {
                    map = new HashMap<>();
                }
                map.put("ysdkver", d.k().p());
                map.put("extmsg", BuglyModule.this.collectExtMessage());
                return map;
            }

            @Override
            public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                BuglyModule.this.logCrash(crashType, errorType, errorMessage, errorStack);
                return BuglyModule.this.collectExtData();
            }
        });
        // An empty default is passed when no BUGLY_SERVER_URL value is configured.
        CrashReport.setServerUrl(a_2.a("BUGLY_SERVER_URL", ""));
        CrashReport.initCrashReport(d.k().e(), d.k().n(), false, strategy);
        LoginManager.addLoginListener(new LoginListener() {
            @Override
            public void OnLoginNotify(UserLoginRet userLoginRet) {
                // Each login overwrites the user id, so reports carry the open_id of the most
                // recent login.
                CrashReport.setUserId(userLoginRet.open_id);
            }
        });
        // commit() writes synchronously, so it runs on the background executor instead of blocking
        // init().
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = d.k().e().getSharedPreferences("BuglySdkInfos", 0).edit();
                editor.putString("YOUR_BUGLY_SDK_ID", d.k().p());
                editor.commit();
            }
        });
    }
}
