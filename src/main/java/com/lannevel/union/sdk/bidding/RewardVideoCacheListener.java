/*
 * Handles reward video results from BiddingRequestTask's new-bidding requests. A loaded ad's
 * AdInfo for the given union id is marked as a successful bid, if that AdInfo exists. The ad is
 * then added to WaterfallAdManager.highRewardVideoAdCache, sorted with ComparatorSort. On a
 * first-round request, the ad's cpm is passed to requestHighPriorityAd; on a retry, the ad is only
 * cached and logged.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class RewardVideoCacheListener implements UnionRewardVideoAd.UnionRewardVideoAdListener {
    final UnionAdSlot slot;
    /**
     * Key for getAdInfo; when no AdInfo is found, the unit id logs as null and no bid-success mark
     * is set.
     */
    final String adUnionId;
    /**
     * Gives access to retry and to the WaterfallAdManager that owns requestHighPriorityAd.
     */
    final BiddingRequestTask task;

    RewardVideoCacheListener(BiddingRequestTask task, UnionAdSlot slot, String adUnionId) {
        this.task = task;
        this.slot = slot;
        this.adUnionId = adUnionId;
    }

    @Override
    public void onError(int code, String message) {
        // Only logs; no cache or state changes on failure.
        BLogger.e("UAD_BIDDING_NEW_LOG", slot.getSlotId() + ":bidding缓存激励视频失败: " + message);
    }

    @Override
    public void onLoad(UnionRewardVideoAd rewardVideoAd) {//加载成功返回
        try {
            BLogger.e("UAD_BIDDING_NEW_LOG", task.retry ? (Thread.currentThread().getName() + " slotId=" + slot.getSlotId() + " 重试缓存bidding激励视频成功 cpm=" + rewardVideoAd.getCpm() + " unitId=" + (rewardVideoAd.getAdInfo(adUnionId) != null ? rewardVideoAd.getAdInfo(adUnionId).getUnitId() : null)) : (Thread.currentThread().getName() + " slotId=" + slot.getSlotId() + " 缓存bidding激励视频成功 cpm=" + rewardVideoAd.getCpm() + " unitId=" + (rewardVideoAd.getAdInfo(adUnionId) != null ? rewardVideoAd.getAdInfo(adUnionId).getUnitId() : null)));
            // getAdInfo is called again rather than stored, so the null check and the setter each
            // do their own lookup.
            if (rewardVideoAd.getAdInfo(adUnionId) != null) {
                rewardVideoAd.getAdInfo(adUnionId).setBidSuccess(true);
            }
            // An existing list gets the ad appended and is re-sorted. The first ad creates a
            // single-element list.
            if (WaterfallAdManager.highRewardVideoAdCache.containsKey(slot.getSlotId())) {
                WaterfallAdManager.highRewardVideoAdCache.get(slot.getSlotId()).add(rewardVideoAd);
                Collections.sort(WaterfallAdManager.highRewardVideoAdCache.get(slot.getSlotId()), new ComparatorSort());
            } else {
                List<UnionRewardVideoAd> rvl = new ArrayList<>();
                rvl.add(rewardVideoAd);
                WaterfallAdManager.highRewardVideoAdCache.put(slot.getSlotId(), rvl);
            }
            // Only non-retry loads call requestHighPriorityAd with this ad's cpm. A retry load
            // therefore never starts a further high-priority request.
            if (!task.retry) {
                task.contextUtil.requestHighPriorityAd(slot.getSlotId(), false, rewardVideoAd.getCpm());
                BLogger.d("UAD_BIDDING_NEW_LOG", "bidding新队列激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + WaterfallAdManager.highRewardVideoAdCache.get(slot.getSlotId()).size());
            } else {
                BLogger.d("UAD_BIDDING_NEW_LOG", "bidding新队列激励视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + WaterfallAdManager.highRewardVideoAdCache.get(slot.getSlotId()).size());
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_NEW_LOG", "bidding新队列激励视频缓存异常: " + e.getMessage());
        }
    }
}
