/*
 * Receives the outcome of one 06-scene rewarded-video preload for a slot and stores loaded ads in
 * the manager's shared per-slot reward cache. Both callbacks first clear the manager's
 * otherRewardPreloading flag. When the owning task is not a retry, both then ask the manager for
 * another preload through preloadRewardByOtherAd(0L, true). A retry task requests nothing further
 * from here.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class RewardPreloadListener implements UnionRewardVideoAd.UnionRewardVideoAdListener {
    final U3c182Closure17 task;

    final UnionAdSlot slot;

    RewardPreloadListener(U3c182Closure17 task, UnionAdSlot slot) {
        this.task = task;
        this.slot = slot;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        // 广告请求错误
        BLogger.e("UAD_LOG", slot.getSlotId() + ":06场景缓存激励视频失败: " + errMsg);
        task.manager.otherRewardPreloading = false;
        if (!task.retry) {
            task.manager.preloadRewardByOtherAd(0L, true);
        }
    }

    @Override
    public void onLoad(UnionRewardVideoAd rewardVideoAd) {
        try {
            task.manager.otherRewardPreloading = false;
            String ADX_ACCOUNT = AdTool.getAdTool().getAdxManager().getAdUnionId();
            BLogger.e("UAD_LOG", task.retry ? Thread.currentThread().getName() + " slotId=" + slot.getSlotId() +
                    " 重试缓存06场景广告成功 cpm=" + rewardVideoAd.getCpm() + " unitId=" + (rewardVideoAd.getAdInfo(ADX_ACCOUNT) != null ? rewardVideoAd.getAdInfo(ADX_ACCOUNT).getUnitId() : null) :
                    Thread.currentThread().getName() + " slotId=" + slot.getSlotId() + " 缓存06场景广告成功 cpm=" + rewardVideoAd.getCpm() + " unitId=" + (rewardVideoAd.getAdInfo(ADX_ACCOUNT) != null ? rewardVideoAd.getAdInfo(ADX_ACCOUNT).getUnitId() : null));
            // For a slot seen before, the ad is appended and the slot's list is re-sorted with
            // ComparatorSort. The slot's first ad starts a one-element list, which needs no sort.
            if (WaterfallAdManager.rewardVideoAdCache.containsKey(slot.getSlotId())) {
                WaterfallAdManager.rewardVideoAdCache.get(slot.getSlotId()).add(rewardVideoAd);
                Collections.sort(WaterfallAdManager.rewardVideoAdCache.get(slot.getSlotId()), new ComparatorSort());
            } else {
                List<UnionRewardVideoAd> tempList = new ArrayList<>();
                tempList.add(rewardVideoAd);
                WaterfallAdManager.rewardVideoAdCache.put(slot.getSlotId(), tempList);
            }
            // The slot's cache list exists here, whichever branch above ran, so the size lookup
            // does not hit a missing key.
            BLogger.d("UAD_LOG", task.retry ? "重试缓存06场景广告位 " + this.slot.getSlotId() + " 缓存大小 " + WaterfallAdManager.rewardVideoAdCache.get(this.slot.getSlotId()).size() : "缓存06场景广告位 " + this.slot.getSlotId() + " 缓存大小 " + WaterfallAdManager.rewardVideoAdCache.get(this.slot.getSlotId()).size());
            if (!task.retry) {
                task.manager.preloadRewardByOtherAd(0L, true);
            }
        } catch (Exception e) {
            // An exception in the logging or caching steps lands here. For a non-retry task it
            // also skips the follow-up preload request.
            BLogger.e("UAD_LOG", "缓存06场景广告位异常: " + e.getMessage());
        }
    }
}
