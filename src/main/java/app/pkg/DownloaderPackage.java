/*
 * Looks up a fixed package through the PackageManager obtained from a_2.a and keeps the first
 * successful result in a static field. A missing package returns null without being cached, so
 * each later call repeats the lookup.
 */
package app.pkg;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.p.a_2;

public class DownloaderPackage {

    private static PackageInfo cachedInfo;

    public static PackageInfo getDownloaderInfo() {

        if (cachedInfo != null) {
            return cachedInfo;
        }
        PackageInfo info;
        final PackageManager manager = a_2.a(d.k().e());
        try {
            info = manager.getPackageInfo("com.tencent.android.qqdownloader", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        cachedInfo = info;
        return info;
    }
}
