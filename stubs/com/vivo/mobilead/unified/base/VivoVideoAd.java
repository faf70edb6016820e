// Stand-in for what the vivo ad SDK's interstitial (video) and rewarded video ads have in common:
// a load answers ready (then video cached) or failed; a show plays at once: show, video start,
// (reward), video completion, close. Not a vendor class.
package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.unified.base.callback.MediaListener;

public abstract class VivoVideoAd extends VivoAd {
    private final Listener listener;
    private MediaListener media;

    protected VivoVideoAd(AdParams params, Listener listener) {
        super(params);
        this.listener = listener;
    }

    public void setMediaListener(MediaListener media) {
        this.media = media;
    }

    protected void load() {
        answer(() -> {
            listener.onAdReady();
            if (media != null) media.onVideoCached();
        }, listener::onAdFailed);
    }

    protected void show() {
        post(() -> {
            listener.onAdShow();
            if (media != null) media.onVideoStart();
            rewarded();
            if (media != null) media.onVideoCompletion();
            listener.onAdClose();
        });
    }

    protected void rewarded() {
    }

    /** The callbacks both video ads' listeners have. */
    public interface Listener {
        void onAdReady();

        void onAdClick();

        void onAdClose();

        void onAdShow();

        void onAdFailed(VivoAdError error);
    }
}
