/*
 * Decides whether permissions are granted by passing them to hasPermissions, which checks each one
 * with checkCallingOrSelfPermission and fails on the first that is not granted. The named helpers
 * only choose which permission strings to pass. Storage is checked only within a range of API
 * levels.
 */
package app.pkg;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

/**
 * 权限相关帮助类
 */

public class PermissionUtils {

    public static boolean isNetworkPermissionGranted(Context context) {
        if (context == null) {
            return false;
        }
        boolean isGranted = PermissionUtils.hasPermissions(context, "android.permission.ACCESS_NETWORK_STATE");
        return isGranted;
    }

    /**
     * 判断存储权限是否已经动态获取
     *
     * @param context 上下文
     * @return 是否已经获取
     */
    public static boolean hasStoragePermission(Context context) {
        if (context == null) {
            return false;
        }

        // Below API 16 and from API 29 on, the result is true without any check. On API 28, for
        // example, both storage permissions must be granted.
        boolean isGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            isGranted = PermissionUtils.hasPermissions(context, "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE");
        }

        return isGranted;
    }

    /**
     * 判断 PERMISSIONS 数组内的所有权限是否已经动态获取
     *
     * @param permissions android.permission 开头的权限
     * @return 是否已经获取
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // A null or empty list and any empty entry all count as not granted, so asking about zero
        // permissions never yields true.
        if (permissions == null || permissions.length == 0) {
            return false;
        }

        for (String permission : permissions) {
            if (TextUtils.isEmpty(permission)) {
                return false;
            }

            boolean isGranted = context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            if (!isGranted) {
                return false;
            }
        }

        return true;
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return PermissionUtils.hasPermissions(context, "android.permission.READ_PHONE_STATE");
    }
}
