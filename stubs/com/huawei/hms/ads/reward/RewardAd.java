// Stand-in for the Huawei HMS Ads SDK's rewarded ad: a load answers on the main looper (loaded, or
// failed when the unit id is empty); a show plays at once: opened, rewarded, completed, closed.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.ads.AdParam;

public class RewardAd {
    private final String unitId;
    private RewardAdListener listener = new RewardAdListener();

    public RewardAd(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void loadAd(AdParam param, RewardAdLoadListener loadListener) {
        post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                loadListener.onRewardAdFailedToLoad(-1);
            } else {
                loadListener.onRewardedLoaded();
            }
        });
    }

    public void setRewardAdListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        post(() -> {
            listener.onRewardAdOpened();
            listener.onRewarded();
            listener.onRewardAdCompleted();
            listener.onRewardAdClosed();
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
