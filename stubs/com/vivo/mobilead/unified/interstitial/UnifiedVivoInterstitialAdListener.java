// Stand-in for the vivo ad SDK's interstitial ad listener (callbacks in VivoVideoAd.Listener).
package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.VivoVideoAd;

public interface UnifiedVivoInterstitialAdListener extends VivoVideoAd.Listener {
}
