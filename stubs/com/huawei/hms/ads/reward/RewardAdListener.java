// Stand-in for the Huawei HMS Ads SDK's rewarded ad play listener: the app overrides what it
// needs (the project's code installs it empty).
package com.huawei.hms.ads.reward;

public class RewardAdListener {
    public void onRewardAdOpened() {
    }

    public void onRewarded() {
    }

    public void onRewardAdCompleted() {
    }

    public void onRewardAdClosed() {
    }
}
