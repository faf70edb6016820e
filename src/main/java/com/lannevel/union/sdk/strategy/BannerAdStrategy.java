/*
 * Fills a banner slot with a single fallback request. loadAd picks the network from the position
 * id and passes it to requestAd. requestAd writes the app and unit ids into the shared slot object
 * and starts the matching loader. Because the slot is changed in place, its ids reflect the last
 * network requested.
 */
package com.lannevel.union.sdk.strategy;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.TouTiaoAdLoader;

import java.util.List;

public class BannerAdStrategy implements AdStrategy {
    private UnionAdSlot slot;
    private UnionBannerAd.UnionBannerAdListener mListener;

    private boolean loaded;

    public BannerAdStrategy(UnionAdSlot slot, UnionBannerAd.UnionBannerAdListener listener) {
        this.slot = slot;
        this.mListener = listener;
    }

    @Override
    public void loadAd(String posId) {
        // Set before the request, so one loadAd call is enough for isLoaded to report true, even
        // if requestAd then sends nothing.
        loaded = true;
        String defFlag = "__sdk__tt";
        // Example: posId "TT" gives __sdk__gdt, because the match ignores case; "gdt", any other
        // value, or null gives __sdk__tt.
        if ("tt".equalsIgnoreCase(posId)) { // tt 改用 gdt 补余，其余用 tt
            defFlag = "__sdk__gdt";
        }
        requestAd(defFlag, posId);
    }

    @Override
    public void requestAd(String adFlag, String posValue) {
        // With no slot or listener, nothing is requested and no callback fires.
        if (slot != null && mListener != null) {
            Log.d("UAD_LOG", "banner广告位 " + slot.getSlotId() + " 用 " + adFlag + " 补余");

            // 广告数量上限
            slot.setAdCount(1);

            // Only the gdt branch sets an app id; the tt branch keeps whatever app id the slot
            // already holds.
            if ("__sdk__gdt".equals(adFlag)) {
                // 设置联盟 appCode
                slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                // 设置 unitCode
                String unitCode = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt");
                slot.setUnitId(unitCode);

                // posValue is not forwarded here; the gdt loader receives an empty string in its
                // place.
                GdtAdLoader.loadBannerAd(slot, mListener, null, "", false);
            } else {
                // 设置 unitCode
                String unitCode = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt");
                slot.setUnitId(unitCode);

                TouTiaoAdLoader.loadBannerAd(slot, mListener, null, posValue, false);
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
