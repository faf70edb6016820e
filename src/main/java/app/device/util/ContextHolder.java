/*
 * Keeps one shared application Context in a static field, filling it lazily from ContextUtil when
 * checkContext finds it null.
 */
package app.device.util;

import android.content.Context;
import android.util.Log;

import com.g.report.ContextUtil;

/**
 * 持有全局上下文
 */
public class ContextHolder {
    public static Context appContext = null;

    public static void checkContext() {
        if (appContext == null) {
            Log.d("Devis", "SPUtil.context=" + appContext);
            appContext = ContextUtil.getContext();
            Log.d("Devis", "SPUtil.context2=" + (appContext == null ? null : appContext.hashCode()));
            // Throws so no caller continues with a null appContext; once set, later calls skip the
            // lookup entirely.
            if (appContext == null) {
                throw new RuntimeException("mContext is null，init() method is not execute");
            }
        }
    }
}
