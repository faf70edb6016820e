package u1bbe.u38c0.u519.handler;

import com.lannevel.union.sdk.UnionRewardVideoAd;

/**
 * Load listener of the reward video (UnionAdManager.loadRewardVideoAd hands it over as the reward listener): hands
 * the ad to the callback, attaches RewardShowListener (the reward video's events are the full-screen ones) and
 * shows it on the current activity. Load errors as in RewardLoadListener.
 */
class FullScreenLoadListener extends RewardLoadListener implements UnionRewardVideoAd.UnionRewardVideoAdListener {

    FullScreenLoadListener(UnionAdManager manager, UnionAdManager.RewardAdCallback callback, String adKey, boolean[] rewardVerified) {
        super(manager, callback, adKey, rewardVerified);
    }

    @Override
    public void onLoad(UnionRewardVideoAd ad) {
        if (callback != null) {
            callback.onLoad(ad);
        }
        ad.setUnionRewardAdInteractionListener(new RewardShowListener(this));
        ad.showRewardVideoAd(currentActivity());
    }
}
