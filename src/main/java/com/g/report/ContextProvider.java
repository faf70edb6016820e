package com.g.report;

import android.content.Context;

import com.tencent.ysdk.shell.framework.d;

/**
 * The application context for the report helpers: the shell context's, set when the host
 * Activity starts.
 */
public class ContextProvider {

    public static Context getContext() {
        return d.k().e();
    }
}
