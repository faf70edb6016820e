// Stand-in for the GDT (Tencent ad network) SDK's GDTAdSdk: init always succeeds.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    /** Stand-in only: the eCPM (in fen) that every ad this stand-in loads bids (getECPM()). */
    public static int standInEcpm = 1000;

    public static void init(Context context, String appId) {
    }
}
