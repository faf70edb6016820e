// Stand-in for the Baidu Mobads SDK's interstitial ad listener.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onADExposed();

    void onADExposureFailed();

    void onADLoaded();

    void onAdCacheFailed();

    void onAdCacheSuccess();

    void onAdClick();

    void onAdClose();

    void onAdFailed(int reason, String message);

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();

    void onLpClosed();

    void onNoAd(int reason, String message);
}
