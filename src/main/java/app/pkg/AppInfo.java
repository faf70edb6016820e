/*
 * Wraps PackageManager lookups for version, label, installation state and manifest meta-data,
 * turning each failure into a fixed default instead of throwing: 0 for version codes, an empty
 * string for names and labels, false for installation and null for meta-data. Only getPackageName
 * keeps state, in a static cache filled on first use.
 */
package app.pkg;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class AppInfo {
    /**
     * Empty means not yet filled. Once it is set, the same value is returned for every later
     * context.
     */
    private static String cachedPackageName = "";
    /**
     * Failures are printed and yield 0, which callers cannot tell apart from a real version code
     * of 0.
     */
    public static int getVersionCode(final Context context, final String packageName) {
        int versionCode = 0;

        try {
            PackageInfo pi = null;
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                pi = pm.getPackageInfo(packageName, 0);
            }

            if (pi != null) {
                versionCode = pi.versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static String getPackageName(final Context context) {
        if (!TextUtils.isEmpty(cachedPackageName)) {
            return cachedPackageName;
        }
        cachedPackageName = context.getPackageName();
        return cachedPackageName;
    }

    /**
     * 返回app版本号。如 5.2.1
     */
    public static String getVersionName(final Context context, final String packageName) {
        // Returns versionName as stored, and that can itself be null. An empty string comes back
        // when there is no PackageManager or the lookup throws.
        try {
            PackageInfo pi = null;
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                pi = pm.getPackageInfo(packageName, 0);
            }

            if (pi != null) {
                return pi.versionName;
            }
        } catch (final Exception e) {
        }
        return "";
    }

    public static String getAppLabel(final Context context) {

        String name = "";

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            name = pi.applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (final Throwable error) {

        }
        return name;
    }

    public static String getCurrentVersionName(final Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package; the catch swallows it and
     * the result stays false.
     */
    public static boolean isPackageInstalled(final Context context, final String packageName) {

        boolean isInstalled = false;

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);

            if (pi != null) {
                isInstalled = true;
            }

        } catch (final Exception e) {

        }

        return isInstalled;
    }

    /**
     * 读取清单 application 下的 meta-data 字符串（服务地址等设置），没有时返回 null
     */
    public static String getMetaData(final Context context, final String key) {
        // metaData is null when the application element declares no meta-data. A missing key or a
        // non-string value also makes getString return null.
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(key);
        } catch (final Exception e) {
            return null;
        }
    }
}
