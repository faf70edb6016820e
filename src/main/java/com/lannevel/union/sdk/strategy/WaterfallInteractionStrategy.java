/*
 * Runs an interstitial slot through a waterfall of configured entries, one at a time. loadAd
 * copies the head entry's position, validity time, slot type and cpm onto the shared slot, removes
 * the entry and has dispatchToSdk post the matching network loader to the main thread with this
 * strategy attached, so later steps can reach the next entry. requestAd is a separate one-shot
 * path that looks up the unit id by network name and passes no strategy. The reward-video and
 * error hooks do nothing.
 */
package com.lannevel.union.sdk.strategy;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.BaiduAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsAdHelper;
import com.lannevel.union.sdk.adapter.TouTiaoAdLoader;

import java.util.List;

public class WaterfallInteractionStrategy implements AdStrategy {

    private UnionAdSlot adSlot;
    private UnionInteractionAd.UnionInteractionAdListener listener;
    /**
     * Entries are removed from the front as they are used; this is the same list object passed to
     * the constructor, so its owner sees it shrink.
     */
    private List<AdSetting.Data.As.Wf.So>  waterfallList;
    private Handler handler;
    /**
     * Passed unchanged to every loader call, on both load paths.
     */
    private boolean rewardEnabled;

    public WaterfallInteractionStrategy(UnionAdSlot unionAdSlot, List<AdSetting.Data.As.Wf.So> waterfallList,UnionInteractionAd.UnionInteractionAdListener listener,boolean rewardEnabled) {
        this.adSlot = unionAdSlot;
        this.listener = listener;
        this.waterfallList = waterfallList;
        this.rewardEnabled = rewardEnabled;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onRewardVideoReady(List<String> adxBackupSdkList, UnionRewardVideoAd unionAd) {

    }

    @Override
    public void loadAd(String adxBackupSdk) {
        if (adSlot == null || listener == null || waterfallList == null || waterfallList.size() == 0) return;
        BLogger.d("UAD_LOG","插屏瀑布流串行请求列表长度： " + waterfallList.size());
        // Every field of the head entry is read before remove(0); moving the removal earlier would
        // hand the next entry's id and settings to this attempt.
        String sdk = waterfallList.get(0).getId();
        String slotId = waterfallList.get(0).getSi();
        BLogger.d("UAD_LOG","瀑布流插屏广告位 " + slotId + " 用 " + sdk + " 补余");
        adSlot.setAdCount(1);
        adSlot.setWf_sort(""+waterfallList.get(0).getPos());
        // Marks the slot as waterfall-driven; requestAd does not set this flag.
        adSlot.setWf_switch("1");
        adSlot.setValid_time(waterfallList.get(0).getVt());
        adSlot.setSlotType(waterfallList.get(0).getSt());
        adSlot.setCpm(waterfallList.get(0).getCpm());
        waterfallList.remove(0);
        dispatchToSdk(sdk,slotId,adxBackupSdk);
    }
    @Override
    public void onError(String error) {

    }

    @Override
    public boolean isLoaded() {
        // True once the list is used up, so it signals that no entry is left rather than that an
        // ad loaded.
        if (adSlot == null || listener == null || waterfallList == null || waterfallList.size() == 0)
        {
            return true;
        }
        return false;
    }

    @Override
    public void release() {

    }

    private void dispatchToSdk(final String sdk, final String slotId,final String adxBackupSdk) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The unit id comes straight from the entry's si value with no manager lookup, and
                // network names here carry no "__sdk__" prefix.
                adSlot.setUnitId(slotId);
                // gdt and ssp receive the caller's backup name, while tt and ks receive an empty
                // string.
                if ("gdt".equals(sdk)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    GdtAdLoader.loadInteractionAd(adSlot,listener,WaterfallInteractionStrategy.this,adxBackupSdk,rewardEnabled);
                } else if ("ssp".equals(sdk)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                    BaiduAdManager.loadInteractionAd(adSlot,listener,WaterfallInteractionStrategy.this,adxBackupSdk,rewardEnabled);
                } else if ("tt".equals(sdk)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    // Slot type was copied from the entry in loadAd; 1 selects the video loader,
                    // anything else the express loader.
                    if (adSlot.getSlotType() == 1) {
                        TouTiaoAdLoader.loadInteractionVideoAd(adSlot,listener,WaterfallInteractionStrategy.this,"",rewardEnabled);
                    } else {
                        TouTiaoAdLoader.loadInteractionExpressAd2(adSlot,listener,WaterfallInteractionStrategy.this,"",rewardEnabled);
                    }
                }else if ("ks".equals(sdk)) {
                    adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    KsAdHelper.loadInterstitial(adSlot,listener,WaterfallInteractionStrategy.this,"",rewardEnabled);
                }
            }
        });
    }

    @Override
    public void requestAd(String adxBackupSdk, String content) {
        if (adSlot == null || listener == null) return;
        BLogger.d("UAD_LOG","插屏广告位 " + adSlot.getSlotId() + " 用 " + adxBackupSdk + " 补余");
        adSlot.setAdCount(1);

        if ("__sdk__gdt".equals(adxBackupSdk)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(),"gdt"));
            GdtAdLoader.loadInteractionAd(adSlot,listener,null,"",rewardEnabled);
        } else if ("__sdk__ks".equals(adxBackupSdk)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(),"ks"));
            KsAdHelper.loadInterstitial(adSlot,listener,null,"",rewardEnabled);
        } else if ("__sdk__ssp".equals(adxBackupSdk)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(),"ssp"));
            BaiduAdManager.loadInteractionAd(adSlot,listener,null,"",rewardEnabled);
        } else {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
            adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(),"tt"));
            if (adSlot.getSlotType() == 1) {
                TouTiaoAdLoader.loadInteractionVideoAd(adSlot,listener,null,"",rewardEnabled);
            } else {
                TouTiaoAdLoader.loadInteractionExpressAd2(adSlot,listener,null,"",rewardEnabled);
            }
        }
    }
}
