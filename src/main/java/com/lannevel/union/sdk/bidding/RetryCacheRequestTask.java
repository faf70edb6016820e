/*
 * Rebuilds the retry waterfall for a slot and starts a concurrent reward and full-screen preload
 * against it. It reads the slot's waterfall entries from the ADX manager and goes on only if the
 * list is non-empty and its first entry has a non-empty si. It then fills retryWaterfallSoCache
 * with the top entries down to the layer, marks the slot as preloading and sets its retry count to
 * 1. Finally it hands listeners built on this task to preloadRewardVideoConcurrently, and those
 * listeners read slot, time and contextUtil from here.
 */
package com.lannevel.union.sdk.bidding;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.List;
import java.util.Vector;

class RetryCacheRequestTask implements Runnable {
    final WaterfallAdManager contextUtil;
    final String layer;
    final UnionAdSlot slot;
    final long time;

    RetryCacheRequestTask(WaterfallAdManager contextUtil, String str, UnionAdSlot unionAdSlot, long j) {
        this.contextUtil = contextUtil;
        this.layer = str;
        this.slot = unionAdSlot;
        this.time = j;
    }

    @Override
    public void run() {
        BLogger.d("UAD_LOG", "从顶部到第" + this.layer + "层重试");
        List wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(this.slot.getSlotId());
        boolean z = wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(((AdSetting.Data.As.Wf.So) wfSoList.get(0)).getSi());
        if (z) {
            // An existing Vector is cleared rather than replaced, so entries from an earlier retry
            // do not carry over.
            if (WaterfallAdManager.retryWaterfallSoCache.containsKey(this.slot.getSlotId())) {
                WaterfallAdManager.retryWaterfallSoCache.get(this.slot.getSlotId()).clear();
            } else {
                WaterfallAdManager.retryWaterfallSoCache.put(this.slot.getSlotId(), new Vector<>());
            }
            // a layer of -1 means the whole waterfall
            int parseInt = Integer.parseInt(this.layer) + 1;
            // For example, layer "2" gives 3 entries and "-1" gives 0, which becomes the full
            // size. Integer.parseInt throws on a non-numeric layer, and nothing here catches it.
            if (parseInt == 0) {
                parseInt = wfSoList.size();
            }
            for (int i = 0; i < parseInt; i++) {
                // A count deeper than the waterfall copies only what exists, so layer "9" over 4
                // entries copies 4.
                if (i < wfSoList.size()) {
                    ((Vector) WaterfallAdManager.retryWaterfallSoCache.get(this.slot.getSlotId())).add(wfSoList.get(i));
                }
            }
            BLogger.d("UAD_LOG", "重试 slotId=" + this.slot.getSlotId() + " wfList.size= " + WaterfallAdManager.retryWaterfallSoCache.get(Long.valueOf(this.slot.getSlotId())).size());
            // The flag set here is cleared by RetryRewardCacheListener on both load and error.
            WaterfallAdManager.preloadingStateMap.put(this.slot.getSlotId(), Boolean.valueOf(true));
            this.slot.setRty_cn(1);
            this.contextUtil.preloadRewardVideoConcurrently(this.slot, new RetryRewardCacheListener(this), new RetryFullScreenCacheListener(this, wfSoList), true);
        }
    }
}
