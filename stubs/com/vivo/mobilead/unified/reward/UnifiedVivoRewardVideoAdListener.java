// Stand-in for the vivo ad SDK's rewarded video listener (the rest in VivoVideoAd.Listener).
package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoVideoAd;

public interface UnifiedVivoRewardVideoAdListener extends VivoVideoAd.Listener {
    void onRewardVerify();
}
