// Stand-in for what the Mintegral SDK's rewarded video handlers (plain and bid) have in common:
// a load answers on the main looper (load success, or load fail when the unit id is empty); a
// show plays at once: show, video complete, close with a completed view. Not a vendor class.
package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

abstract class MBRewardHandler {
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private String requestId = "";
    boolean ready;

    MBRewardHandler(String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardPlus(boolean rewardPlus) {
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public String getRequestId() {
        return requestId;
    }

    void loadAd() {
        requestId = UUID.randomUUID().toString();
        post(() -> {
            ready = !TextUtils.isEmpty(ids.unitId);
            if (ready) {
                listener.onVideoLoadSuccess(ids);
            } else {
                listener.onVideoLoadFail(ids, "empty unit id");
            }
        });
    }

    void showAd() {
        ready = false;
        post(() -> {
            listener.onAdShow(ids);
            listener.onVideoComplete(ids);
            listener.onAdClose(ids, new RewardInfo(true, ""));
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
