// Stand-in for the Kuaishou ad SDK's AdExposureFailedReason: why a loaded ad was not shown (the
// winning price when it lost a bid).
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;
}
