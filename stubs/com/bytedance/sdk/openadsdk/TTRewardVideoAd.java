// Stand-in for the Pangle (ByteDance) ad SDK's TTRewardVideoAd: showing it fires onAdShow, then after
// the play time the reward (onRewardVerify, onRewardArrived), onVideoComplete and onAdClose.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class TTRewardVideoAd extends StandInAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    TTRewardVideoAd(String codeId) {
        super(codeId);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        post(l::onAdShow, 0);
        post(() -> {
            l.onRewardVerify(true, 0, "", 0, "");
            l.onRewardArrived(true, 0, new Bundle());
            l.onVideoComplete();
            l.onAdClose();
        }, PLAY_MS);
    }
}
