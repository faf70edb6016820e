// Stand-in for the Sigmob SDK's interstitial ad listener.
package com.sigmob.windad.interstitial;

import com.sigmob.windad.WindAdError;

public interface WindInterstitialAdListener {
    void onInterstitialAdLoadSuccess(String placementId);

    void onInterstitialAdPreLoadSuccess(String placementId);

    void onInterstitialAdPreLoadFail(String placementId);

    void onInterstitialAdPlayStart(String placementId);

    void onInterstitialAdPlayEnd(String placementId);

    void onInterstitialAdClicked(String placementId);

    void onInterstitialAdLoadFail(String placementId, WindAdError error);
}
