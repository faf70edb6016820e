// Stand-in for the OPPO (HeyTap) ad SDK's rewarded video ad: a load answers on the main looper
// (success, or failed when the position id is empty); a show plays at once: play start, reward,
// play complete, close. Bidding notices are kept.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd {
    private final String posId;
    private final IRewardVideoAdListener listener;
    private boolean ready;
    /** The last bidding notices the app sent: the win price; the loss reason, winner and price. */
    public String win, loss;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        post(() -> {
            ready = !TextUtils.isEmpty(posId);
            if (ready) {
                listener.onAdSuccess();
            } else {
                listener.onAdFailed(-1, "empty position id");
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        post(() -> {
            listener.onVideoPlayStart();
            listener.onReward();
            listener.onVideoPlayComplete();
            listener.onVideoPlayClose(0);
        });
    }

    public int getECPM() {
        return 100;
    }

    public void notifyRankWin(int price) {
        win = String.valueOf(price);
    }

    public void notifyRankLoss(int reason, String winner, int price) {
        loss = reason + "," + winner + "," + price;
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
