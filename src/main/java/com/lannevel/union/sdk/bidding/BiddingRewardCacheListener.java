/*
 * Handles the result of a bidding reward-video cache request for one slot. On load it marks the
 * ad's info for adUnionId as bidding, adds the ad to the slot's list in
 * WaterfallAdManager.biddingRewardVideoAdCache and keeps that list ordered with ComparatorSort.
 * Unless the owning task is a retry, it then asks the task's manager for a high-priority ad priced
 * at this ad's cpm. The task's retry flag otherwise only changes the log text, and failures are
 * only logged.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class BiddingRewardCacheListener implements UnionRewardVideoAd.UnionRewardVideoAdListener {
    /**
     * Only two members of the task are read here: retry, which picks the log text and gates the
     * follow-up request, and manager, which receives that request.
     */
    final U3c182Closure15 task;
    final String adUnionId;
    final UnionAdSlot slot;

    BiddingRewardCacheListener(U3c182Closure15 biddingCacheRequestTask, UnionAdSlot unionAdSlot, String str) {
        this.task = biddingCacheRequestTask;
        this.slot = unionAdSlot;
        this.adUnionId = str;
    }

    @Override
    public void onLoad(UnionRewardVideoAd unionRewardVideoAd) {
        try {
            BLogger.e("UAD_BIDDING_LOG", this.task.retry ? Thread.currentThread().getName() + " slotId=" + this.slot.getSlotId() + " 重试缓存bidding激励视频成功 cpm=" + unionRewardVideoAd.getCpm() + " unitId=" + (unionRewardVideoAd.getAdInfo(this.adUnionId) != null ? unionRewardVideoAd.getAdInfo(this.adUnionId).getUnitId() : null) : Thread.currentThread().getName() + " slotId=" + this.slot.getSlotId() + " 缓存bidding激励视频成功 cpm=" + unionRewardVideoAd.getCpm() + " unitId=" + (unionRewardVideoAd.getAdInfo(this.adUnionId) != null ? unionRewardVideoAd.getAdInfo(this.adUnionId).getUnitId() : null));
            if (unionRewardVideoAd.getAdInfo(this.adUnionId) != null) {
                unionRewardVideoAd.getAdInfo(this.adUnionId).setBidding(true);
            }
            // The list is re-sorted only when appending; a new single-element list needs no sort.
            if (WaterfallAdManager.biddingRewardVideoAdCache.containsKey(this.slot.getSlotId())) {
                WaterfallAdManager.biddingRewardVideoAdCache.get(this.slot.getSlotId()).add(unionRewardVideoAd);
                Collections.sort(WaterfallAdManager.biddingRewardVideoAdCache.get(Long.valueOf(this.slot.getSlotId())), new ComparatorSort());
            } else {
                List<UnionRewardVideoAd> arrayList = new ArrayList<>();
                arrayList.add(unionRewardVideoAd);
                WaterfallAdManager.biddingRewardVideoAdCache.put(this.slot.getSlotId(), arrayList);
            }
            // The follow-up request is made only on a first pass, so a load from a retry does not
            // start another high-priority round.
            if (!this.task.retry) {
                this.task.manager.requestHighPriorityAd(this.slot.getSlotId(), false, unionRewardVideoAd.getCpm());
            }
            BLogger.d("UAD_BIDDING_LOG", this.task.retry ? "bidding重试激励视频缓存广告位 " + this.slot.getSlotId() + " 缓存大小 " + WaterfallAdManager.biddingRewardVideoAdCache.get(Long.valueOf(this.slot.getSlotId())).size() : "bidding激励视频缓存广告位 " + this.slot.getSlotId() + " 缓存大小 " + WaterfallAdManager.biddingRewardVideoAdCache.get(Long.valueOf(this.slot.getSlotId())).size());
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "bidding激励视频缓存异常: " + e.getMessage());
        }
    }

    @Override
    public void onError(int i, String str) {
        // A failure leaves the bidding cache and the manager untouched.
        BLogger.e("UAD_BIDDING_LOG", this.slot.getSlotId() + ":bidding缓存激励视频失败: " + str);
    }
}
