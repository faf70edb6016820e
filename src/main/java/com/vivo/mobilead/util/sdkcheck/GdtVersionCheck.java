/*
 * True only when SDKStatus reports exactly this one version string; any other value, null
 * included, gives false.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.qq.e.comm.managers.status.SDKStatus;

public class GdtVersionCheck {

    public static boolean isSdkVersionMatch() {
        String sdkVersion = SDKStatus.getSDKVersion();
        if ("4.432".equals(sdkVersion)) {
            return true;
        } else {
            return false;
        }
    }
}
