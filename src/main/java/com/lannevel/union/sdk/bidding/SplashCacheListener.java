/*
 * Records the outcome of one splash bidding load. Every outcome, whether timeout, error or load,
 * increments the shared counter and then calls checkSplashCallback with the total and the current
 * count. A loaded ad is first added to WaterfallAdManager.splashAdBackupCache and the list is
 * sorted with ComparatorSort, so the check sees it.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SplashCacheListener implements UnionSplashAd.UnionSplashAdListener {
    /**
     * The clone made by SplashBiddingTask, whose slot id keys the cache.
     */
    final UnionAdSlot slot;
    final SplashBiddingTask task;

    SplashCacheListener(SplashBiddingTask task, UnionAdSlot slot) {
        this.task = task;
        this.slot = slot;
    }

    @Override
    public void onTimeout() {
        BLogger.d("UAD_LOG", "开屏bidding广告超时 unitId:" + slot.getUnitId());
        // Counts as finished, like an error. For example, with a total of 3, two loads and one
        // timeout make the last check see 3.
        task.counter.incrementAndGet();
        task.contextUtil.checkSplashCallback(slot.getSlotId(), task.listener, task.total, task.counter.get());
    }

    @Override
    public void onError(int code, String message) {
        task.counter.incrementAndGet();
        task.contextUtil.checkSplashCallback(slot.getSlotId(), task.listener, task.total, task.counter.get());
    }

    @Override
    public void onLoad(UnionSplashAd splashAd) {//广告成功load
        task.counter.incrementAndGet();
        // The first ad creates the slot's list; later ads are appended. The sort runs in both
        // cases.
        if (!WaterfallAdManager.splashAdBackupCache.containsKey(slot.getSlotId())) {
            List<UnionSplashAd> rvl = new ArrayList<>();
            rvl.add(splashAd);
            WaterfallAdManager.splashAdBackupCache.put(slot.getSlotId(), rvl);
        } else {
            WaterfallAdManager.splashAdBackupCache.get(slot.getSlotId()).add(splashAd);
        }
        Collections.sort(WaterfallAdManager.splashAdBackupCache.get(slot.getSlotId()), new ComparatorSort());
        BLogger.d("UAD_LOG", "缓存开屏bidding广告成功 size = " + WaterfallAdManager.splashAdBackupCache.get(slot.getSlotId()).size());
        // Called after caching, so the check can pick up this ad for the slot.
        task.contextUtil.checkSplashCallback(slot.getSlotId(), task.listener, task.total, task.counter.get());
    }

    @Override
    public void onZoomOut() {
    }

    @Override
    public boolean isSupportZoomOut() {
        return false;
    }
}
