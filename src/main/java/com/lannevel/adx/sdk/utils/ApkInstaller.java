package com.lannevel.adx.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.io.File;

/**
 * 安装下载好的 apk
 */
public final class ApkInstaller {

    public static void install(String apkPath) {
        Context context = AppContext.getInstance().getContext();
        try {
            File file = new File(apkPath);
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".adx.fileprovider", file)
                    : Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            BLogger.e("ApkInstaller", "install error:" + e.getMessage());
        }
    }
}
