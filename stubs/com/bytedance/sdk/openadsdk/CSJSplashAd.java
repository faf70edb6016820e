// Stand-in for the Pangle (ByteDance) ad SDK's CSJSplashAd: a loaded splash ad with its price and
// request id; it remembers the bidding notices it gets. showSplashView shows a plain view in the container.
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CSJSplashAd extends StandInAd {
    private SplashAdListener listener;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    CSJSplashAd(String codeId) {
        super(codeId);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /** Puts a plain view into the container, fires onSplashAdShow, then after the play time closes with type 2 (time over). */
    public void showSplashView(ViewGroup container) {
        container.removeAllViews();
        container.addView(new FrameLayout(container.getContext()));
        final SplashAdListener l = listener;
        if (l != null) {
            post(() -> l.onSplashAdShow(this), 0);
            post(() -> l.onSplashAdClose(this, 2), PLAY_MS);
        }
    }
}
