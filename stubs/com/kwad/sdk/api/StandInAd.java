// Not a Kuaishou class: what the Kuaishou ad SDK stand-in's ads share. Each ad keeps the position id it
// was loaded for and its bid price (KsAdSDK.standInEcpm), remembers the bidding notices it gets, and
// times its callbacks on the main looper.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.api.model.AdExposureFailedReason;

abstract class StandInAd {
    /** How long a shown ad plays before it completes and closes, on the main looper's clock. */
    static final long PLAY_MS = 15000;

    public final long posId;
    public int bidEcpm;
    public long lossBidEcpm;
    public int exposureFailedCode;
    public AdExposureFailedReason exposureFailedReason;

    StandInAd(long posId) {
        this.posId = posId;
    }

    static void post(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    public int getECPM() {
        return KsAdSDK.standInEcpm;
    }

    public int getInteractionType() {
        return 0;
    }

    public void setBidEcpm(int ecpm, long lossBidEcpm) {
        this.bidEcpm = ecpm;
        this.lossBidEcpm = lossBidEcpm;
    }

    public void reportAdExposureFailed(int code, AdExposureFailedReason reason) {
        exposureFailedCode = code;
        exposureFailedReason = reason;
    }
}
