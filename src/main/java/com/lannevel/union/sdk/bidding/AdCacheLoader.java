/*
 * Serves an ad that is already cached to a caller's reward-video or full-screen listener, so no
 * new load is needed. It draws on static caches in WaterfallAdManager: per-slot lists, a
 * bidding-slot list, an other-slot list, a highest-price list and a per-slot third-party bidding
 * list. Each public load method checks its cache conditions, a non-null listener and a false
 * sdkInit, then picks one ad. It copies the ad's cache time, sort, cpm and switch value onto the
 * UnionAdSlot, reports a show in most paths, calls onLoad and only then runs a removal step for
 * the cache it drew from. The private selectors compare list heads and mark a bidding or
 * other-slot winner, and each public method returns true only after handing an ad to the listener.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.Collections;

/**
 * Has only static methods and no fields of its own; every cache and list it reads or changes is a
 * static member of WaterfallAdManager and is shared by all callers.
 */
public class AdCacheLoader {

    /**
     * Ranks the head ad of up to three reward lists (requesting slot, bidding slot, other slot) by
     * appending them to WaterfallAdManager.rewardVideoAdList and sorting that list with
     * ComparatorSort. The head after sorting is returned, and if it belongs to the bidding or
     * other slot it is marked as a win with the requesting slot id as expire time. Any exception
     * is logged and the requesting slot's own head, or null, is returned instead.
     */
    private static UnionRewardVideoAd selectBestRewardAd(long slotId) {
        // Reward ads expose their info per union id, so every reward getAdInfo call passes this
        // value; full-screen ads use a no-argument getAdInfo.
        String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
        UnionRewardVideoAd ad = null;
        try {
            //将当前的slotId缓存加入排序列表
            if (WaterfallAdManager.rewardVideoAdCache.get(slotId) != null && WaterfallAdManager.rewardVideoAdCache.get(slotId).size() > 0) {
                // Only the head of each list competes; keeping it in ad makes it the fallback
                // returned if a later step throws.
                ad = WaterfallAdManager.rewardVideoAdCache.get(slotId).get(0);
                WaterfallAdManager.rewardVideoAdList.add(ad);
            }
            //将bidding缓存加入排序列表
            if (AdCacheUtils.hasBiddingRewardVideoCache()) {
                // If the bidding slot's list were missing or empty, get(0) would throw and the
                // catch would return the slot's own head instead.
                UnionRewardVideoAd biddingAd = WaterfallAdManager.rewardVideoAdCache.get(AdTool.getAdTool().getAdxManager().getBiddingSlotId()).get(0);
                WaterfallAdManager.rewardVideoAdList.add(biddingAd);
            }
            //将otherAdSlotId的缓存加入排序列表
            if (AdCacheUtils.hasOtherSlotRewardCache()) {
                long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                UnionRewardVideoAd otherAdSlotAd = WaterfallAdManager.rewardVideoAdCache.get(otherAdSlotId).get(0);
                WaterfallAdManager.rewardVideoAdList.add(otherAdSlotAd);
            }

            //将缓存的广告排序，取cpm较高的
            Collections.sort(WaterfallAdManager.rewardVideoAdList, new ComparatorSort());
            // Logging only; each candidate needs a non-null getAdInfo(adUnionId), or the
            // NullPointerException lands in the catch.
            for (int i = 0; i < WaterfallAdManager.rewardVideoAdList.size(); i++) {
                BLogger.d("UAD_LOG", WaterfallAdManager.rewardVideoAdList.get(i).getAdInfo(adUnionId).getSlotId() + " 场景cpm最高缓存信息 source=" + WaterfallAdManager.rewardVideoAdList.get(i).getAdInfo(adUnionId).getSource() + " cpm=" + WaterfallAdManager.rewardVideoAdList.get(i).getAdInfo(adUnionId).getCpm() +
                        " unitId=" + WaterfallAdManager.rewardVideoAdList.get(i).getAdInfo(adUnionId).getUnitId());
            }

            // With no candidate at all, the get(0) below throws IndexOutOfBoundsException and the
            // method returns null through the catch.
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            // A winner from the requesting slot itself gets no flag and is only logged.
            if (WaterfallAdManager.rewardVideoAdList.get(0).getAdInfo(adUnionId).getSlotId() == biddingSlotId) {
                WaterfallAdManager.rewardVideoAdList.get(0).getAdInfo(adUnionId).setWinBidding(true);
                WaterfallAdManager.rewardVideoAdList.get(0).getAdInfo(adUnionId).setExpireTime(slotId);
                BLogger.e("UAD_LOG", biddingSlotId + " 场景自有竞价成功，继续和bidding比价");
            } else if (WaterfallAdManager.rewardVideoAdList.get(0).getAdInfo(adUnionId).getSlotId() == otherAdSlotId) {
                WaterfallAdManager.rewardVideoAdList.get(0).getAdInfo(adUnionId).setOtherBidWin(true);
                WaterfallAdManager.rewardVideoAdList.get(0).getAdInfo(adUnionId).setExpireTime(slotId);
                BLogger.e("UAD_LOG", otherAdSlotId + " 场景自有竞价成功，继续和bidding比价");
            } else {
                BLogger.d("UAD_LOG",  slotId + " 场景自有竞价成功，继续和bidding比价");
            }


            // The shared list is not cleared here, so entries added by earlier calls stay in it
            // and join the next sort.
            return WaterfallAdManager.rewardVideoAdList.get(0);
        } catch (Exception ex) {
            BLogger.e("UAD_LOG", slotId + " selectBestRewardAd error: " + ex);
        }

        return ad;
    }

