// Stand-in for the Huawei HMS Ads SDK's rewarded ad load listener.
package com.huawei.hms.ads.reward;

public class RewardAdLoadListener {
    public void onRewardAdFailedToLoad(int errorCode) {
    }

    public void onRewardedLoaded() {
    }
}
