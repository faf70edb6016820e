/*
 * Loads one splash source, picked by index from the source list, on a clone of the request slot.
 * SplashLoadListener reports the result back to the manager. That listener uses the finished
 * counter and the total to track how many sources have answered.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class U3c182Closure23 implements Runnable {
    final WaterfallAdManager manager;

    final UnionAdSlot slot;
    final List soList;
    final int index;
    final AtomicInteger finished;
    final UnionSplashAd.UnionSplashAdListener listener;
    final int total;
    final long timeout;

    U3c182Closure23(WaterfallAdManager manager, UnionAdSlot slot, List soList, int index, AtomicInteger finished, UnionSplashAd.UnionSplashAdListener listener, int total, long timeout) {
        this.manager = manager;
        this.slot = slot;
        this.soList = soList;
        this.index = index;
        this.finished = finished;
        this.listener = listener;
        this.total = total;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        try {
            // Cloning means the request slot held in this task is not the object handed to the
            // load.
            UnionAdSlot currentSlot = this.slot.clone();
            manager.loadSplashBySo(currentSlot, (AdSetting.Data.As.Wf.So) soList.get(index), new SplashLoadListener(this, currentSlot), timeout);
        } catch (Exception ignored) {
        }
    }
}
