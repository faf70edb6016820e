// Stand-in for the Sigmob SDK's shared rewarded video ad; see WindAd for what it does.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

import com.sigmob.windad.WindAd;

public class WindRewardedVideoAd extends WindAd {
    private static final WindRewardedVideoAd INSTANCE = new WindRewardedVideoAd();

    public static WindRewardedVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener l) {
        callbacks(id -> {
            l.onVideoAdPreLoadSuccess(id);
            l.onVideoAdLoadSuccess(id);
        }, l::onVideoAdLoadError, id -> {
            l.onVideoAdPlayStart(id);
            l.onVideoAdPlayEnd(id);
        });
    }

    public void loadAd(Activity activity, WindRewardAdRequest request) {
        load(request);
    }

    public void show(Activity activity, WindRewardAdRequest request) {
        play(request);
    }
}
