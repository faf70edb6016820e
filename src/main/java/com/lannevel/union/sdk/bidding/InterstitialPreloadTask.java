/*
 * Makes sure the slot has a list in WaterfallAdManager.interactionAdCache, then hands interstitial
 * loading to InteractionDispatchTask on its own single-thread executor. The list is created before
 * dispatch, so the dispatched work finds it present.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class InterstitialPreloadTask implements Runnable {
    final WaterfallAdManager manager;
    final UnionAdSlot slot;
    final List list;

    InterstitialPreloadTask(WaterfallAdManager contextUtil, UnionAdSlot slot, List wfList) {
        this.manager = contextUtil;
        this.slot = slot;
        this.list = wfList;
    }

    @Override
    public void run() {
        // Continues only when AdCacheUtils.isInteractionCacheFull reports true for this slot;
        // otherwise nothing is dispatched.
        if (!AdCacheUtils.isInteractionCacheFull(slot)) {
            return;
        }
        BLogger.d("UAD_LOG", "插屏wfList.size=" + list.size());
        if (!WaterfallAdManager.interactionAdCache.containsKey(slot.getSlotId())) {//设置一个slotid对应插屏广告集合
            WaterfallAdManager.interactionAdCache.put(slot.getSlotId(), new ArrayList<>());
        }
        U3c182Closure24x1 interstitialPreloadListener = new U3c182Closure24x1(this);
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.submit(new InteractionDispatchTask(this, interstitialPreloadListener));
        // shutdown lets the submitted task finish but refuses new work. Each run creates and
        // discards its own executor.
        executor.shutdown();
    }
}
