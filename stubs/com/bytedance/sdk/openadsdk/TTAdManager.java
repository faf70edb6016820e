// Stand-in for the Pangle (ByteDance) ad SDK's ad manager (what TTAdSdk.getAdManager() returns).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The SDK version this stand-in takes the place of. */
    public String getSDKVersion() {
        return "4.2.5.2";
    }
}
