/*
 * Fills a draw-video slot by rotating through fallback networks: tt leads to gdt, gdt to ks, ks
 * back to tt, and any other id to tt. Each loader call receives this strategy along with the
 * original position id. isLoaded turns true only from the second loadAd call onward, so completion
 * is reported after two fallback attempts rather than one.
 */
package com.lannevel.union.sdk.strategy;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsAdHelper;
import com.lannevel.union.sdk.adapter.TouTiaoAdLoader;

import java.util.List;

public class DrawAdStrategy implements AdStrategy {
    private UnionAdSlot slot;
    private UnionDrawVideoAd.UnionDrawVideoAdListener mListener;

    private boolean loaded;
    /**
     * Counts loadAd calls and is never reset, so once it reaches 2 this instance stays loaded.
     */
    private int count;

    public DrawAdStrategy(UnionAdSlot slot, UnionDrawVideoAd.UnionDrawVideoAdListener mListener) {
        this.slot = slot;
        this.mListener = mListener;
    }

    @Override
    public void loadAd(String posId) {
        // Trace: the first call sets count to 1 and loaded stays false; the second sets count to 2
        // and loaded to true before that request is sent.
        count ++;
        // 第二次补余起视为加载完成
        if (count >= 2) {
            loaded = true;
        }

        String defFlag = "__sdk__tt";
        // Example: posId "gdt" gives __sdk__ks; a null posId matches no branch and keeps
        // __sdk__tt.
        if ("tt".equalsIgnoreCase(posId)) {
            defFlag = "__sdk__gdt";
        } else if ("gdt".equalsIgnoreCase(posId)) {
            defFlag = "__sdk__ks";
        } else if ("ks".equalsIgnoreCase(posId)) {
            defFlag = "__sdk__tt";
        }

        requestAd(defFlag, posId);
    }

    @Override
    public void requestAd(String adFlag, String posValue) {
        if (slot != null && mListener != null) {
            Log.d("UAD_LOG", "draw广告位 " + slot.getSlotId() + " 用 " + adFlag + " 补余");

            // setAdCount is not called in this class, so the slot keeps the count it already has.
            // Only the gdt path sets an app id; ks and tt reuse the slot's existing one.
            if ("__sdk__gdt".equals(adFlag)) {
                // 设置联盟 appCode
                slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                // 设置 unitCode
                String unitCode = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt");
                slot.setUnitId(unitCode);

                GdtAdLoader.loadDrawVideoAd(slot, this, mListener, posValue, false);
            } else if ("__sdk__ks".equals(adFlag)) {
                // 设置 unitCode
                String unitCode = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks");
                slot.setUnitId(unitCode);

                KsAdHelper.loadDrawVideo(slot, this, mListener, posValue, false);
            } else {
                // 设置 unitCode
                String unitCode = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt");
                slot.setUnitId(unitCode);

                TouTiaoAdLoader.loadDrawVideoAd(slot, this, mListener, posValue, false);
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
