package com.valdanor.amiibo.rewardvideo;

import com.valdanor.amiibo.AdSlot;
import com.valdanor.amiibo.CloseType;

import ad.reward.RewardAdManager;

/**
 * A reward ad of the in-house SDK as the ad union holds it: loads through {@link RewardAdManager}, shows in the reward
 * page, takes the win price. Its {@link FeedAdvert} (read by the union under the name rewardVideoADManager) tells
 * the listener of the show.
 */
public class RewardVideo {
    private final AdSlot slot;
    private final int timeout;
    private final FeedAdvert rewardVideoADManager;

    public RewardVideo(AdSlot slot, int timeout, final RewardVideoShowListener listener) {
        this.slot = slot;
        this.timeout = timeout;
        this.rewardVideoADManager = new FeedAdvert(new FeedAdvert.Listener() {
            private boolean rewarded;

            public void onFailure() { listener.onShowFailed(); }
            public void onADShow() { listener.onADShow(); }
            public void onADClick() { listener.onADClick(); }
            public void onRewardVerify() {
                rewarded = true;
                listener.onVideoPlayComplete();
                listener.onRewardVerify();
            }
            public void onADClose() {
                if (!rewarded) {
                    listener.onSkippedVideo();
                }
                listener.onADClose(CloseType.CLOSED);
            }
        });
    }

    /** loads the ad */
    public void load(AdvertCallback callback) {
        RewardAdManager.getInstance().loadRewardAd(rewardVideoADManager, slot, callback, timeout);
    }

    /** shows the ad */
    public void show() {
        RewardAdManager.getInstance().playRewardAd(rewardVideoADManager, slot, timeout);
    }

    /** the win price (cents), sent with the win tracking of the show */
    public void setWinPrice(int price) {
        rewardVideoADManager.setCount(price);
    }
}
