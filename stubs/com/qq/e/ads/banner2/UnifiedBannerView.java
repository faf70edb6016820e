// Stand-in for the GDT (Tencent ad network) SDK's UnifiedBannerView: a plain FrameLayout. loadAD()
// answers on the main looper (onADReceive, or onNoAD when the placement id is empty); the banner is
// exposed (onADExposure) the first time it is attached to a window.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.StandInAd;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean loaded;
    private boolean exposed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        AdError error = StandInAd.loadError(posId);
        StandInAd.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
            } else {
                loaded = true;
                listener.onADReceive();
            }
        }, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !exposed) {
            exposed = true;
            listener.onADExposure();
        }
    }

    public int getECPM() {
        return GDTAdSdk.standInEcpm;
    }

    public String getECPMLevel() {
        return String.valueOf(getECPM());
    }
}
