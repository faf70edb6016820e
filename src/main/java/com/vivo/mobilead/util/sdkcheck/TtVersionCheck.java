/*
 * True only when TTAdSdk's ad manager reports exactly this version string; any other value, null
 * included, gives false.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TtVersionCheck {

    public static boolean isSdkVersionMatch() {
        String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
        if ("4.2.5.2".equals(sdkVersion)) {
            return true;
        } else {
            return false;
        }
    }

}
