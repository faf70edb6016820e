// Stand-in for the Pangle (ByteDance) ad SDK's TTAdSdk: init always succeeds (the callback fires at
// once) and the ad manager makes the stand-in TTAdNative loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    /** Stand-in only: the eCPM (in fen) that every ad this stand-in loads bids ("price" of getMediaExtraInfo). */
    public static int standInEcpm = 1000;

    private static final TTAdManager MANAGER = new TTAdManager();
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig, InitCallback callback) {
        if (callback != null) {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
