/*
 * Handles the result of a waterfall interstitial preload for the task's slot. Loaded ads join the
 * slot's interaction cache, which is then re-sorted. Both outcomes call retryInteractionAd with a
 * waterfall sort value, and an error passes "-1".
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.Collections;
import java.util.List;

class U3c182Closure24x1 implements UnionInteractionAd.UnionInteractionAdListener {
    final InterstitialPreloadTask task;

    U3c182Closure24x1(InterstitialPreloadTask task) {
        this.task = task;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        // 广告请求错误
        BLogger.e("UAD_LOG", "缓存插屏广告失败 " + errCode + " : " + errMsg);
        task.manager.retryInteractionAd(task.slot.getSlotId(), "-1");
    }

    @Override
    public void onLoad(List<UnionInteractionAd> ad) {
        // If the list or its first ad is null, or the slot has no cache list yet, nothing is
        // cached and no retry is requested. This listener never creates that cache list.
        if (ad == null || ad.get(0) == null || WaterfallAdManager.interactionAdCache.get(task.slot.getSlotId()) == null) {
            return;
        }
        for (int i = 0; i < ad.size(); i++) {
            WaterfallAdManager.interactionAdCache.get(task.slot.getSlotId()).add(ad.get(i));
        }
        Collections.sort(WaterfallAdManager.interactionAdCache.get(task.slot.getSlotId()), new ComparatorSort());
        BLogger.d("UAD_LOG", "缓存瀑布流插屏广告成功 size = " + WaterfallAdManager.interactionAdCache.get(task.slot.getSlotId()).size());
        BLogger.d("UAD_LOG", "缓存瀑布流插屏广告成功 当前cpm = " + WaterfallAdManager.interactionAdCache.get(task.slot.getSlotId()).get(0).getCpm());
        // The sort value comes from the first ad of the incoming list, not from the head of the
        // re-sorted cache.
        task.manager.retryInteractionAd(task.slot.getSlotId(), ad.get(0).getWfSort());
    }
}