    /**
     * load cached full-screen ad when a bidding cache exists and the slot has no cache of its own
     */
    public static boolean loadFullScreenFromBidding(UnionAdSlot slot, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener adListener, boolean sdkInit) {
        // Any unmet condition returns false without touching the caches or calling the listener.
        if (AdCacheUtils.hasBiddingFullScreenCache() && adListener != null && !sdkInit) {
            // loadFullScreenFromCache requires the opposite, so for one cache state at most one of
            // the two goes past this check.
            if (!AdCacheUtils.hasFullScreenSlotCache(slot)) {
                // With the slot's own list empty, selectFullScreenAd yields the bidding head when
                // wfIsBd(slotId) holds and null otherwise, so a slot not set for bidding returns
                // false here.
                UnionFullScreenVideoAd ad = selectFullScreenAd(slot.getSlotId());
                if (ad == null) {
                    return false;
                }
                slot.setCache_time(ad.getCacheTime());
                slot.setWf_switch("1");
                slot.setWf_sort(ad.getWfSort());
                slot.setCpm(ad.getAdInfo().getCpm());
                slot.setAdCount(1);
                BLogger.d("UAD_LOG", "ad_show_source=" + ad.source());
                if (ad.getAdInfo() != null) {
                    ad.getAdInfo().setSkipped(slot.isIs_force());
                    // Material type takes the slot's own full-screen list size, and only when that
                    // list is non-empty.
                    if (WaterfallAdManager.fullScreenVideoAdCache.containsKey(slot.getSlotId()) && WaterfallAdManager.fullScreenVideoAdCache.get(slot.getSlotId()) != null && WaterfallAdManager.fullScreenVideoAdCache.get(slot.getSlotId()).size() > 0) {
                        ad.getAdInfo().setMaterialType(WaterfallAdManager.fullScreenVideoAdCache.get(slot.getSlotId()).size());
                    }
                }
                // The show is reported before onLoad, and the cache entry is dropped only after
                // onLoad returns.
                AdEventReporter.reportShow(ad.getAdInfo());

                adListener.onLoad(ad);

                long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                // Logging only; it relies on the bidding list whose presence was checked at entry.
                for (int i = 0; i < WaterfallAdManager.fullScreenVideoAdCache.get(biddingSlotId).size(); i++) {
                    BLogger.e("UAD_LOG", "竞价列表排序后列表的 cpm=" + WaterfallAdManager.fullScreenVideoAdCache.get(biddingSlotId).get(i).getAdInfo().getCpm()
                            + " cacheTime=" + WaterfallAdManager.fullScreenVideoAdCache.get(biddingSlotId).get(i).getCacheTime());
                }
                // Always drops the head of the bidding list, whichever list the served ad came
                // from, so the next call sees the following entry.
                WaterfallAdManager.fullScreenVideoAdCache.get(biddingSlotId).remove(0);
                return true;
            }
        }

        return false;
    }

