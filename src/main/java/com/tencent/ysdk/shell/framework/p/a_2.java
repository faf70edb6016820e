package com.tencent.ysdk.shell.framework.p;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package helpers of the shell.
 */
public class a_2 {

    public static PackageManager a(Context context) {
        return context.getPackageManager();
    }
}
