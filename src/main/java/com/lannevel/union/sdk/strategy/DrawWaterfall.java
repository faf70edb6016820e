/*
 * Walks a server-supplied waterfall of draw-video sources one entry at a time, or loads straight
 * from a platform SDK chosen by an "__sdk__" id. loadAd pops the head entry, copies its sort
 * position, validity time and cpm onto the shared slot, and posts the platform load to the main
 * thread through dispatchToPlatform, handing this strategy to the loader. isLoaded turns true once
 * the list is used up. requestAd ignores the list and passes null instead of a strategy.
 */
package com.lannevel.union.sdk.strategy;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsAdHelper;
import com.lannevel.union.sdk.adapter.TouTiaoAdLoader;

import java.util.List;

public class DrawWaterfall implements AdStrategy {
    /**
     * Consumed from the front by loadAd and changed in place, so the caller's list object shrinks
     * as well.
     */
    private List<AdSetting.Data.As.Wf.So> waterfall;
    private UnionAdSlot slot;
    private UnionDrawVideoAd.UnionDrawVideoAdListener listener;
    private Handler handler;
    private boolean autoShow;

    public DrawWaterfall(UnionAdSlot adSlot, List<AdSetting.Data.As.Wf.So> waterfall, UnionDrawVideoAd.UnionDrawVideoAdListener listener, boolean autoShowAd) {
        this.slot = adSlot;
        this.listener = listener;
        this.waterfall = waterfall;
        this.autoShow = autoShowAd;
        // Bound to the main looper so platform loads run on the UI thread whatever thread calls
        // loadAd.
        handler = new Handler(Looper.getMainLooper());
    }

    // Takes the head entry of the waterfall and requests it from its platform.
    @Override
    public void loadAd(final String appId) {
        if (null != slot && null != listener && null != waterfall && 0 != waterfall.size()) {
            BLogger.d("UAD_LOG", "draw瀑布流串行请求列表长度： " + waterfall.size());
            // getId holds the platform key matched in dispatchToPlatform (gdt, tt or ks); getSi
            // holds that platform's unit id.
            final String slotId = waterfall.get(0).getId();
            final String unitId = waterfall.get(0).getSi();
            BLogger.d("UAD_LOG", "瀑布流draw广告位 " + unitId + " 用 " + slotId + " 补余");
            slot.setWf_sort(waterfall.get(0).getPos() + "");
            slot.setWf_switch("1");
            slot.setValid_time(waterfall.get(0).getVt());
            slot.setCpm(waterfall.get(0).getCpm());
            // Removing before dispatch makes each call try a new entry: with three entries, three
            // calls try them all and a fourth does nothing.
            waterfall.remove(0);
            dispatchToPlatform(slotId, unitId, appId);
        }

    }

    @Override
    public boolean isLoaded() {
        // With no slot or listener loadAd cannot run, so the waterfall counts as finished.
        if (null == slot || null == listener) {
            return true;
        }

        // True once every entry has been popped; false means another loadAd call still has an
        // entry to try.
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
                // The unit id is written on the main thread just before loading; a platform key
                // other than gdt, tt or ks updates the slot but starts no load.
                slot.setUnitId(unitId);
                if ("gdt".equals(applyId)) {
                    GdtAdLoader.loadDrawVideoAd(slot, DrawWaterfall.this, listener, appId, autoShow);
                } else if ("tt".equals(applyId)) {
                    TouTiaoAdLoader.loadDrawVideoAd(slot, DrawWaterfall.this, listener, appId, autoShow);
                } else if ("ks".equals(applyId)) {
                    KsAdHelper.loadDrawVideo(slot, DrawWaterfall.this, listener, "", autoShow);
                }
            }
        });
    }

    @Override
    public void requestAd(String appId, String placeHolder) {
        if (null == slot || null == listener) {
            return;
        }

        BLogger.d("UAD_LOG", "draw广告位 " + slot.getSlotId() + " 用 " + appId + " 补余");
        // Any id other than the two "__sdk__" ones falls through to the tt branch, and every
        // branch forces autoShow to true.
        if ("__sdk__gdt".equals(appId)) {
            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtAdLoader.loadDrawVideoAd(slot, null, listener, "", true);
        } else if ("__sdk__ks".equals(appId)) {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsAdHelper.loadDrawVideo(slot, null, listener, "", true);
        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TouTiaoAdLoader.loadDrawVideoAd(slot, null, listener, placeHolder, true);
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
