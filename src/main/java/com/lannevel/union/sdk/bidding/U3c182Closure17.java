/*
 * Prepares and starts the 06-scene rewarded and full-screen video preload for one slot. run()
 * refills the manager's per-slot list of other-waterfall sources from otherAds, capped by the
 * manager's end sort for the slot. It resets the slot's preload retry count to 0 and then calls
 * preloadRewardVideoConcurrently. Rewarded results go to RewardPreloadListener, and full-screen
 * results are cached in fullScreenVideoAdCache.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

class U3c182Closure17 implements Runnable {
    final WaterfallAdManager manager;

    final long slotId;
    final List<AdSetting.Data.As.Wf.So> otherAds;
    /**
     * RewardPreloadListener also reads this flag: a non-retry task there asks for the next
     * preload, and a retry task does not.
     */
    final boolean retry;

    U3c182Closure17(WaterfallAdManager manager, long slotId, List<AdSetting.Data.As.Wf.So> otherAds, boolean retry) {
        this.manager = manager;
        this.slotId = slotId;
        this.otherAds = otherAds;
        this.retry = retry;
    }

    @Override
    public void run() {
        UnionAdSlot slot = new UnionAdSlot.Builder()
                .setSlotId(slotId)
                .setAdCount(1).build();

        // An existing Vector for the slot is emptied and reused, not replaced, so any other holder
        // of that list sees it cleared.
        if (WaterfallAdManager.otherWaterfallSoCache.containsKey(slot.getSlotId())) {
            WaterfallAdManager.otherWaterfallSoCache.get(slot.getSlotId()).clear();
        } else {
            WaterfallAdManager.otherWaterfallSoCache.put(slot.getSlotId(), new Vector());
        }
        int otherAdOffset = manager.getOtherWfEndSort(slot.getSlotId());
        BLogger.d("UAD_LOG", "otherAdOffset= " + otherAdOffset);
        // A zero or positive offset copies min(offset, otherAds.size()) entries, and a negative
        // offset copies all of them. For example, offset 5 with 3 ads copies 3, offset 2 with 3
        // ads copies the first 2, offset 0 copies none, and -1 copies all 3.
        if (otherAdOffset >= 0) {
            for (int i = 0; i < otherAdOffset; i++) {
                if (otherAdOffset > otherAds.size()) {
                    if (i < otherAds.size()) {
                        WaterfallAdManager.otherWaterfallSoCache.get(slot.getSlotId()).add(otherAds.get(i));
                    }
                } else {
                    WaterfallAdManager.otherWaterfallSoCache.get(slot.getSlotId()).add(otherAds.get(i));
                }
            }
        } else {
            for (int i = 0; i < otherAds.size(); i++) {
                WaterfallAdManager.otherWaterfallSoCache.get(slot.getSlotId()).add(otherAds.get(i));
            }
        }

        BLogger.d("UAD_LOG", "slotId=" + slot.getSlotId() + " 瀑布流缓存size= " + WaterfallAdManager.otherWaterfallSoCache.get(slot.getSlotId()).size());

        BLogger.d("UAD_LOG", retry ? "发起06场景广告重试请求:slot_id=" + slotId : "发起06场景广告请求:slot_id=" + slotId);
        if (retry) {
            slot.setRty_cn(1);
        }
        slot.setOtherAD(true);
        // The count is reset before the load starts, so retries counted for this slot begin again
        // from 0.
        WaterfallAdManager.preloadRetryCountMap.put(slot.getSlotId(), 0);
        manager.preloadRewardVideoConcurrently(slot, new RewardPreloadListener(this, slot), new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                BLogger.e("UAD_LOG", "缓存06场景全屏视频失败: " + s);
            }

            @Override
            public void onLoad(UnionFullScreenVideoAd fullAd) {
                // Full-screen ads are appended and re-sorted with FullComparatorSort, or start a
                // new list for the slot's first ad. A failure here is only logged.
                try {
                    BLogger.e("UAD_LOG", "缓存06场景全屏视频成功 cpm=" + fullAd.getCpm());
                    if (WaterfallAdManager.fullScreenVideoAdCache.containsKey(slot.getSlotId())) {
                        WaterfallAdManager.fullScreenVideoAdCache.get(slot.getSlotId()).add(fullAd);
                        Collections.sort(WaterfallAdManager.fullScreenVideoAdCache.get(slot.getSlotId()), new FullComparatorSort());
                    } else {
                        List<UnionFullScreenVideoAd> tempList = new ArrayList<>();
                        tempList.add(fullAd);
                        WaterfallAdManager.fullScreenVideoAdCache.put(slot.getSlotId(), tempList);
                    }
                    BLogger.d("UAD_LOG", "06场景全屏视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + WaterfallAdManager.fullScreenVideoAdCache.get(slot.getSlotId()).size());
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "06场景全屏视频缓存异常: " + e.getMessage());
                }
            }
        }, true);
    }
}