    /**
     * Picks between the slot's own full-screen head and the bidding slot's head. Bidding is
     * considered only when a bidding cache exists and wfIsBd(slotId) is true; otherwise the own
     * head, possibly null, is returned. A bidding winner is marked with setWinBidding(true) and
     * setExpireTime(slotId). Any exception, such as a cpm string that does not parse, is logged
     * and the own head is returned.
     */
    private static UnionFullScreenVideoAd selectFullScreenAd(long slotId) {
        UnionFullScreenVideoAd ad = null;
        try {

            // ad holds the own head or null before anything can throw, so the catch path still
            // returns it.
            ad = WaterfallAdManager.fullScreenVideoAdCache.get(slotId) != null && WaterfallAdManager.fullScreenVideoAdCache.get(slotId).size() > 0 ? WaterfallAdManager.fullScreenVideoAdCache.get(slotId).get(0) : null;
            // wfIsBd decides per slot whether the bidding head may compete at all.
            boolean needBid_wf = AdTool.getAdTool().getAdxManager().wfIsBd(slotId);
            if (!AdCacheUtils.hasBiddingFullScreenCache() || !needBid_wf) {
                return ad;
            }


            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            UnionFullScreenVideoAd thirdAd = WaterfallAdManager.fullScreenVideoAdCache.get(biddingSlotId).get(0);
            // With no own ad, the bidding head wins without a price comparison.
            if (ad == null && thirdAd != null) {
                if (thirdAd.getAdInfo() != null) {
                    thirdAd.getAdInfo().setWinBidding(true);
                    thirdAd.getAdInfo().setExpireTime(slotId);
                }
                return thirdAd;
            }
            // Cpm strings are parsed as doubles and bidding needs a strictly higher value: bidding
            // "3.5" against own "3.5" keeps the own ad, while "3.6" against "3.5" picks bidding.
            if (thirdAd != null && Double.parseDouble(thirdAd.getAdInfo().getCpm()) > Double.parseDouble(ad.getAdInfo().getCpm())) {
                BLogger.d("UAD_LOG", "全屏视频竞价成功，展示竞价广告");
                if (thirdAd.getAdInfo() != null) {
                    thirdAd.getAdInfo().setWinBidding(true);
                    thirdAd.getAdInfo().setExpireTime(slotId);
                }
                return thirdAd;
            }

            // Reached when the own ad is kept, either on a tie, a lower bid or a null bidding
            // head.
            BLogger.d("UAD_LOG", "全屏视频竞价失败，展示非竞价广告");
            if (thirdAd != null) {
                BLogger.d("UAD_LOG", "竞价CPM=" + thirdAd.getAdInfo().getCpm()
                        + " 非竞价CPM=" + ad.getAdInfo().getCpm());
            }
        } catch (Exception ex) {
            BLogger.e("UAD_LOG", slotId + " selectFullScreenAd error: " + ex);
        }

        return ad;
    }

