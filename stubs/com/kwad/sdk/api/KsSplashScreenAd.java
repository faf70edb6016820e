// Stand-in for the Kuaishou ad SDK's KsSplashScreenAd: a loaded splash ad with its position id and bid price; it
// remembers the bidding notices it gets.
package com.kwad.sdk.api;

public class KsSplashScreenAd extends StandInAd {
    KsSplashScreenAd(long posId) {
        super(posId);
    }
}
