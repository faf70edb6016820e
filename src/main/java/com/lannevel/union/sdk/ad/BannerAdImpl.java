package com.lannevel.union.sdk.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * banner广告：广点通banner视图或头条模版广告
 */
public class BannerAdImpl extends BaseUnionAd implements UnionBannerAd {
    private UnifiedBannerView gdtBannerView;
    private TTNativeExpressAd ttExpressAd;
    private final UnionAdSlot adSlot;

    public BannerAdImpl(UnifiedBannerView bannerView, AdInfoModel adInfo, UnionAdSlot adSlot) {
        super(adInfo, "gdt");
        this.gdtBannerView = bannerView;
        this.adSlot = adSlot;
    }

    public BannerAdImpl(TTNativeExpressAd expressAd, AdInfoModel adInfo, UnionAdSlot adSlot) {
        super(adInfo, "tt");
        this.ttExpressAd = expressAd;
        this.adSlot = adSlot;
    }

    @Override
    public View getView() {
        if (gdtBannerView != null) {
            return gdtBannerView;
        }
        return ttExpressAd != null ? renderExpressAd(ttExpressAd) : null;
    }

    @Override
    public String toString() {
        return "BannerAdImpl{source=" + source() + ", slotId=" + (adSlot != null ? adSlot.getSlotId() : 0) + ", cpm=" + getCpm() + "}";
    }
}
