/*
 * True only when KsAdSDK reports exactly this version string; anything else, null included, gives
 * false.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.kwad.sdk.api.KsAdSDK;

public class KsVersionCheck {

    public static boolean isSdkVersionMatch() {
        String sdkVersion = KsAdSDK.getSDKVersion();
        if ("3.3.23".equals(sdkVersion)) {
            return true;
        } else {
            return false;
        }
    }
}
