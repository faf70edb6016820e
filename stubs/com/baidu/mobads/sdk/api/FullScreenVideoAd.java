// Stand-in for the Baidu Mobads SDK's full-screen video ad (see BaiduVideoAd for what it does).
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class FullScreenVideoAd extends BaiduVideoAd {
    public FullScreenVideoAd(Context context, String unitId, FullScreenVideoAdListener listener, boolean useSurfaceView) {
        super(unitId, listener);
    }

    public interface FullScreenVideoAdListener {
        void onAdShow();

        void onAdClose(float playScale);

        void onAdClick();

        void onAdFailed(String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onAdLoaded();
    }
}
