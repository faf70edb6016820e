// Stand-in for what the Baidu Mobads SDK's full-screen and rewarded videos have in common: load
// answers on the main looper (loaded, or failed when the unit id is empty); show plays the video
// at once: show, (reward), completion, close. Not a vendor class.
package com.baidu.mobads.sdk.api;

abstract class BaiduVideoAd extends BaiduAd {
    private final FullScreenVideoAd.FullScreenVideoAdListener listener;

    BaiduVideoAd(String unitId, FullScreenVideoAd.FullScreenVideoAdListener listener) {
        super(unitId);
        this.listener = listener;
    }

    public void load() {
        answer(listener::onAdLoaded, () -> listener.onAdFailed("empty unit id"));
    }

    public void show() {
        ready = false;
        post(() -> {
            listener.onAdShow();
            rewarded();
            listener.playCompletion();
            listener.onAdClose(1f);
        });
    }

    void rewarded() {
    }
}
