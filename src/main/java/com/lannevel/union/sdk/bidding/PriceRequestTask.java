/*
 * Starts a price-waterfall preload for one slot. It copies the top entries of the slot's waterfall
 * So list into WaterfallAdManager.biddingWaterfallSoCache, then flags the slot as loading and
 * resets its retry count. It then calls preloadRewardVideoConcurrently with
 * PriceRewardVideoListener and PriceFullScreenListener. Those listeners keep a reference to this
 * task for slot and requestTime.
 */
package com.lannevel.union.sdk.bidding;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;

import java.util.List;
import java.util.Vector;

class PriceRequestTask implements Runnable {
    final WaterfallAdManager contextUtil;
    final UnionAdSlot slot;
    /**
     * Passed to AdCacheUtils.getBiddingOffset here and later to checkBiddingPriceRetry by
     * PriceRewardVideoListener.
     */
    final long requestTime;

    //线程构造方法，UnionAdSlot slot 是请求广告的参数
    PriceRequestTask(WaterfallAdManager contextUtil, UnionAdSlot slot, long requestTime) {
        this.contextUtil = contextUtil;
        this.slot = slot;
        this.requestTime = requestTime;
    }

    @Override
    public void run() {

        List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(slot.getSlotId());
        // Proceeds only when the list is non-null and non-empty and its first entry has a
        // non-empty Si; otherwise run does nothing.
        boolean hasBid = wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(((AdSetting.Data.As.Wf.So) wfSoList.get(0)).getSi());
        if (hasBid) {
            int offset = AdCacheUtils.getBiddingOffset(requestTime, wfSoList);
            BLogger.d("UAD_LOG", "从顶部到第" + offset + "层进行竞价请求");
            // The per-slot Vector is created or cleared before the offset check, so a negative
            // offset leaves the slot with an empty list.
            if (!WaterfallAdManager.biddingWaterfallSoCache.containsKey(slot.getSlotId())) {
                WaterfallAdManager.biddingWaterfallSoCache.put(slot.getSlotId(), new Vector<>());
            } else {
                WaterfallAdManager.biddingWaterfallSoCache.get(slot.getSlotId()).clear();
            }

            // A negative offset returns before the loading flag is set and before any request is
            // sent.
            if (offset < 0) {
                return;
            } else if (offset + 1 > wfSoList.size()) {
                // Clamps to the last index. For example, an offset of 5 with 3 entries becomes 2,
                // and the loop copies indices 0 to 2.
                offset = wfSoList.size() - 1;
            }

            for (int i = 0; i < offset + 1; i++) {
                WaterfallAdManager.biddingWaterfallSoCache.get(slot.getSlotId()).add(wfSoList.get(i));//slotId对应的广告集合放到biddingWaterfallSoCache
            }

            BLogger.d("UAD_LOG", "竞价 slotId=" + slot.getSlotId() + " wfList.size= " + WaterfallAdManager.biddingWaterfallSoCache.get(slot.getSlotId()).size());
            // The flag and retry count are set before the preload starts. PriceRewardVideoListener
            // sets the flag back to false on load or error.
            WaterfallAdManager.preloadingStateMap.put(slot.getSlotId(), true);//标记该广告位正在加载
            WaterfallAdManager.preloadRetryCountMap.put(slot.getSlotId(), 0);

            PriceRewardVideoListener priceRewardVideoListener = new PriceRewardVideoListener(this);
            PriceFullScreenListener priceFullScreenListener = new PriceFullScreenListener(this, wfSoList);
            contextUtil.preloadRewardVideoConcurrently(slot, priceRewardVideoListener, priceFullScreenListener,true);
        }
    }
}
