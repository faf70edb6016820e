// Stand-in for the Sigmob SDK's rewarded video listener.
package com.sigmob.windad.rewardedVideo;

import com.sigmob.windad.WindAdError;

public interface WindRewardedVideoAdListener {
    void onVideoAdLoadSuccess(String placementId);

    void onVideoAdPreLoadSuccess(String placementId);

    void onVideoAdPreLoadFail(String placementId);

    void onVideoAdPlayStart(String placementId);

    void onVideoAdPlayEnd(String placementId);

    void onVideoAdClicked(String placementId);

    void onVideoAdLoadError(String placementId, WindAdError error);
}
