/*
 * Saves a CGInitInfo to the private preferences file sp_cg_info and reads it back, using the
 * Context from d.k().m(). Without that context, loadInitInfo returns CGInitInfo.DEFAULT and
 * saveInitInfo returns without writing.
 */
package app.login.cg;

import android.content.Context;
import android.content.SharedPreferences;

import app.storage.file.Logger;
import app.storage.util.PrefUtil;

import com.tencent.ysdk.shell.framework.d;

public class CGInfoStore {

    public static CGInitInfo loadInitInfo() {
        Context context = d.k().m();
        if (context == null) {
            return CGInitInfo.DEFAULT;
        }
        SharedPreferences sp = context.getSharedPreferences("sp_cg_info", Context.MODE_PRIVATE);
        if (sp == null) {
            return CGInitInfo.DEFAULT;
        }
        // The fallbacks false, empty guid and mode 6 match CGInitInfo.DEFAULT, so a store that was
        // never saved loads the same values as the default.
        boolean isDynamicLoadOkhttp = PrefUtil.getBoolean(sp, "isDynamicLoadOkhttp", false);
        String guid = PrefUtil.getString(sp, "yybGuid", "");
        int loginMode = PrefUtil.getInt(sp, "loginMode", 6);
        return new CGInitInfo(isDynamicLoadOkhttp, guid, loginMode);
    }

    public static void saveInitInfo(CGInitInfo initInfo) {
        Context context = d.k().m();
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sp_cg_info", Context.MODE_PRIVATE);
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        if (editor == null) {
            return;
        }
        // Key names must stay identical to those in loadInitInfo or saved values are never read
        // back; initInfo must be non-null.
        editor.putString("yybGuid", initInfo.getGuid());
        editor.putInt("loginMode", initInfo.getLoginMode());
        editor.putBoolean("isDynamicLoadOkhttp", initInfo.isDynamicLoadOkhttp());
        // commit writes synchronously before the log line, and its boolean result is not checked.
        editor.commit();
        Logger.i("YSDK_LOGIN", "putCGInitInfo finish");
    }
}