    /**
     * load cached reward video ad when a bidding cache exists and the slot has no valid cache of its own
     */
    public static boolean loadRewardVideoFromBidding(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener adListener, boolean sdkInit) {
        // Needs no valid slot reward cache and a non-empty bidding reward list.
        // loadRewardVideoFromThirdParty needs the bidding list empty and loadRewardVideoFromCache
        // needs a valid slot cache, so at most one of the three passes its checks for a given
        // cache state.
        String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();


        if (!AdCacheUtils.hasValidSlotRewardCache(slot)
                && AdCacheUtils.hasBiddingRewardVideoCache()
                && adListener != null
                && !sdkInit) {

            // The winner of selectBestRewardAd, possibly null, goes to
            // ThirdPartyBiddingAdSelector, and a null result ends the call with false.
            UnionRewardVideoAd ad = ThirdPartyBiddingAdSelector.getThirdBiddingRewardAd(slot.getSlotId(), selectBestRewardAd(slot.getSlotId()));
            if (ad == null) {
                return false;
            }
            slot.setCache_time(ad.getCacheTime());
            // wf_switch copies the ad info's ecpmOriginal rather than a fixed code.
            slot.setWf_switch(ad.getAdInfo(adUnionId).getEcpmOriginal());
            slot.setWf_sort(ad.getWfSort());
            slot.setCpm(ad.getAdInfo(adUnionId).getCpm());
            slot.setAdCount(1);
            BLogger.d("UAD_LOG", "ad_show_source=" + ad.source());
            if (ad.getAdInfo(adUnionId) != null) {
                ad.getAdInfo(adUnionId).setSkipped(slot.isIs_force());
                // Material type comes from the slot's third-party bidding list size and is set
                // only when ecpmOriginal is "2".
                if (WaterfallAdManager.biddingRewardVideoAdCache.containsKey(slot.getSlotId()) && WaterfallAdManager.biddingRewardVideoAdCache.get(slot.getSlotId()) != null && WaterfallAdManager.biddingRewardVideoAdCache.get(slot.getSlotId()).size() > 0 && "2".equals(ad.getAdInfo(adUnionId).getEcpmOriginal())) {
                    ad.getAdInfo(adUnionId).setMaterialType(WaterfallAdManager.biddingRewardVideoAdCache.get(slot.getSlotId()).size());
                }
            }
            AdEventReporter.reportShow(ad.getAdInfo(adUnionId));

            adListener.onLoad(ad);

            // Removal gets the served ad and the slot id, and runs only after the listener has
            // been called.
            NetworkUtil.removeFirstBiddingCachedAd(ad, slot.getSlotId());


            return true;
        }

        return false;
    }

    /**
     * load cached reward video ad from the third-party bidding cache
     * when neither the slot cache nor the bidding cache is available
     */
    public static boolean loadRewardVideoFromThirdParty(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener adListener, boolean sdkInit) {
        // Fallback for when the slot's reward cache and the bidding reward list are both
        // unavailable but hasValidBiddingCache holds for this slot.
        String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();

        if (!AdCacheUtils.hasValidSlotRewardCache(slot)
                && !AdCacheUtils.hasBiddingRewardVideoCache()
                && AdCacheUtils.hasValidBiddingCache(slot.getSlotId())
                && adListener != null
                && !sdkInit) {

            UnionRewardVideoAd ad = ThirdPartyBiddingAdSelector.getThirdBiddingRewardAd(slot.getSlotId(), selectBestRewardAd(slot.getSlotId()));
            if (ad == null) {
                return false;
            }
            slot.setCache_time(ad.getCacheTime());
            // wf_switch is fixed at "2" here, whereas the other reward paths copy ecpmOriginal.
            slot.setWf_switch("2");
            slot.setWf_sort(ad.getWfSort());
            slot.setCpm(ad.getAdInfo(adUnionId).getCpm());
            slot.setAdCount(1);
            BLogger.d("UAD_LOG", "ad_show_source=" + ad.source());
            if (ad.getAdInfo(adUnionId) != null) {
                ad.getAdInfo(adUnionId).setSkipped(slot.isIs_force());
                // Unlike loadRewardVideoFromBidding, no ecpmOriginal check gates the material
                // type.
                if (WaterfallAdManager.biddingRewardVideoAdCache.containsKey(slot.getSlotId()) && WaterfallAdManager.biddingRewardVideoAdCache.get(slot.getSlotId()) != null && WaterfallAdManager.biddingRewardVideoAdCache.get(slot.getSlotId()).size() > 0) {
                    ad.getAdInfo(adUnionId).setMaterialType(WaterfallAdManager.biddingRewardVideoAdCache.get(slot.getSlotId()).size());
                }
            }
            AdEventReporter.reportShow(ad.getAdInfo(adUnionId));

            adListener.onLoad(ad);

            // Logs, then clears the whole third-party list for this slot rather than one entry, so
            // its remaining ads are dropped after a single show; any exception here, such as a
            // missing list, is swallowed and true is still returned.
            try {
                for (int i = 0; i < WaterfallAdManager.biddingRewardVideoAdCache.get(slot.getSlotId()).size(); i++) {
                    BLogger.e("UAD_LOG", "第三方bidding列表排序后列表的 unitId=" + WaterfallAdManager.biddingRewardVideoAdCache.get(slot.getSlotId()).get(i).getId()
                            + " cacheTime=" + WaterfallAdManager.biddingRewardVideoAdCache.get(slot.getSlotId()).get(i).getCacheTime());
                }

                WaterfallAdManager.biddingRewardVideoAdCache.get(slot.getSlotId()).clear();
            } catch (Exception ex) {
            }

            return true;
        }

        return false;
    }

