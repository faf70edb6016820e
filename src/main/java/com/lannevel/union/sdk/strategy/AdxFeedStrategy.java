/*
 * Fills a feed ad slot with one backup network request. loadAd picks the network opposite to the
 * one the caller names and hands it to requestAd, which sets the slot's app and unit ids for that
 * network and starts its loader with the stored listener. The loaders get no strategy object, so
 * no further fallback runs from here. The reward-video, error and release hooks do nothing.
 */
package com.lannevel.union.sdk.strategy;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.BaiduAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.TouTiaoAdLoader;

import java.util.List;

public class AdxFeedStrategy implements AdStrategy {

    private UnionAdSlot adSlot;
    private UnionFeedAd.UnionFeedAdListener listener;
    /**
     * Set on the first loadAd call and never cleared, so isLoaded reports that an attempt was
     * made, not that an ad arrived.
     */
    private boolean loaded;

    public AdxFeedStrategy(UnionAdSlot unionAdSlot, UnionFeedAd.UnionFeedAdListener listener) {
        this.adSlot = unionAdSlot;
        this.listener = listener;
    }

    @Override
    public void onRewardVideoReady(List<String> adxBackupSdkList, UnionRewardVideoAd unionAd) {

    }

    @Override
    public void loadAd(String adxBackupSdk) {
        loaded = true;
        // Defaults to the tt loader; only a caller name of "tt", in any case, switches to gdt.
        // Example: loadAd("TT") requests "__sdk__gdt", while loadAd("ks") requests "__sdk__tt".
        String sdk = "__sdk__tt";
        if ("tt".equalsIgnoreCase(adxBackupSdk)){
            sdk = "__sdk__gdt";
        }
        requestAd(sdk,adxBackupSdk);
    }
    @Override
    public void onError(String error) {

    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void release() {

    }

    @Override
    public void requestAd(String adxBackupSdk,String balance) {
        if (adSlot == null || listener == null) return;
        Log.d("UAD_LOG", "信息流广告位 " + adSlot.getSlotId() + " 用 " + adxBackupSdk + " 补余");
        // One ad per request; the slot object is shared, so this and the ids below overwrite its
        // earlier values.
        adSlot.setAdCount(1);

        if ("__sdk__gdt".equals(adxBackupSdk)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(),"gdt"));
            // Slot type 1 takes the native feed loader; any other value takes the express one.
            if (adSlot.getSlotType() == 1) {
                GdtAdLoader.loadNativeFeedAd(adSlot, listener,null,"");
            } else {
                GdtAdLoader.loadExpressFeedAd(adSlot,listener,null,"",false);
            }
        } else if ("__sdk__ssp".equals(adxBackupSdk)) {
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(),"ssp"));
            BaiduAdManager.loadFeedAd3(adSlot, listener,null,balance,false);
        } else {
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(),"tt"));
            TouTiaoAdLoader.loadFeedAd2(adSlot,listener, null,balance,false);
        }
    }
}
