// Stand-in for the GDT (Tencent ad network) SDK's SplashADZoomOutListener: the callbacks of a splash ad
// (with zoom-out support).
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADZoomOutListener {
    void onADLoaded(long expireTimestamp);

    void onNoAD(AdError error);

    void onADPresent();

    void onADExposure();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADDismissed();

    boolean isSupportZoomOut();

    void onZoomOut();

    void onZoomOutPlayFinish();
}
