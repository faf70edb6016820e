// Stand-in for the Mintegral SDK's header-bidding request: bid() answers on the main looper with
// a bid (or onFailed when the unit id is empty).
package com.mbridge.msdk.mbbid.out;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class BidManager {
    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId) {
        this.unitId = unitId;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                listener.onFailed("empty unit id");
            } else {
                listener.onSuccessed(new BidResponsed());
            }
        });
    }
}
