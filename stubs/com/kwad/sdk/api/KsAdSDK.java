// Stand-in for the Kuaishou ad SDK's KsAdSDK: init always succeeds; the load manager is the stand-in
// KsLoadManager.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    /** Stand-in only: the eCPM (in fen) that every ad this stand-in loads bids (getECPM()). */
    public static int standInEcpm = 1000;

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static void init(Context context, SdkConfig config) {
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    /** The SDK version this stand-in takes the place of. */
    public static String getSDKVersion() {
        return "3.3.23";
    }
}
