// Stand-in for the GDT (Tencent ad network) SDK's UnifiedInterstitialAD (interstitial and full-screen
// video): a load answers on the main looper (onADReceive, onVideoCached, onRenderSuccess, or onNoAD when
// the placement id is empty); a show fires onADOpened and onADExposure, then after the play time onADClosed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.StandInAd;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD extends StandInAd {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        super(posId);
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        AdError error = loadError(posId);
        post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            listener.onADReceive();
            listener.onVideoCached();
            listener.onRenderSuccess();
        }, 0);
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show() {
        post(() -> {
            listener.onADOpened();
            listener.onADExposure();
        }, 0);
        post(listener::onADClosed, PLAY_MS);
    }

    public void showAsPopupWindow() {
        show();
    }

    public void showFullScreenAD(Activity activity) {
        show();
    }

    /** The stand-in's ads do not expire. */
    public boolean isValid() {
        return true;
    }

    public int getAdPatternType() {
        return 0;
    }

    public void close() {
    }

    public void destroy() {
    }

    public void sendWinNotification(int price) {
        winNotice = price;
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        lossNotice = new Object[]{price, reason, adnId};
    }
}
