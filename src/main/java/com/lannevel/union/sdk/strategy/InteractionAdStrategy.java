/*
 * Fills an interstitial slot with one fallback request. loadAd maps a tt position to gdt and
 * anything else to tt. requestAd then configures the shared slot for gdt, ssp or tt and calls that
 * network's loader. The tt path branches further on slot type, choosing between the express loader
 * and the video interstitial loader.
 */
package com.lannevel.union.sdk.strategy;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.BaiduAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.TouTiaoAdLoader;

import java.util.List;

public class InteractionAdStrategy implements AdStrategy {
    private UnionAdSlot slot;
    private UnionInteractionAd.UnionInteractionAdListener mListener;

    private boolean loaded;

    public InteractionAdStrategy(UnionAdSlot slot, UnionInteractionAd.UnionInteractionAdListener listener) {
        this.slot = slot;
        this.mListener = listener;
    }

    @Override
    public void loadAd(String posId) {
        // Set even if requestAd later sends nothing, so isLoaded is true after the first call.
        loaded = true;
        String defFlag = "__sdk__tt";
        // loadAd never produces __sdk__ssp; that branch of requestAd is reached only when
        // requestAd is called directly with that flag.
        if ("tt".equalsIgnoreCase(posId)) { // tt 改用 gdt 补余，其余用 tt
            defFlag = "__sdk__gdt";
        }
        requestAd(defFlag, posId);
    }

    @Override
    public void requestAd(String adFlag, String posValue) {

        if (slot != null && mListener != null) {
            Log.d("UAD_LOG", "信息流广告位 " + slot.getSlotId() + " 用 " + adFlag + " 补余");

            // 广告数量上限
            slot.setAdCount(1);

            if ("__sdk__gdt".equals(adFlag)) {
                // 设置联盟 appCode
                slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                // 设置 unitCode
                String unitCode = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt");
                slot.setUnitId(unitCode);

                GdtAdLoader.loadInteractionAd(slot, mListener, null, posValue, false);
            } else if ("__sdk__ssp".equals(adFlag)) {
                // 设置联盟 appCode
                slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                // 设置 unitCode
                String unitCode = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp");
                slot.setUnitId(unitCode);

                BaiduAdManager.loadInteractionAd(slot, mListener, null, posValue, false);
            } else {
                // For the exact __sdk__tt flag the slot type is not refreshed, and the video
                // loader below is used.
                if ("__sdk__tt".equals(adFlag)) {
                    // 设置联盟 appCode
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    // 设置 unitCode
                    String unitCode = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt");
                    slot.setUnitId(unitCode);
                } else {
                    // 设置 unitCode
                    String unitCode = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt");
                    slot.setUnitId(unitCode);
                    // 设置 slotType
                    slot.setSlotType(AdTool.getAdTool().getAdxManager().getSlotType(slot.getSlotId(), "tt"));

                    // Slot type 1 falls through to the video loader below; any other value uses
                    // the express loader and returns early, so the video loader is not also
                    // called.
                    if (slot.getSlotType() != 1) {
                        TouTiaoAdLoader.loadInteractionExpressAd2(slot, mListener, null, posValue, false);
                        return;
                    }
                }

                // Reached by __sdk__tt, or by an unknown flag whose tt slot type is 1.
                TouTiaoAdLoader.loadInteractionVideoAd(slot, mListener, null, posValue, false);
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