    /**
     * load cached full-screen ad from the slot's own cache
     */
    public static boolean loadFullScreenFromCache(UnionAdSlot slot, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener adListener, boolean sdkInit) {
        // The log reads the slot's own head directly, yet selectFullScreenAd may still pick the
        // bidding head when it bids higher.
        if (AdCacheUtils.hasFullScreenSlotCache(slot) && adListener != null && !sdkInit) {
            BLogger.e("UAD_LOG", "读取瀑布流缓存全屏视频内容 unitId= " + WaterfallAdManager.fullScreenVideoAdCache.get(slot.getSlotId()).get(0).getId() +
                    "cacheTime=" + WaterfallAdManager.fullScreenVideoAdCache.get(slot.getSlotId()).get(0).getCacheTime() +
                    "wfSort=" + WaterfallAdManager.fullScreenVideoAdCache.get(slot.getSlotId()).get(0).getWfSort());

            UnionFullScreenVideoAd ad = selectFullScreenAd(slot.getSlotId());
            if (ad == null) {
                return false;
            }

            slot.setCache_time(ad.getCacheTime());
            slot.setWf_switch("1");
            slot.setWf_sort(ad.getWfSort());
            slot.setCpm(ad.getAdInfo().getCpm());
            slot.setAdCount(1);
            if (ad.getAdInfo() != null) {
                ad.getAdInfo().setSkipped(slot.isIs_force());
                if (WaterfallAdManager.fullScreenVideoAdCache.containsKey(slot.getSlotId()) && WaterfallAdManager.fullScreenVideoAdCache.get(slot.getSlotId()) != null && WaterfallAdManager.fullScreenVideoAdCache.get(slot.getSlotId()).size() > 0) {
                    ad.getAdInfo().setMaterialType(WaterfallAdManager.fullScreenVideoAdCache.get(slot.getSlotId()).size());
                }
            }
            AdEventReporter.reportShow(ad.getAdInfo());

            adListener.onLoad(ad);

            // Removal gets the served ad as well as the slot id; the served ad may be the bidding
            // head rather than the slot's own.
            NetworkUtil.removeFirstFullScreenAd(ad, slot.getSlotId());
            return true;
        }

        return false;
    }

    /**
     * load cached reward video ad from the highest-price cache
     */
    public static boolean loadHighestRewardVideo(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener adListener, boolean sdkInit) {
        String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();

        // Uses the highest-price list under getHighestSlotId(), independent of the slot's own
        // cache, and skips selectBestRewardAd.
        if (AdCacheUtils.hasHighestRewardVideoCache() && adListener != null && !sdkInit) {
            long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            BLogger.e("UAD_LOG", "读取高价瀑布流缓存激励视频内容 unitId= " + WaterfallAdManager.highestRewardVideoAdCache.get(highestSlotId).get(0).getId() +
                    "cacheTime=" + WaterfallAdManager.highestRewardVideoAdCache.get(highestSlotId).get(0).getCacheTime() +
                    "wfSort=" + WaterfallAdManager.highestRewardVideoAdCache.get(highestSlotId).get(0).getWfSort());

            // The head is marked ready and given the requesting slot id as expire time before
            // selection, so these marks stay even if the selector returns a different ad or null.
            if (WaterfallAdManager.highestRewardVideoAdCache.get(highestSlotId).get(0).getAdInfo(adUnionId) != null) {
                WaterfallAdManager.highestRewardVideoAdCache.get(highestSlotId).get(0).getAdInfo(adUnionId).setReady(true);
                WaterfallAdManager.highestRewardVideoAdCache.get(highestSlotId).get(0).getAdInfo(adUnionId).setExpireTime(slot.getSlotId());
            }

            UnionRewardVideoAd ad = ThirdPartyBiddingAdSelector.getThirdBiddingRewardAd(slot.getSlotId(), WaterfallAdManager.highestRewardVideoAdCache.get(highestSlotId).get(0));
            if (ad == null) {
                return false;
            }

            slot.setCache_time(ad.getCacheTime());
            slot.setWf_switch(ad.getAdInfo(adUnionId).getEcpmOriginal());
            slot.setWf_sort(ad.getWfSort());
            slot.setCpm(ad.getAdInfo(adUnionId).getCpm());
            slot.setAdCount(1);
            BLogger.d("UAD_LOG", "ad_show_source=" + ad.source());
            ad.getAdInfo(adUnionId).setSkipped(slot.isIs_force());

            // Ads from sources "adx" and "ctest" get neither material type nor a show report on
            // this path; all others get both.
            if (!"adx".equals(ad.source()) && !"ctest".equals(ad.source())) {
                // Material type reads the highest-price list keyed by the requesting slot id, not
                // highestSlotId, so it is set only if that key also holds ads.
                if (ad.getAdInfo(adUnionId) != null && WaterfallAdManager.highestRewardVideoAdCache.containsKey(slot.getSlotId()) && WaterfallAdManager.highestRewardVideoAdCache.get(slot.getSlotId()) != null && WaterfallAdManager.highestRewardVideoAdCache.get(slot.getSlotId()).size() > 0) {
                    ad.getAdInfo(adUnionId).setMaterialType(WaterfallAdManager.highestRewardVideoAdCache.get(slot.getSlotId()).size());
                }

                AdEventReporter.reportShow(ad.getAdInfo(adUnionId));
            }

            adListener.onLoad(ad);

            //移除缓存
            NetworkUtil.removeFirstCachedRewardAd(ad, slot.getSlotId(), highestSlotId);

            return true;
        }

        return false;
    }

