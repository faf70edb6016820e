package com.lannevel.union.sdk.ad;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * draw视频广告：持有一个渠道的draw广告及其广告位
 */
public class DrawVideoAdWrapper extends BaseUnionAd implements UnionDrawVideoAd {
    private NativeUnifiedADData gdtDrawAd;
    private KsDrawAd ksDrawAd;
    private TTDrawFeedAd ttDrawAd;
    private TTNativeExpressAd ttExpressDrawAd;
    private LiquidFeedAd adxDrawAd;
    private int scene;
    private final UnionAdSlot adSlot;

    public DrawVideoAdWrapper(NativeUnifiedADData ad, AdInfoModel adInfo, int scene, UnionAdSlot adSlot) {
        super(adInfo, "gdt");
        this.gdtDrawAd = ad;
        this.scene = scene;
        this.adSlot = adSlot;
    }

    public DrawVideoAdWrapper(KsDrawAd ad, AdInfoModel adInfo, int scene, UnionAdSlot adSlot) {
        super(adInfo, "ks");
        this.ksDrawAd = ad;
        this.scene = scene;
        this.adSlot = adSlot;
    }

    public DrawVideoAdWrapper(TTDrawFeedAd ad, AdInfoModel adInfo, UnionAdSlot adSlot) {
        super(adInfo, "tt");
        this.ttDrawAd = ad;
        this.adSlot = adSlot;
    }

    public DrawVideoAdWrapper(TTNativeExpressAd ad, AdInfoModel adInfo, UnionAdSlot adSlot) {
        super(adInfo, "tt");
        this.ttExpressDrawAd = ad;
        this.adSlot = adSlot;
    }

    public DrawVideoAdWrapper(LiquidFeedAd ad, AdInfoModel adInfo, UnionAdSlot adSlot) {
        super(adInfo, "adx");
        this.adxDrawAd = ad;
        this.adSlot = adSlot;
    }
}
