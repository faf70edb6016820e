/*
 * Receives the full-screen result of a retry preload started by RetryCacheRequestTask. On load it
 * reports the slot, adds the ad to the slot's list in fullScreenVideoAdCache, keeps that list
 * ordered with FullComparatorSort, and logs the cache size and the waterfall length. On error it
 * only logs and reports. Unlike the reward listener, it never changes preloadingStateMap or calls
 * back into the manager.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class RetryFullScreenCacheListener implements UnionFullScreenVideoAd.UnionFullScreenVideoAdListener {
    final RetryCacheRequestTask task;
    /**
     * The waterfall list is kept only so its size can be logged after a load.
     */
    final List wfSoList;

    RetryFullScreenCacheListener(RetryCacheRequestTask retryCacheRequestTask, List list) {
        this.task = retryCacheRequestTask;
        this.wfSoList = list;
    }

    @Override
    public void onLoad(UnionFullScreenVideoAd unionFullScreenVideoAd) {
        try {
            BLogger.e("UAD_LOG", "重试 缓存全屏视频成功 unitId=" + unionFullScreenVideoAd.getId());
            // The slot is reported on both load and error, so every full-screen outcome of a retry
            // is reported once.
            AdEventReporter.reportRealSlotUnion(this.task.slot);
            // The list is re-sorted only when appending; a new single-element list is already
            // ordered.
            if (WaterfallAdManager.fullScreenVideoAdCache.containsKey(this.task.slot.getSlotId())) {
                WaterfallAdManager.fullScreenVideoAdCache.get(this.task.slot.getSlotId()).add(unionFullScreenVideoAd);
                Collections.sort(WaterfallAdManager.fullScreenVideoAdCache.get(Long.valueOf(this.task.slot.getSlotId())), new FullComparatorSort());
            } else {
                List<UnionFullScreenVideoAd> arrayList = new ArrayList<>();
                arrayList.add(unionFullScreenVideoAd);
                WaterfallAdManager.fullScreenVideoAdCache.put(this.task.slot.getSlotId(), arrayList);
            }
            BLogger.d("UAD_LOG", "重试 瀑布流全屏视频缓存广告位 " + this.task.slot.getSlotId() + " 缓存大小 " + WaterfallAdManager.fullScreenVideoAdCache.get(Long.valueOf(this.task.slot.getSlotId())).size());
            BLogger.d("UAD_LOG", "重试 wfSoList.size= " + this.wfSoList.size());
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "重试 全屏视频缓存异常: " + e.getMessage());
        }
    }

    @Override
    public void onError(int i, String str) {
        BLogger.e("UAD_LOG", "重试 缓存全屏视频失败: " + str);
        AdEventReporter.reportRealSlotUnion(this.task.slot);
    }
}
