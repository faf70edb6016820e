package com.lannevel.union.sdk.ad;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * 信息流广告：模版类广告（广点通模版、头条模版、快手）与自有ADX原生广告提供视图；其它自渲染广告（广点通/头条/百度原生）没有模版视图
 */
public class UnionFeedAdImpl extends BaseUnionAd implements UnionFeedAd {
    private NativeExpressADView gdtExpressView;
    private NativeUnifiedADData gdtNativeAd;
    private TTFeedAd ttFeedAd;
    private TTNativeExpressAd ttExpressAd;
    private KsFeedAd ksFeedAd;
    private NativeResponse bdNativeAd;
    private LiquidFeedAd adxFeedAd;
    private View ksFeedView;
    private View adxFeedView;
    private InteractionListener interactionListener;
    private DislikeCallback dislikeCallback;

    public UnionFeedAdImpl(NativeExpressADView view, AdInfoModel adInfo) {
        super(adInfo, "gdt");
        this.gdtExpressView = view;
    }

    public UnionFeedAdImpl(NativeUnifiedADData ad, AdInfoModel adInfo) {
        super(adInfo, "gdt");
        this.gdtNativeAd = ad;
    }

    public UnionFeedAdImpl(TTFeedAd ad, AdInfoModel adInfo) {
        super(adInfo, "tt");
        this.ttFeedAd = ad;
    }

    public UnionFeedAdImpl(TTNativeExpressAd ad, AdInfoModel adInfo, boolean buffer, UnionAdSlot adSlot) {
        super(adInfo, "tt");
        this.ttExpressAd = ad;
    }

    public UnionFeedAdImpl(KsFeedAd ad, AdInfoModel adInfo, boolean buffer, UnionAdSlot adSlot) {
        super(adInfo, "ks");
        this.ksFeedAd = ad;
    }

    public UnionFeedAdImpl(NativeResponse ad, AdInfoModel adInfo, boolean buffer, UnionAdSlot adSlot) {
        super(adInfo, "ssp");
        this.bdNativeAd = ad;
    }

    public UnionFeedAdImpl(LiquidFeedAd ad, AdInfoModel adInfo) {
        super(adInfo, "adx");
        this.adxFeedAd = ad;
    }

    @Override
    public View getView() {
        if (gdtExpressView != null) {
            return gdtExpressView;
        }
        if (ttExpressAd != null) {
            return renderExpressAd(ttExpressAd);
        }
        if (ksFeedAd != null) {
            if (ksFeedView == null) {
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        AdEventReporter.reportClick(adInfo);
                        if (interactionListener != null) {
                            interactionListener.onAdClick(ksFeedView);
                        }
                    }

                    @Override
                    public void onAdShow() {
                        AdEventReporter.reportImpress(adInfo);
                        if (interactionListener != null) {
                            interactionListener.onAdShow(ksFeedView);
                        }
                    }

                    @Override
                    public void onDislikeClicked() {
                        if (dislikeCallback != null) {
                            dislikeCallback.onSelected(0, "", true);
                        }
                    }
                });
                ksFeedView = ksFeedAd.getFeedView(viewContext());
            }
            return ksFeedView;
        }
        if (adxFeedAd != null) {
            if (adxFeedView == null) {
                // ADX原生广告自渲染：标题放进容器，整个容器可点击
                FrameLayout container = new FrameLayout(viewContext());
                TextView title = new TextView(container.getContext());
                title.setText(adxFeedAd.getTitle());
                container.addView(title);
                adxFeedView = container;
                adxFeedAd.registerInteraction(container, container, new LiquidFeedAd.InteractionListener() {
                    @Override
                    public void onAdShow(LiquidFeedAd ad) {
                        AdEventReporter.reportImpress(adInfo);
                        if (interactionListener != null) {
                            interactionListener.onAdShow(adxFeedView);
                        }
                    }

                    @Override
                    public void onAdClick(View view, LiquidFeedAd ad) {
                        AdEventReporter.reportClick(adInfo);
                        if (interactionListener != null) {
                            interactionListener.onAdClick(view);
                        }
                    }
                });
            }
            return adxFeedView;
        }
        return null;
    }

    private static Context viewContext() {
        return UnionActivityUtils.getInstance().getCurrentActivity() != null
                ? UnionActivityUtils.getInstance().getCurrentActivity() : AdTool.getAdTool().getContext();
    }

    @Override
    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public DislikeCallback getDislikeCallback() {
        return dislikeCallback;
    }
}
