/*
 * Loads one splash ad for a single entry of a bso list. It clones the slot and calls
 * loadSplashByBso with a SplashCacheListener. The shared counter, the total and the caller's
 * listener travel with the task so that SplashCacheListener can track how many loads have
 * finished.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class SplashBiddingTask implements Runnable {
    final WaterfallAdManager contextUtil;
    final UnionAdSlot slot;
    final List bsoList;
    /**
     * Position in bsoList this task loads; each task of a round is expected to have its own index.
     */
    final int index;
    final AtomicInteger counter;
    final UnionSplashAd.UnionSplashAdListener listener;
    final int total;
    final long timeout;

    SplashBiddingTask(WaterfallAdManager contextUtil, UnionAdSlot slot, List bsoList, int index, AtomicInteger counter, UnionSplashAd.UnionSplashAdListener listener, int total, long timeout) {
        this.contextUtil = contextUtil;
        this.slot = slot;
        this.bsoList = bsoList;
        this.index = index;
        this.counter = counter;
        this.listener = listener;
        this.total = total;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        try {
            // The clone gives each concurrent load its own slot, so loads do not write into one
            // shared slot.
            UnionAdSlot adSlotClone = slot.clone();
            contextUtil.loadSplashByBso(adSlotClone, (AdSetting.Data.As.Wf.Bso) bsoList.get(index), new SplashCacheListener(this, adSlotClone), timeout);
        } catch (Exception ignored) {
        }
    }
}
