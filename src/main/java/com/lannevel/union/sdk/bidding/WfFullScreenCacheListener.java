/*
 * Collects full-screen ads loaded by WfCacheRequestTask's high-price preload into the slot's list
 * in highFullScreenVideoAdCache, keeping it ordered with FullComparatorSort, and logs the cache
 * size and the waterfall length. Errors are only logged. Neither callback reports the slot or
 * makes a follow-up request.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class WfFullScreenCacheListener implements UnionFullScreenVideoAd.UnionFullScreenVideoAdListener {
    final WfCacheRequestTask task;
    /**
     * The waterfall list is used only for logging its size.
     */
    final List wfSoList;

    WfFullScreenCacheListener(WfCacheRequestTask wfCacheRequestTask, List list) {
        this.task = wfCacheRequestTask;
        this.wfSoList = list;
    }

    @Override
    public void onLoad(UnionFullScreenVideoAd unionFullScreenVideoAd) {
        try {
            BLogger.e("HIGH_LOG", "高价 缓存全屏视频成功 unitId=" + unionFullScreenVideoAd.getId());
            // The list is sorted only when appending; a new single-element list needs no sort.
            if (WaterfallAdManager.highFullScreenVideoAdCache.containsKey(this.task.slot.getSlotId())) {
                WaterfallAdManager.highFullScreenVideoAdCache.get(this.task.slot.getSlotId()).add(unionFullScreenVideoAd);
                Collections.sort(WaterfallAdManager.highFullScreenVideoAdCache.get(Long.valueOf(this.task.slot.getSlotId())), new FullComparatorSort());
            } else {
                List<UnionFullScreenVideoAd> arrayList = new ArrayList<>();
                arrayList.add(unionFullScreenVideoAd);
                WaterfallAdManager.highFullScreenVideoAdCache.put(this.task.slot.getSlotId(), arrayList);
            }
            BLogger.d("HIGH_LOG", "高价 瀑布流全屏视频缓存广告位 " + this.task.slot.getSlotId() + " 缓存大小 " + WaterfallAdManager.highFullScreenVideoAdCache.get(Long.valueOf(this.task.slot.getSlotId())).size());
            BLogger.d("HIGH_LOG", "高价 wfSoList.size= " + this.wfSoList.size());
        } catch (Exception e) {
            BLogger.e("HIGH_LOG", "高价 全屏视频缓存异常: " + e.getMessage());
        }
    }

    @Override
    public void onError(int i, String str) {
        BLogger.e("HIGH_LOG", "高价 缓存全屏视频失败: " + str);
    }
}
