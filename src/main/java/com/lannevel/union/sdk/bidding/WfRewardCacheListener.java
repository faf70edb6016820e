/*
 * Handles reward-video results of WfCacheRequestTask's high-price preload. On load, the ad goes
 * into the slot's list in highestRewardVideoAdCache, ordered with ComparatorSort. A non-retry task
 * then calls requestHighPriorityAd with the cpm from the ad's info for adUnionId, and the method
 * finishes with checkBiddingPriceRetry using the task's checkTime and code 3. On error, a
 * non-retry task still calls requestHighPriorityAd with cpm "0".
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class WfRewardCacheListener implements UnionRewardVideoAd.UnionRewardVideoAdListener {
    final WfCacheRequestTask task;
    final String adUnionId;

    WfRewardCacheListener(WfCacheRequestTask wfCacheRequestTask, String str) {
        this.task = wfCacheRequestTask;
        this.adUnionId = str;
    }

    @Override
    public void onLoad(UnionRewardVideoAd unionRewardVideoAd) {
        try {
            BLogger.e("HIGH_LOG", Thread.currentThread().getName() + " 高价 slotId=" + this.task.slot.getSlotId() + " 缓存激励视频成功 wfSort=" + unionRewardVideoAd.getWfSort() + " unitId=" + (unionRewardVideoAd.getAdInfo(this.adUnionId) != null ? unionRewardVideoAd.getAdInfo(this.adUnionId).getUnitId() : null));
            // The list is re-sorted only when appending; a new single-element list is already
            // ordered.
            if (WaterfallAdManager.highestRewardVideoAdCache.containsKey(this.task.slot.getSlotId())) {
                WaterfallAdManager.highestRewardVideoAdCache.get(this.task.slot.getSlotId()).add(unionRewardVideoAd);
                Collections.sort(WaterfallAdManager.highestRewardVideoAdCache.get(Long.valueOf(this.task.slot.getSlotId())), new ComparatorSort());
            } else {
                List<UnionRewardVideoAd> arrayList = new ArrayList<>();
                arrayList.add(unionRewardVideoAd);
                WaterfallAdManager.highestRewardVideoAdCache.put(this.task.slot.getSlotId(), arrayList);
            }
            BLogger.d("HIGH_LOG", "高价 瀑布流激励视频缓存广告位 " + this.task.slot.getSlotId() + " 缓存大小 " + WaterfallAdManager.highestRewardVideoAdCache.get(Long.valueOf(this.task.slot.getSlotId())).size());
            BLogger.d("HIGH_LOG", "高价 缓存成功 是否进行重试 " + (!this.task.isRetry));
            if (!this.task.isRetry) {
                // The ad info is read here without a null check. If the ad has no info for
                // adUnionId, the catch below logs the exception and checkBiddingPriceRetry is not
                // reached.
                this.task.contextUtil.requestHighPriorityAd(this.task.slot.getSlotId(), true, unionRewardVideoAd.getAdInfo(this.adUnionId).getCpm());
            }
            // This runs for both retry and non-retry tasks, after the ad is cached.
            this.task.contextUtil.checkBiddingPriceRetry(this.task.checkTime, unionRewardVideoAd, 3);
        } catch (Exception e) {
            BLogger.e("HIGH_LOG", "高价 isRetry=" + this.task.isRetry + " 激励视频缓存异常: " + e.getMessage());
        }
    }

    @Override
    public void onError(int i, String str) {
        BLogger.e("HIGH_LOG", "高价 缓存激励视频失败: " + str + " 是否进行重试" + (!this.task.isRetry));
        if (!this.task.isRetry) {
            // Passing "0" as the cpm keeps the follow-up request going on a first pass even when
            // nothing was loaded.
            this.task.contextUtil.requestHighPriorityAd(this.task.slot.getSlotId(), true, "0");
        }
    }
}
