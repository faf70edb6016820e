// Stand-in for the Mintegral SDK's rewarded video handler; see MBRewardHandler for what it does.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler extends MBRewardHandler {
    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void load() {
        loadAd();
    }

    public boolean isReady() {
        return ready;
    }

    public void show(String userId) {
        showAd();
    }
}
