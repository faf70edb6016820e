/*
 * Receives the reward-video result of a retry preload started by RetryCacheRequestTask. Both
 * callbacks report the slot, clear the preloading flag the task set, and call
 * MintegralAdHelper.compareBidResponses. On load, the ad is also added to the slot's list in
 * rewardVideoAdCache, ordered with ComparatorSort, and passed with the task's time to
 * checkBiddingPriceRetry with code 1.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.MintegralAdHelper;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class RetryRewardCacheListener implements UnionRewardVideoAd.UnionRewardVideoAdListener {
    final RetryCacheRequestTask task;

    RetryRewardCacheListener(RetryCacheRequestTask retryCacheRequestTask) {
        this.task = retryCacheRequestTask;
    }

    @Override
    public void onLoad(UnionRewardVideoAd unionRewardVideoAd) {
        try {
            AdEventReporter.reportRealSlotUnion(this.task.slot);
            // The flag is cleared before caching, so a later exception in this method still leaves
            // the slot marked as not preloading.
            WaterfallAdManager.preloadingStateMap.put(this.task.slot.getSlotId(), Boolean.valueOf(false));
            BLogger.e("UAD_LOG", Thread.currentThread().getName() + " 重试 slotId=" + this.task.slot.getSlotId() + " 缓存激励视频成功 wfSort=" + unionRewardVideoAd.getWfSort() + " unitId=" + unionRewardVideoAd.getId());
            if (WaterfallAdManager.rewardVideoAdCache.containsKey(this.task.slot.getSlotId())) {
                WaterfallAdManager.rewardVideoAdCache.get(this.task.slot.getSlotId()).add(unionRewardVideoAd);
                Collections.sort(WaterfallAdManager.rewardVideoAdCache.get(Long.valueOf(this.task.slot.getSlotId())), new ComparatorSort());
            } else {
                List<UnionRewardVideoAd> arrayList = new ArrayList<>();
                arrayList.add(unionRewardVideoAd);
                WaterfallAdManager.rewardVideoAdCache.put(this.task.slot.getSlotId(), arrayList);
            }
            BLogger.d("UAD_LOG", "重试 瀑布流激励视频缓存广告位 " + this.task.slot.getSlotId() + " 缓存大小 " + WaterfallAdManager.rewardVideoAdCache.get(Long.valueOf(this.task.slot.getSlotId())).size());
            // This runs only after the ad is in the cache. The code 1 distinguishes this path from
            // the high-price listener, which passes 3.
            this.task.contextUtil.checkBiddingPriceRetry(this.task.time, unionRewardVideoAd, 1);
            // If an earlier step throws, the catch skips this call on the load path, whereas
            // onError always makes it.
            MintegralAdHelper.compareBidResponses(this.task.slot);
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "重试 激励视频缓存异常: " + e.getMessage());
        }
    }

    @Override
    public void onError(int i, String str) {
        BLogger.e("UAD_LOG", "重试 缓存激励视频失败: " + str);
        AdEventReporter.reportRealSlotUnion(this.task.slot);
        WaterfallAdManager.preloadingStateMap.put(this.task.slot.getSlotId(), Boolean.valueOf(false));
        MintegralAdHelper.compareBidResponses(this.task.slot);
    }
}
