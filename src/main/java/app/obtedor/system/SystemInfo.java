package app.obtedor.system;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * Process facts of the running app for the APM core.
 */
public class SystemInfo {
    private static String processName;

    public static void init(Application application) {
        getProcessName(application);
    }

    public static String getProcessName(Application application) {
        if (processName != null) {
            return processName;
        }
        String name = null;
        if (Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        }
        processName = name == null || name.isEmpty() ? application.getPackageName() : name;
        return processName;
    }

    // one prefs file per process: "com.app:remote" -> "com_app_remote"
    public static String getPrefsNameSuffix(Application application) {
        return getProcessName(application).replaceAll("[^A-Za-z0-9]", "_");
    }
}
