// Stand-in for the vivo ad SDK's interstitial (video) ad; see VivoVideoAd for what it does.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoVideoAd;

public class UnifiedVivoInterstitialAd extends VivoVideoAd {
    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        super(params, listener);
    }

    public void loadVideoAd() {
        load();
    }

    public void showVideoAd(Activity activity) {
        show();
    }
}
