/*
 * Collects the result of one splash source in a multi-source splash load. Every outcome (error,
 * load or timeout) bumps the counter shared through the task. It then passes that count and the
 * expected total to checkSplashCallback, which decides when to answer the caller's listener. A
 * loaded ad is first added to the slot's splash cache, and the cache list is re-sorted.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class SplashLoadListener implements UnionSplashAd.UnionSplashAdListener {
    final U3c182Closure23 task;
    final UnionAdSlot slot;

    SplashLoadListener(U3c182Closure23 task, UnionAdSlot slot) {
        this.task = task;
        this.slot = slot;
    }

    @Override
    public boolean isSupportZoomOut() {
        // Zoom-out is not offered for these ads, which matches the empty onZoomOut below.
        return false;
    }

    @Override
    public void onZoomOut() {
    }

    @Override
    public void onError(int errCode, String errMsg) {
        // 广告请求错误
        task.finished.incrementAndGet();
        task.manager.checkSplashCallback(slot.getSlotId(), task.listener, task.total, task.finished.get());
    }

    @Override
    public void onLoad(UnionSplashAd splashAd) {
        if (!WaterfallAdManager.splashAdCache.containsKey(slot.getSlotId())) {
            List<UnionSplashAd> tempList = new ArrayList<>();
            tempList.add(splashAd);
            WaterfallAdManager.splashAdCache.put(slot.getSlotId(), tempList);
        } else {
            WaterfallAdManager.splashAdCache.get(slot.getSlotId()).add(splashAd);
        }
        // The sort runs on both branches, including a new one-element list, so the cache is in
        // ComparatorSort order after every insert.
        Collections.sort(WaterfallAdManager.splashAdCache.get(slot.getSlotId()), new ComparatorSort());
        BLogger.d("UAD_LOG", "缓存开屏瀑布流广告成功 size = " + WaterfallAdManager.splashAdCache.get(slot.getSlotId()).size());
        task.finished.incrementAndGet();
        task.manager.checkSplashCallback(slot.getSlotId(), task.listener, task.total, task.finished.get());
    }


    @Override
    public void onTimeout() {
        task.finished.incrementAndGet();
        task.manager.checkSplashCallback(slot.getSlotId(), task.listener, task.total, task.finished.get());
    }
}
