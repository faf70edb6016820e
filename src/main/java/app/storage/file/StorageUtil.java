/*
 * Answers two storage questions from Environment state: whether external storage is mounted at
 * all, and whether the app may and can both read and write it.
 */
package app.storage.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import app.pkg.PermissionUtils;

/**
 * 提供有关存储状态的信息。
 */
public class StorageUtil {
    /**
     * 检查外部存储是否已挂载（可读写或只读）。
     *
     * @return 已挂载时返回 true
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * 通过检查权限、外部存储状态以及目录存在并可读写来检查使用外部存储是否可用。
     *
     * @param context 用于权限检查的上下文
     * @return 可用时返回 true
     */
    public static boolean isExternalStorageUsable(Context context) {
        if (!PermissionUtils.hasStoragePermission(context)) {
            return false;
        }
        String state = Environment.getExternalStorageState();
        File dir = Environment.getExternalStorageDirectory();
        // Only fully writable media passes; a read-only mount, a missing root folder, or one
        // lacking read or write access returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)
                && (dir.exists())
                && dir.canWrite() && dir.canRead()) {
            return true;
        }
        return false;
    }
}
