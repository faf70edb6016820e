package u1bbe.u38c0.u519.handler;

import android.app.Activity;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;

import org.cocos2dx.javascript.utils.ActivityHolder;
import org.cocos2dx.javascript.utils.NetworkUtil;

/**
 * Load listener of the full-screen video: hands the ad to the callback, attaches RewardShowListener and shows it
 * on the current activity. A load error goes to the callback with the adKey.
 */
class RewardLoadListener implements UnionFullScreenVideoAd.UnionFullScreenVideoAdListener {

    final UnionAdManager.RewardAdCallback callback;
    final String adKey;
    final boolean[] rewardVerified;

    RewardLoadListener(UnionAdManager manager, UnionAdManager.RewardAdCallback callback, String adKey, boolean[] rewardVerified) {
        this.callback = callback;
        this.adKey = adKey;
        this.rewardVerified = rewardVerified;
    }

    @Override
    public void onError(int code, String message) {
        NetworkUtil.logDebug("AdLiquid", "video onError " + code + " " + message);
        if (callback != null) {
            callback.onError(adKey);
        }
    }

    @Override
    public void onLoad(UnionFullScreenVideoAd ad) {
        if (callback != null) {
            callback.onFullScreenLoad(ad);
        }
        ad.setUnionFullScreenAdInteractionListener(new RewardShowListener(this));
        ad.showFullScreenVideoAd(currentActivity());
    }

    static Activity currentActivity() {
        return ActivityHolder.getInstance().getActivity();
    }
}
