package com.g.report;

import android.content.Context;

import app.network.NetworkUtils;

/**
 * Network state for the game: isNetworkAvailable of the ad SDK's helper, the type name of the shell's.
 */
public class NetworkUtil extends app.trans.util.NetworkUtils {
    public static String getNetworkType(Context context) {
        return NetworkUtils.getNetworkTypeName(context);
    }
}
