package com.tencent.ysdk.shell.framework.request;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.d;

/**
 * Resolves the shell server's domain: the domain chosen in the debug panel (default preference
 * key_debug_http_domain) wins over the configured one.
 */
public class HostResolver {
    private static final HostResolver INSTANCE = new HostResolver();

    public static HostResolver getInstance() {
        return INSTANCE;
    }

    public String resolve(String domain) {
        Context context = d.k().e();
        if (context != null) {
            String debugDomain = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("key_debug_http_domain", "");
            if (!TextUtils.isEmpty(debugDomain)) {
                return debugDomain;
            }
        }
        return domain;
    }
}
