// Stand-in for the Kuaishou ad SDK's KsSplashScreenAd: a loaded splash ad with its position id and bid price; it
// remembers the bidding notices it gets.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class KsSplashScreenAd extends StandInAd {
    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }

    KsSplashScreenAd(long posId) {
        super(posId);
    }

    /** A plain view; onAdShowStart fires once it is handed out, onAdShowEnd after the play time. */
    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        if (listener != null) {
            post(listener::onAdShowStart, 0);
            post(listener::onAdShowEnd, PLAY_MS);
        }
        return new FrameLayout(context);
    }
}
