// Stand-in for the vivo ad SDK's rewarded video ad; see VivoVideoAd. A show also verifies the reward.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoVideoAd;

public class UnifiedVivoRewardVideoAd extends VivoVideoAd {
    private final UnifiedVivoRewardVideoAdListener listener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        super(params, listener);
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    public void showAd(Activity activity) {
        show();
    }

    @Override
    protected void rewarded() {
        listener.onRewardVerify();
    }
}
