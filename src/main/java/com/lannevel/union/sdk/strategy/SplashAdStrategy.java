/*
 * Fills a splash slot with one fallback request and passes a caller-given timeout through to the
 * chosen network's loader. loadAd turns a tt position into gdt and any other position into tt.
 * requestAd then sets the slot's count and unit id, plus the app id for gdt and vv, before
 * loading. isLoaded turns true on the first loadAd call.
 */
package com.lannevel.union.sdk.strategy;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.TouTiaoAdLoader;
import com.lannevel.union.sdk.adapter.VivoAdLoader;

import java.util.List;

public class SplashAdStrategy implements AdStrategy {
    private UnionAdSlot slot;
    private UnionSplashAd.UnionSplashAdListener mListener;
    /**
     * Taken from the constructor and forwarded unchanged to every loader; its unit is not set in
     * this class.
     */
    private long mTimeout;

    private boolean loaded;

    public SplashAdStrategy(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        this.slot = slot;
        this.mListener = listener;
        this.mTimeout = timeout;
    }

    @Override
    public void loadAd(String posId) {
        // Set before the request, so isLoaded is true even when a missing slot or listener stops
        // requestAd from sending anything.
        loaded = true;

        String defFlag = "__sdk__tt";
        // Example: "Tt" selects gdt; "gdt", any other value, or null selects tt.
        if ("tt".equalsIgnoreCase(posId)) { // tt 改用 gdt 补余，其余用 tt
            defFlag = "__sdk__gdt";
        }

        requestAd(defFlag, posId);
    }

    @Override
    public void requestAd(String adFlag, String posId) {
        if (slot != null && mListener != null) {
            Log.d("UAD_LOG", "开屏广告位 " + slot.getSlotId() + " 用 " + adFlag + " 补余");

            // 广告数量上限
            slot.setAdCount(1);

            if ("__sdk__gdt".equals(adFlag)) {
                slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                // 设置 unitCode
                String unitCode = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt");
                slot.setUnitId(unitCode);

                GdtAdLoader.loadSplashAd(slot, mListener, null, posId, mTimeout, false);
            } else if ("__sdk__vv".equals(adFlag)) {
                slot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
                // 设置 unitCode
                String unitCode = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "vv");
                slot.setUnitId(unitCode);

                VivoAdLoader.loadSplashAd(slot, mListener, null, posId, mTimeout, false);
            } else {
                // 设置 unitCode
                String unitCode = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt");
                slot.setUnitId(unitCode);

                // Any flag other than gdt and vv lands here. No tt app id is set, so the slot
                // keeps its previous one.
                TouTiaoAdLoader.loadSplashAd(slot, mListener, null, posId, mTimeout, false);
            }
        }
    }

    @Override
    public boolean isLoaded() {
        return loaded;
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
