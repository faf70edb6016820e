/*
 * Probes one fixed package through the package manager; the NameNotFoundException from a failed
 * lookup becomes the not-installed result, and other exceptions are not caught.
 */
package app.trans.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInstallUtils {
    // 1 if the package is installed, 2 otherwise
    public static int getAppInstallState(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.valdanor.pinduoduo", 1);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 2;
        }
    }
}
