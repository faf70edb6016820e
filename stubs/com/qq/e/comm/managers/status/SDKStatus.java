// Stand-in for the GDT (Tencent ad network) SDK's SDKStatus: the SDK version this stand-in takes the place of.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static String getSDKVersion() {
        return "4.432";
    }
}
