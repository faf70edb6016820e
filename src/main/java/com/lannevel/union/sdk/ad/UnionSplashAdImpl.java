package com.lannevel.union.sdk.ad;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.qq.e.ads.splash.SplashAD;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

/**
 * 开屏广告：持有一个渠道的开屏广告，render 时放进容器展示
 */
public class UnionSplashAdImpl extends BaseUnionAd implements UnionSplashAd {
    private CSJSplashAd ttSplashAd;
    private KsSplashScreenAd ksSplashAd;
    private SplashAD gdtSplashAd;
    private SplashAd bdSplashAd;
    private UnifiedVivoSplashAd vivoSplashAd;
    private View vivoSplashAdView;
    private InteractionListener interactionListener;

    public UnionSplashAdImpl(AdInfoModel adInfo, String adSource) {
        super(adInfo, adSource);
    }

    public UnionSplashAdImpl(CSJSplashAd ad, AdInfoModel adInfo) {
        super(adInfo, "tt");
        this.ttSplashAd = ad;
    }

    public UnionSplashAdImpl(KsSplashScreenAd ad, AdInfoModel adInfo) {
        super(adInfo, "ks");
        this.ksSplashAd = ad;
    }

    @Override
    public boolean render(ViewGroup container) {
        if (container == null) {
            return false;
        }
        if ("tt".equals(adSource) && ttSplashAd != null) {
            ttSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                @Override
                public void onSplashAdShow(CSJSplashAd ad) {
                    onShow();
                }

                @Override
                public void onSplashAdClick(CSJSplashAd ad) {
                    onClick();
                }

                @Override
                public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                    onClose(closeType == 1);
                }
            });
            ttSplashAd.showSplashView(container);
        } else if ("ks".equals(adSource) && ksSplashAd != null) {
            View view = ksSplashAd.getView(container.getContext(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    onClick();
                }

                @Override
                public void onAdShowStart() {
                    onShow();
                }

                @Override
                public void onAdShowEnd() {
                    onClose(false);
                }

                @Override
                public void onAdShowError(int code, String msg) {
                    AdEventReporter.reportNoShow(adInfo, "ks");
                }

                @Override
                public void onSkippedAd() {
                    onClose(true);
                }
            });
            if (view == null) {
                return false;
            }
            container.removeAllViews();
            container.addView(view);
        } else if ("gdt".equals(adSource) && gdtSplashAd != null) {
            GdtAdLoader.showSplashAd(container, gdtSplashAd);
        } else if ("ssp".equals(adSource) && bdSplashAd != null) {
            bdSplashAd.show(container);
        } else if ("vv".equals(adSource) && vivoSplashAdView != null) {
            container.removeAllViews();
            container.addView(vivoSplashAdView);
        } else {
            AdEventReporter.reportNoShow(adInfo, adSource);
            return false;
        }
        return true;
    }

    private void onShow() {
        AdEventReporter.reportImpress(adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow(null);
        }
    }

    private void onClick() {
        AdEventReporter.reportClick(adInfo);
        if (interactionListener != null) {
            interactionListener.onAdClick(null);
        }
    }

    private void onClose(boolean skipped) {
        if (skipped) {
            AdEventReporter.reportSkip(adInfo);
        } else {
            AdEventReporter.reportTimeover(adInfo);
        }
        if (interactionListener != null) {
            if (skipped) {
                interactionListener.onAdSkip();
            } else {
                interactionListener.onAdTimeOver();
            }
        }
    }

    @Override
    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public SplashAd getBdSplashAd() {
        return bdSplashAd;
    }

    public void setBdSplashAd(SplashAd ad) {
        this.bdSplashAd = ad;
    }

    @Override
    public KsSplashScreenAd getKsSplashAd() {
        return ksSplashAd;
    }

    @Override
    public SplashAD getSplashAD() {
        return gdtSplashAd;
    }

    public void setSplashAd(SplashAD ad) {
        this.gdtSplashAd = ad;
    }

    @Override
    public CSJSplashAd getTTSplashAd() {
        return ttSplashAd;
    }

    @Override
    public UnifiedVivoSplashAd getVivoSplashAd() {
        return vivoSplashAd;
    }

    @Override
    public void setVivoSplashAd(UnifiedVivoSplashAd ad) {
        this.vivoSplashAd = ad;
    }

    @Override
    public void setVivoSplashAdView(View view) {
        this.vivoSplashAdView = view;
    }
}
