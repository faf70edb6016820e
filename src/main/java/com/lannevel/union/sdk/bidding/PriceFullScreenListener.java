/*
 * Receives full-screen video results from the price-waterfall preload that PriceRequestTask
 * starts. It stores each loaded ad in WaterfallAdManager.fullScreenVideoAdCache under the task's
 * slot id, sorted with FullComparatorSort. wfSoList is kept only to log its size.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PriceFullScreenListener implements UnionFullScreenVideoAd.UnionFullScreenVideoAdListener {
    final PriceRequestTask task;
    /**
     * The full waterfall list for the slot, not the truncated copy kept in
     * biddingWaterfallSoCache.
     */
    final List wfSoList;

    PriceFullScreenListener(PriceRequestTask task, List wfSoList) {
        this.task = task;
        this.wfSoList = wfSoList;
    }

    @Override
    public void onError(int code, String message) {
        // Only logs. Unlike PriceRewardVideoListener, it neither reports nor changes
        // preloadingStateMap.
        BLogger.e("UAD_LOG", "竞价 缓存全屏视频失败: " + message);
    }

    @Override
    public void onLoad(UnionFullScreenVideoAd fullScreenVideoAd) {
        try {
            BLogger.e("UAD_LOG", "竞价 缓存全屏视频成功 unitId=" + fullScreenVideoAd.getId());
            // An existing list gets the ad appended and is re-sorted. The first ad for a slot
            // creates a single-element list instead.
            if (WaterfallAdManager.fullScreenVideoAdCache.containsKey(task.slot.getSlotId())) {
                WaterfallAdManager.fullScreenVideoAdCache.get(task.slot.getSlotId()).add(fullScreenVideoAd);
                Collections.sort(WaterfallAdManager.fullScreenVideoAdCache.get(task.slot.getSlotId()), new FullComparatorSort());
            } else {
                List<UnionFullScreenVideoAd> fvl = new ArrayList<>();
                fvl.add(fullScreenVideoAd);
                WaterfallAdManager.fullScreenVideoAdCache.put(task.slot.getSlotId(), fvl);
            }

            BLogger.d("UAD_LOG", "竞价 瀑布流全屏视频缓存广告位 " + task.slot.getSlotId() + " 缓存大小 " + WaterfallAdManager.fullScreenVideoAdCache.get(task.slot.getSlotId()).size());
            BLogger.d("UAD_LOG", "竞价 wfSoList.size= " + wfSoList.size());
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "竞价 全屏视频缓存异常: " + e.getMessage());
        }
    }
}
