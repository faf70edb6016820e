/*
 * Loads splash ads by walking a server-supplied waterfall one entry at a time, or directly from a
 * platform SDK chosen by an "__sdk__" id. loadAd pops the head entry, writes its sort position,
 * validity time, cpm and an ad count of one onto the shared slot, then dispatchToPlatform posts
 * the matching platform load to the main thread with the stored timeout and this strategy.
 * isLoaded reports true once no entry is left. requestAd skips the list, resolves a unit id for
 * the slot and passes null as the strategy.
 */
package com.lannevel.union.sdk.strategy;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsAdHelper;
import com.lannevel.union.sdk.adapter.TouTiaoAdLoader;
import com.lannevel.union.sdk.adapter.VivoAdLoader;

import java.util.List;

public class SplashWaterfall implements AdStrategy {
    /**
     * Shrunk from the front by loadAd; the same list object the caller passed in is changed.
     */
    private List<AdSetting.Data.As.Wf.So> waterfall;
    private UnionAdSlot slot;
    private UnionSplashAd.UnionSplashAdListener listener;
    private Handler handler;
    private boolean autoShow;
    /**
     * Passed unchanged to every platform splash load, both from the waterfall and from requestAd.
     */
    private long timeout;

    public SplashWaterfall(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> waterfall, UnionSplashAd.UnionSplashAdListener listener, boolean autoShowAd, long stopPointMill) {
        this.slot = adSlot;
        this.listener = listener;
        this.waterfall = waterfall;
        this.autoShow = autoShowAd;
        this.timeout = stopPointMill;
        // Main-thread handler, so loads posted from any thread reach the platform SDKs on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());
    }

    // Takes the head entry of the waterfall and requests it from its platform.
    @Override
    public void loadAd(final String appId) {
        if (null != slot && null != listener && null != waterfall && 0 != waterfall.size()) {
            BLogger.d("UAD_LOG", "开屏瀑布流串行请求列表长度： " + waterfall.size());
            final String slotId = waterfall.get(0).getId();
            final String unitId = waterfall.get(0).getSi();
            BLogger.d("UAD_LOG", "瀑布流开屏广告位 " + slot.getSlotId() + " 用 " + slotId + " 补余 unitId=" + unitId);
            // A splash slot asks for a single ad, set again on each attempt before the entry's
            // fields are copied.
            slot.setAdCount(1);
            slot.setWf_sort(waterfall.get(0).getPos() + "");
            slot.setWf_switch("1");
            slot.setValid_time(waterfall.get(0).getVt());
            slot.setCpm(waterfall.get(0).getCpm());
            // Popping before dispatch means each call tries the next entry; two entries allow two
            // attempts, after which isLoaded returns true.
            waterfall.remove(0);
            dispatchToPlatform(slotId, unitId, appId);
        }

    }

    @Override
    public boolean isLoaded() {
        // Without a slot or listener nothing can be loaded, so the strategy reports itself
        // finished.
        if (null == slot || null == listener) {
            return true;
        }

        // True when every entry has been consumed; false while loadAd still has an entry to
        // dispatch.
        if (null == waterfall || 0 == waterfall.size()) {
            return true;
        }
        return false;
    }

    private void dispatchToPlatform(final String applyId, final String unitId, final String appId) {
        if (null == handler) {
            handler = new Handler(Looper.getMainLooper());
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each branch also sets the slot's app id before handing the load to its platform;
                // a key other than gdt, tt, vv or ks sets the unit id but starts no load.
                slot.setUnitId(unitId);
                if ("gdt".equals(applyId)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    GdtAdLoader.loadSplashAd(slot, listener, SplashWaterfall.this, appId, timeout, autoShow);
                } else if ("tt".equals(applyId)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    TouTiaoAdLoader.loadSplashAd(slot, listener, SplashWaterfall.this, appId, timeout, autoShow);
                } else if ("vv".equals(applyId)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("vv"));
                    VivoAdLoader.loadSplashAd(slot, listener, SplashWaterfall.this, appId, timeout, autoShow);
                } else if ("ks".equals(applyId)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    KsAdHelper.loadSplash(slot, listener, SplashWaterfall.this, appId, timeout, autoShow);
                }
            }
        });
    }

    @Override
    public void requestAd(String appId, String placeHolder) {
        if (null == slot || null == listener) {
            return;
        }

        BLogger.d("UAD_LOG", "开屏广告位 " + slot.getSlotId() + " 用 " + appId + " 补余");
        // Ad count is fixed at one here too, since this path never goes through loadAd.
        slot.setAdCount(1);
        // Only the gdt branch sets an app id; unmatched ids, including plain platform names, fall
        // through to tt, and placeHolder is passed where loadAd passes appId.
        if ("__sdk__gdt".equals(appId)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtAdLoader.loadSplashAd(slot, listener, null, placeHolder, timeout, autoShow);
        } else if ("__sdk__ks".equals(appId)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsAdHelper.loadSplash(slot, listener, null, placeHolder, timeout, autoShow);
        } else if ("__sdk__vv".equals(appId)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "vv"));
            VivoAdLoader.loadSplashAd(slot, listener, null, placeHolder, timeout, autoShow);
        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TouTiaoAdLoader.loadSplashAd(slot, listener, null, placeHolder, timeout, autoShow);
        }
    }

    @Override
    public void onRewardVideoReady(List<String> platforms, UnionRewardVideoAd unionRewardVideoAd) {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void release() {

    }
}
