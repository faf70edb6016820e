// Stand-in for the Huawei HMS Ads SDK's entry point: init always succeeds.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    public static void init(Context context) {
    }
}
