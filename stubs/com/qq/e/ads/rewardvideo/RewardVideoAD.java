// Stand-in for the GDT (Tencent ad network) SDK's RewardVideoAD: loadAD() answers on the main looper
// (onADLoad, onVideoCached, or onError when the placement id is empty); showAD() fires onADShow and
// onADExpose, then after the play time onReward, onVideoComplete and onADClose.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.StandInAd;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD extends StandInAd {
    private final RewardVideoADListener listener;
    public ServerSideVerificationOptions verificationOptions;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        super(posId);
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        verificationOptions = options;
    }

    public void loadAD() {
        AdError error = loadError(posId);
        post(() -> {
            if (error != null) {
                listener.onError(error);
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        }, 0);
    }

    public void showAD() {
        post(() -> {
            listener.onADShow();
            listener.onADExpose();
        }, 0);
        post(() -> {
            listener.onReward(new HashMap<>());
            listener.onVideoComplete();
            listener.onADClose();
        }, PLAY_MS);
    }

    /** The stand-in's ads do not expire. */
    public boolean isValid() {
        return true;
    }

    public String getAdNetWorkName() {
        return "gdt";
    }

    public void sendWinNotification(Map<String, Object> notice) {
        winNotice = notice;
    }

    public void sendLossNotification(Map<String, Object> notice) {
        lossNotice = notice;
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        lossNotice = new Object[]{price, reason, adnId};
    }
}
