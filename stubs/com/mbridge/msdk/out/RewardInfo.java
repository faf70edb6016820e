// Stand-in for the Mintegral SDK's reward result handed over at close.
package com.mbridge.msdk.out;

public class RewardInfo {
    private final boolean completeView;
    private final String rewardName;

    RewardInfo(boolean completeView, String rewardName) {
        this.completeView = completeView;
        this.rewardName = rewardName;
    }

    public boolean isCompleteView() {
        return completeView;
    }

    public String getRewardName() {
        return rewardName;
    }
}
