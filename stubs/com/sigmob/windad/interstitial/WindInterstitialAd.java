// Stand-in for the Sigmob SDK's shared interstitial ad; see WindAd for what it does.
package com.sigmob.windad.interstitial;

import android.app.Activity;

import com.sigmob.windad.WindAd;

public class WindInterstitialAd extends WindAd {
    private static final WindInterstitialAd INSTANCE = new WindInterstitialAd();

    public static WindInterstitialAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener l) {
        callbacks(id -> {
            l.onInterstitialAdPreLoadSuccess(id);
            l.onInterstitialAdLoadSuccess(id);
        }, l::onInterstitialAdLoadFail, id -> {
            l.onInterstitialAdPlayStart(id);
            l.onInterstitialAdPlayEnd(id);
        });
    }

    public void loadAd(Activity activity, WindInterstitialAdRequest request) {
        load(request);
    }

    public void show(Activity activity, WindInterstitialAdRequest request) {
        play(request);
    }
}
