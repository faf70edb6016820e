// Stand-in for the Kuaishou ad SDK's KsFeedAd: a loaded feed ad with its position id and bid price; it
// remembers the bidding notices it gets.
package com.kwad.sdk.api;

public class KsFeedAd extends StandInAd {
    KsFeedAd(long posId) {
        super(posId);
    }
}
