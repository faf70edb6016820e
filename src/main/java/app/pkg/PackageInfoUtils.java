/*
 * Fetches package info by name. It returns null without querying when the name is null or empty,
 * and also returns null, after printing the stack trace, when the lookup throws.
 */
package app.pkg;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PackageInfoUtils {
    public static PackageInfo getPackageInfo2(Context mContext, String packageName) {
        PackageInfo packageInfo = null;
        if (packageName != null && !packageName.isEmpty()) {
            try {
                packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packageInfo;
    }

}
