/*
 * Builds the high-price waterfall for a slot and starts a concurrent preload against it. It uses
 * the same non-empty and si check as the retry task, then asks AdCacheUtils.getHighOffset for an
 * offset from time and the waterfall. It copies entries 0 through that offset into
 * highWaterfallSoCache, resets the slot's preload retry count to 0, and launches
 * preloadRewardVideoConcurrently with the two Wf listeners. isRetry and checkTime are read only by
 * those listeners.
 */
package com.lannevel.union.sdk.bidding;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.List;
import java.util.Vector;

class WfCacheRequestTask implements Runnable {
    final WaterfallAdManager contextUtil;
    /**
     * checkTime goes to checkBiddingPriceRetry in WfRewardCacheListener, while time only feeds the
     * offset calculation.
     */
    final long checkTime;
    final boolean isRetry;
    final UnionAdSlot slot;
    final long time;

    WfCacheRequestTask(WaterfallAdManager contextUtil, UnionAdSlot unionAdSlot, long j, boolean z, long j2) {
        this.contextUtil = contextUtil;
        this.slot = unionAdSlot;
        this.time = j;
        this.isRetry = z;
        this.checkTime = j2;
    }

    @Override
    public void run() {
        List wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(this.slot.getSlotId());
        boolean z = wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(((AdSetting.Data.As.Wf.So) wfSoList.get(0)).getSi());
        BLogger.d("HIGH_LOG", "高价请求：isWfReq " + z);
        if (z) {
            int highOffset = AdCacheUtils.getHighOffset(this.time, wfSoList);
            BLogger.d("HIGH_LOG", "从顶部到第" + highOffset + "层进行高价请求");
            // The list is cleared even when the offset turns out negative, so a negative offset
            // leaves an empty list and starts no preload.
            if (WaterfallAdManager.highWaterfallSoCache.containsKey(this.slot.getSlotId())) {
                WaterfallAdManager.highWaterfallSoCache.get(this.slot.getSlotId()).clear();
            } else {
                WaterfallAdManager.highWaterfallSoCache.put(this.slot.getSlotId(), new Vector<>());
            }
            if (highOffset >= 0) {
                // clamp the offset to the last layer of the waterfall
                if (highOffset + 1 > wfSoList.size()) {
                    // For example, offset 5 over 3 entries becomes 2, so the loop below copies all
                    // 3.
                    highOffset = wfSoList.size() - 1;
                }
                for (int i = 0; i < highOffset + 1; i++) {
                    ((Vector) WaterfallAdManager.highWaterfallSoCache.get(this.slot.getSlotId())).add(wfSoList.get(i));
                }
                String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
                // The retry count is reset only when a preload is actually launched.
                WaterfallAdManager.preloadRetryCountMap.put(this.slot.getSlotId(), 0);
                BLogger.d("HIGH_LOG", "高价 isRetry=" + this.isRetry + " slotId=" + this.slot.getSlotId() + " wfList.size= " + WaterfallAdManager.highWaterfallSoCache.get(Long.valueOf(this.slot.getSlotId())).size());
                this.contextUtil.preloadRewardVideoConcurrently(this.slot, new WfRewardCacheListener(this, adUnionId), new WfFullScreenCacheListener(this, wfSoList), true);
            }
        }
    }
}
