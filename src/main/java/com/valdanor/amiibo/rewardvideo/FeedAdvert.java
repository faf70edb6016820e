package com.valdanor.amiibo.rewardvideo;

import ad.reward.RewardAdManager;
import app.ads.feed.AdvertItem;

/**
 * A reward ad of the in-house SDK: the ad data of its slot and the listener of its show.
 */
public class FeedAdvert extends AdvertItem {

    /** What the show of the ad tells its owner. */
    public interface Listener {
        void onFailure();

        void onADShow();

        void onADClick();

        void onRewardVerify();

        void onADClose();
    }

    private final Listener listener;

    public FeedAdvert(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }

    /** The ad is there: show it in the reward activity. */
    public void finish() {
        RewardAdManager.getInstance().openRewardAd(this);
    }
}
