// Stand-in for the Baidu Mobads SDK's rewarded video ad (see BaiduVideoAd): a show also verifies
// the reward.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class RewardVideoAd extends BaiduVideoAd {
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String unitId, RewardVideoAdListener listener, boolean useSurfaceView) {
        super(unitId, listener);
        this.listener = listener;
    }

    @Override
    void rewarded() {
        listener.onRewardVerify(true);
    }

    public void setDownloadAppConfirmPolicy(int policy) {
    }

    public void setUserId(String userId) {
    }

    public void setExtraInfo(String extraInfo) {
    }

    public void setShowDialogOnSkip(boolean show) {
    }

    public void setUseRewardCountdown(boolean use) {
    }

    public interface RewardVideoAdListener extends FullScreenVideoAd.FullScreenVideoAdListener {
        void onRewardVerify(boolean verified);
    }
}
