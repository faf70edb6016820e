package com.lannevel.union.sdk.strategy;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.TouTiaoAdLoader;

import java.util.List;

/**
 * banner瀑布流：依次取列表头部的层级向对应平台请求
 */
public class BannerWaterfall implements AdStrategy {
    private final List<AdSetting.Data.As.Wf.So> waterfall;
    private final UnionAdSlot slot;
    private final UnionBannerAd.UnionBannerAdListener listener;
    private final boolean autoShow;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BannerWaterfall(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> waterfall, UnionBannerAd.UnionBannerAdListener listener, boolean autoShowAd) {
        this.slot = adSlot;
        this.waterfall = waterfall;
        this.listener = listener;
        this.autoShow = autoShowAd;
    }

    @Override
    public void loadAd(final String appId) {
        if (isLoaded()) {
            return;
        }
        AdSetting.Data.As.Wf.So so = waterfall.remove(0);
        final String source = so.getId();
        BLogger.d("UAD_LOG", "瀑布流banner广告位 " + so.getSi() + " 用 " + source + " 补余");
        slot.setWf_sort(so.getPos() + "");
        slot.setWf_switch("1");
        slot.setValid_time(so.getVt());
        slot.setCpm(so.getCpm());
        slot.setUnitId(so.getSi());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if ("gdt".equals(source)) {
                    GdtAdLoader.loadBannerAd(slot, listener, BannerWaterfall.this, appId, autoShow);
                } else if ("tt".equals(source)) {
                    TouTiaoAdLoader.loadBannerAd(slot, listener, BannerWaterfall.this, appId, autoShow);
                } else if (!isLoaded()) {
                    loadAd(appId);
                } else {
                    listener.onError(-1, "banner瀑布流没有可请求的渠道");
                }
            }
        });
    }

    @Override
    public void requestAd(String adFlag, String posValue) {
        loadAd(adFlag);
    }

    @Override
    public boolean isLoaded() {
        return slot == null || listener == null || waterfall == null || waterfall.size() == 0;
    }

    @Override
    public void release() {
    }

    @Override
    public void onRewardVideoReady(List<String> caches, UnionRewardVideoAd nextAd) {
    }

    @Override
    public void onError(String errorMsg) {
    }
}
