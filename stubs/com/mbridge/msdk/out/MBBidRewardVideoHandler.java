// Stand-in for the Mintegral SDK's header-bidding rewarded video handler; see MBRewardHandler.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBBidRewardVideoHandler extends MBRewardHandler {
    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void loadFromBid(String bidToken) {
        loadAd();
    }

    public boolean isBidReady() {
        return ready;
    }

    public void showFromBid() {
        showAd();
    }
}
