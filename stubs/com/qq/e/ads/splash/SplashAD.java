// Stand-in for the GDT (Tencent ad network) SDK's SplashAD: fetchAdOnly() answers on the main looper
// (onADLoaded, or onNoAD when the placement id is empty); showAd(container) puts a plain view in the
// container and fires onADPresent and onADExposure, then after the countdown onADDismissed.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.StandInAd;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SplashAD extends StandInAd {
    private static final long COUNTDOWN_MS = 5000;

    private final SplashADZoomOutListener listener;

    public SplashAD(Context context, String posId, SplashADZoomOutListener listener, int fetchDelay) {
        super(posId);
        this.listener = listener;
    }

    public void fetchAdOnly() {
        AdError error = loadError(posId);
        post(() -> {
            if (error != null) {
                listener.onNoAD(error);
            } else {
                listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
            }
        }, 0);
    }

    public void showAd(ViewGroup container) {
        container.addView(new View(container.getContext()));
        post(() -> {
            listener.onADPresent();
            listener.onADExposure();
        }, 0);
        post(listener::onADDismissed, COUNTDOWN_MS);
    }

    public void sendWinNotification(int price) {
        winNotice = price;
    }

    public void sendLossNotification(Map<String, Object> notice) {
        lossNotice = notice;
    }
}
