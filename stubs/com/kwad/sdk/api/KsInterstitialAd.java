// Stand-in for the Kuaishou ad SDK's KsInterstitialAd: showing it fires onAdShow and onVideoPlayStart,
// then after the play time onVideoPlayEnd, onAdClosed and onPageDismiss.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd extends StandInAd {
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onSkippedAd();
    }

    KsInterstitialAd(long posId) {
        super(posId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        final AdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        post(() -> {
            l.onAdShow();
            l.onVideoPlayStart();
        }, 0);
        post(() -> {
            l.onVideoPlayEnd();
            l.onAdClosed();
            l.onPageDismiss();
        }, PLAY_MS);
    }
}