    /**
     * load cached reward video ad from the slot's own cache
     */
    public static boolean loadRewardVideoFromCache(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener adListener, boolean sdkInit) {
        // Requires a valid slot reward cache, but the served ad is whichever head
        // selectBestRewardAd ranks first across the slot, bidding and other-slot lists.
        String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();

        if (AdCacheUtils.hasValidSlotRewardCache(slot) && adListener != null && !sdkInit) {
            BLogger.e("UAD_LOG", "读取瀑布流缓存激励视频内容 unitId= " + WaterfallAdManager.rewardVideoAdCache.get(slot.getSlotId()).get(0).getId() +
                    "cacheTime=" + WaterfallAdManager.rewardVideoAdCache.get(slot.getSlotId()).get(0).getCacheTime() +
                    "wfSort=" + WaterfallAdManager.rewardVideoAdCache.get(slot.getSlotId()).get(0).getWfSort());

            UnionRewardVideoAd ad = ThirdPartyBiddingAdSelector.getThirdBiddingRewardAd(slot.getSlotId(), selectBestRewardAd(slot.getSlotId()));
            if (ad == null) {
                return false;
            }

            slot.setCache_time(ad.getCacheTime());
            slot.setWf_switch(ad.getAdInfo(adUnionId).getEcpmOriginal());
            slot.setWf_sort(ad.getWfSort());
            slot.setCpm(ad.getAdInfo(adUnionId).getCpm());
            slot.setAdCount(1);
            BLogger.d("UAD_LOG", "ad_show_source=" + ad.source());
            ad.getAdInfo(adUnionId).setSkipped(slot.isIs_force());

            // As in loadHighestRewardVideo, sources "adx" and "ctest" skip material type and show
            // reporting.
            if (!"adx".equals(ad.source()) && !"ctest".equals(ad.source())) {
                if (ad.getAdInfo(adUnionId) != null && WaterfallAdManager.rewardVideoAdCache.containsKey(slot.getSlotId()) && WaterfallAdManager.rewardVideoAdCache.get(slot.getSlotId()) != null && WaterfallAdManager.rewardVideoAdCache.get(slot.getSlotId()).size() > 0) {
                    ad.getAdInfo(adUnionId).setMaterialType(WaterfallAdManager.rewardVideoAdCache.get(slot.getSlotId()).size());
                }

                AdEventReporter.reportShow(ad.getAdInfo(adUnionId));
            }

            adListener.onLoad(ad);

            // Runs after onLoad and receives the served ad, which may come from the bidding or
            // other-slot list rather than this slot's.
            NetworkUtil.removeFirstRewardAd(ad, slot.getSlotId());

            return true;
        }

        return false;
    }
}
