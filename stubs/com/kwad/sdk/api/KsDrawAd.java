// Stand-in for the Kuaishou ad SDK's KsDrawAd: a loaded draw (vertical video) ad with its position id and bid price; it
// remembers the bidding notices it gets.
package com.kwad.sdk.api;

public class KsDrawAd extends StandInAd {
    KsDrawAd(long posId) {
        super(posId);
    }
}
