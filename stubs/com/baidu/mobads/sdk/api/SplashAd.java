// Stand-in for the Baidu Mobads SDK's splash ad: load answers on the main looper (loaded, cached;
// or failed when the unit id is empty); show(container) puts a plain view in the container and
// fires present, then dismissed.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd extends BaiduAd {
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String unitId, RequestParameters parameters, SplashInteractionListener listener) {
        super(unitId);
        this.listener = listener;
    }

    public void load() {
        answer(() -> {
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        }, () -> listener.onAdFailed("empty unit id"));
    }

    public void show(ViewGroup container) {
        container.addView(new View(container.getContext()));
        post(() -> {
            listener.onAdPresent();
            listener.onAdDismissed();
        });
    }
}
