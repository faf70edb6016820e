package com.lannevel.union.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.qq.e.ads.splash.SplashAD;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

/**
 * 开屏广告
 */
public interface UnionSplashAd extends UnionCachedAd {

    void setAdInfo(AdInfoModel adInfo);

    boolean isValid();

    boolean render(ViewGroup container);

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener listener);

    SplashAd getBdSplashAd();

    KsSplashScreenAd getKsSplashAd();

    SplashAD getSplashAD();

    CSJSplashAd getTTSplashAd();

    UnifiedVivoSplashAd getVivoSplashAd();

    void setVivoSplashAd(UnifiedVivoSplashAd ad);

    void setVivoSplashAdView(View view);

    interface UnionSplashAdListener {

        void onError(int code, String message);

        void onLoad(UnionSplashAd ad);

        void onTimeout();

        void onZoomOut();

        boolean isSupportZoomOut();
    }

    interface InteractionListener {

        void onAdShow(View view);

        void onAdClick(View view);

        void onAdSkip();

        void onAdTimeOver();
    }
}
