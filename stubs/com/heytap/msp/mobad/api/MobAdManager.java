// Stand-in for the OPPO (HeyTap) ad SDK's entry point: init always succeeds, at once.
package com.heytap.msp.mobad.api;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IInitListener;

public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitParams params, IInitListener listener) {
        listener.onSuccess();
    }
}
