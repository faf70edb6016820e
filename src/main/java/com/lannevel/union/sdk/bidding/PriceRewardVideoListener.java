/*
 * Receives reward video results from the price-waterfall preload. On both success and error, it
 * reports the slot through AdEventReporter and clears the slot's loading flag. On success, it
 * stores the ad in WaterfallAdManager.rewardVideoAdCache, sorted with ComparatorSort, then asks
 * the manager to check for a bidding retry.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PriceRewardVideoListener implements UnionRewardVideoAd.UnionRewardVideoAdListener {
    final PriceRequestTask task;

    PriceRewardVideoListener(PriceRequestTask task) {
        this.task = task;
    }

    @Override
    public void onError(int code, String message) {
        BLogger.e("UAD_LOG", "竞价 缓存激励视频失败: " + message);
        // Errors still report and clear the loading flag, so a failed preload does not leave the
        // slot marked as loading.
        AdEventReporter.reportRealSlotUnion(task.slot);
        WaterfallAdManager.preloadingStateMap.put(task.slot.getSlotId(), false);
    }

    @Override
    public void onLoad(UnionRewardVideoAd rewardVideoAd) {
        try {
            AdEventReporter.reportRealSlotUnion(task.slot);
            // The flag is cleared before the ad is cached, so it is false even if the caching
            // below throws.
            WaterfallAdManager.preloadingStateMap.put(task.slot.getSlotId(), false);//加载结束，正在加载的标志位置为false
            BLogger.e("UAD_LOG", Thread.currentThread().getName() + " 竞价 slotId=" + task.slot.getSlotId() + " 缓存激励视频成功 wfSort=" + rewardVideoAd.getWfSort() + " unitId=" + rewardVideoAd.getId());
            // An existing list gets the ad appended and is re-sorted. The first ad creates a
            // single-element list.
            if (WaterfallAdManager.rewardVideoAdCache.containsKey(task.slot.getSlotId())) {
                WaterfallAdManager.rewardVideoAdCache.get(task.slot.getSlotId()).add(rewardVideoAd);
                Collections.sort(WaterfallAdManager.rewardVideoAdCache.get(task.slot.getSlotId()), new ComparatorSort());
            } else {
                List<UnionRewardVideoAd> rvl = new ArrayList<>();
                rvl.add(rewardVideoAd);
                WaterfallAdManager.rewardVideoAdCache.put(task.slot.getSlotId(), rvl);
            }
            BLogger.d("UAD_LOG", "竞价 瀑布流激励视频缓存广告位 " + task.slot.getSlotId() + " 缓存大小 " + WaterfallAdManager.rewardVideoAdCache.get(task.slot.getSlotId()).size());
            // Gets the original request time from the task, so the retry check measures from when
            // PriceRequestTask was created.
            task.contextUtil.checkBiddingPriceRetry(task.requestTime, rewardVideoAd, 2);
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "竞价 激励视频缓存异常: " + e.getMessage());
        }
    }
}
