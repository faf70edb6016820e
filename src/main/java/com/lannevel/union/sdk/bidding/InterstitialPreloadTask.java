package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

class InterstitialPreloadTask implements Runnable {
    final ContextUtil contextUtil;
    final UnionAdSlot slot;
    final List wfList;

    InterstitialPreloadTask(ContextUtil contextUtil, UnionAdSlot slot, List wfList) {
        this.contextUtil = contextUtil;
        this.slot = slot;
        this.wfList = wfList;
    }

    @Override
    public void run() {
        if (!AdCacheUtils.isInteractionCacheFull(slot)) {
            return;
        }
        BLogger.d("UAD_LOG", "插屏wfList.size=" + wfList.size());
        if (!ContextUtil.interactionAdCache.containsKey(slot.getSlotId())) {//设置一个slotid对应插屏广告集合
            ContextUtil.interactionAdCache.put(slot.getSlotId(), new ArrayList<>());
        }
        U3c182Closure24x1 interstitialPreloadListener = new U3c182Closure24x1(this);
        Executors.newFixedThreadPool(1).submit(new InterstitialPreloadRunnable(this, interstitialPreloadListener));
    }
}
