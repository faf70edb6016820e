// Stand-in for the hardware-fingerprint library's launcher reader (com.mobile.mobilehardware, not served).
package com.mobile.mobilehardware.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.mobile.mobilehardware.HardwareContext;

import org.json.JSONObject;

public class u519_2 {
    public static JSONObject 㭝() {
        JSONObject json = new JSONObject();
        Context context = HardwareContext.get();
        try {
            Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            ResolveInfo info = context.getPackageManager().resolveActivity(home, 0);
            if (info != null && info.activityInfo != null) {
                HardwareContext.put(json, "launcherAppName", info.loadLabel(context.getPackageManager()).toString());
                HardwareContext.put(json, "launcherPackageName", info.activityInfo.packageName);
            }
        } catch (Exception e) {
            HardwareContext.put(json, "launcherAppName", "");
        }
        return json;
    }
}
