package com.valdanor.amiibo;

import android.app.Application;

import ad.reward.RewardAdManager;

/**
 * Entry of the in-house reward ad SDK: starts it with the app key and secret of the ad union's config.
 */
public class AmiiboSdk {
    public static void init(Application application, String appKey, String salt, boolean debug) {
        RewardAdManager.getInstance().init(application, appKey, salt, debug);
    }
}
