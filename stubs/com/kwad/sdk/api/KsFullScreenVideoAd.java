// Stand-in for the Kuaishou ad SDK's KsFullScreenVideoAd: showing it fires onVideoPlayStart, then after
// the play time onVideoPlayEnd and onPageDismiss.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsFullScreenVideoAd extends StandInAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    KsFullScreenVideoAd(long posId) {
        super(posId);
    }

    public boolean isAdEnable() {
        return true;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        final FullScreenVideoAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        post(l::onVideoPlayStart, 0);
        post(() -> {
            l.onVideoPlayEnd();
            l.onPageDismiss();
        }, PLAY_MS);
    }
}
