// Stand-in for the Baidu Mobads SDK's splash ad listener.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onADLoaded();

    void onAdPresent();

    void onAdDismissed();

    void onLpClosed();

    void onAdFailed(String message);

    void onAdCacheSuccess();

    void onAdCacheFailed();

    void onAdClick();
}
