// Stand-in for the Baidu Mobads SDK's interstitial ad: load answers on the main looper (loaded,
// cached; or failed when the unit id is empty); show fires exposed, then close.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

public class ExpressInterstitialAd extends BaiduAd {
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String unitId) {
        super(unitId);
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        answer(() -> {
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        }, () -> listener.onAdFailed(-1, "empty unit id"));
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        post(() -> {
            listener.onADExposed();
            listener.onAdClose();
        });
    }
}
