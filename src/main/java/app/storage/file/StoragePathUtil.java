/*
 * Picks a folder for YSDK data and reads the first line of a file. getStoragePath tries the
 * app-specific external folder on API 29 and later, then the shared external folder when
 * StorageUtil reports it usable, else the internal files folder; on any exception it returns an
 * empty string.
 */
package app.storage.file;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import app.report.CrashReporter;

/**
 * 文件工具类
 */
public class StoragePathUtil {

    /**
     * 获取存储路径：Android 10 及以上优先返回应用专属外部目录，
     * 否则根据外部存储是否可用返回外部或内部目录
     */
    public static String getStoragePath(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String dir = getExternalYsdkDir(context);
            // An empty result means the API level is below 29 or the app-specific external folder
            // is unavailable, so the older choice between external and internal storage is used.
            if (!TextUtils.isEmpty(dir)) {
                return dir;
            }
            dir = getInternalOrExternalDir(context);
            if (TextUtils.isEmpty(dir)) {
                return "";
            }
            return dir;
        } catch (Exception e) {
            Logger.logError("FileUtils", e);
            CrashReporter.reportException(null, e);
            return "";
        }
    }


    /**
     * 获取应用专属外部目录下的YSDK目录，目录不存在会自动创建
     */
    private static String getExternalYsdkDir(Context context) {
        //仅在安卓版本大于等于29时使用
        if (Build.VERSION.SDK_INT < 29) {
            return "";
        }
        // getExternalFilesDir returns null when shared storage is unavailable; this folder is
        // inside the app's own external area.
        File externalFile = context.getExternalFilesDir("/tencent/YSDK");
        if (externalFile == null) {
            return "";
        }
        if (!externalFile.exists()) {
            externalFile.mkdirs();
        }
        return externalFile.getAbsolutePath();
    }


    /**
     * 读取文件第一行
     */
    public static String readFirstLine(String absolutePath) {
        if (TextUtils.isEmpty(absolutePath)) {
            return "";
        }
        File file = new File(absolutePath);
        if (!file.exists()) {
            return "";
        }
        FileReader fileReader = null;
        BufferedReader reader = null;
        try {
            fileReader = new FileReader(file);
            // 创建一个BufferedReader对象来读取文件内容
            reader = new BufferedReader(fileReader);

            // 读取第一行数据
            String line = reader.readLine();
            // readLine returns null for an empty file, so callers can get null here as well as an
            // empty string.
            return line;
        } catch (Exception e) {
            return "";
        } finally {
            try {
                if (reader != null) {
                    // Closing the BufferedReader also closes the FileReader it wraps; errors while
                    // closing are ignored.
                    reader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Exception e2) {
            }
        }
    }


    /**
     * 获取目录：外部存储可用时返回外部存储下的YSDK目录，否则返回内部存储下的YSDK目录
     */
    private static String getInternalOrExternalDir(Context context) {
        // 若外部存储不可用, 则返回内部存储路径
        if (!StorageUtil.isExternalStorageUsable(context)) {
            // Unlike the external branch, this internal YSDK folder is not created here.
            return context.getFilesDir().getAbsolutePath() + "/YSDK";
        } else {
            // 外部存储, 目录不存在会自动创建
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/tencent/YSDK");
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getAbsolutePath();
        }
    }
}
