// Not a GDT class: what the GDT (Tencent ad network) SDK stand-in's ads share. Each ad keeps the
// placement id it was loaded for and its bid price (GDTAdSdk.standInEcpm), remembers the bidding
// notices it gets, and times its callbacks on the main looper.
package com.qq.e.comm;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public abstract class StandInAd {
    /** How long a shown ad plays before it completes and closes, on the main looper's clock. */
    public static final long PLAY_MS = 15000;

    public final String posId;
    public Object winNotice;
    public Object lossNotice;

    protected StandInAd(String posId) {
        this.posId = posId;
    }

    public static void post(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /** The error a load answers with when the placement id is empty, else null. */
    public static AdError loadError(String posId) {
        return TextUtils.isEmpty(posId) ? new AdError(4000, "placement id is empty") : null;
    }

    public int getECPM() {
        return GDTAdSdk.standInEcpm;
    }

    public String getECPMLevel() {
        return String.valueOf(getECPM());
    }
}
