/*
 * Checks and prunes the static per-slot ad caches in WaterfallAdManager, which map a slot id to a
 * list of ads. It also decides whether a high-price request or a bidding round may start, and
 * marks which cached bidding ads take part in a bid. Most has* checks walk a slot's list from the
 * end, report a cache timeout through AdEventReporter for each entry whose isValid() is false, and
 * remove it. They return whether any valid entry remained. The offset methods compare waterfall
 * cpm values against the head of a cache list. All state is shared through WaterfallAdManager's
 * static fields and the AdxManager reached from AdTool, so results depend on what other code
 * stored there, and calls here mutate it.
 */
package com.lannevel.union.sdk.bidding;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;

import java.util.List;
import java.util.Map;

/**
 * 瀑布流广告缓存检查工具
 */
public class AdCacheUtils {
    /**
     * Value passed to setFlag on the ad info of cached ads chosen for bidding by
     * handleBiddingCache and handleTimedBiddingCache; unmarkFlag (0) is written on every other ad
     * in the same list. Both are public and non-final, so other code can change them.
     */
    public static int markFlag = 1;
    public static int unmarkFlag = 0;

    /**
     * Returns the index of the first waterfall entry whose cpm is at or below the cpm of the first
     * ad cached for slotId. The highest reward-video cache is consulted first; the high
     * full-screen cache is used only when that cache has no ads for the slot. Example: entry cpms
     * "30", "20", "10" with a cached head cpm of "20" gives 1; a cached cpm of "5" gives 3.
     */
    public static int getHighOffset(long slotId,List<AdSetting.Data.As.Wf.So> soListNew){
        // The default of soListNew.size() means no entry qualified. It is also returned when a
        // parse or lookup throws, because the catch only logs and the assignment happens just
        // before the break.
        int highOffset = soListNew.size();
        try {
            String unionName = AdTool.getAdTool().getAdxManager().getAdUnionId();
            // The four checks, in this order, ensure that get(slotId).get(0) below has an element
            // to read; an empty or null list falls through to the full-screen branch.
            if (WaterfallAdManager.highestRewardVideoAdCache.size() > 0
                    && WaterfallAdManager.highestRewardVideoAdCache.containsKey(slotId)
                    && WaterfallAdManager.highestRewardVideoAdCache.get(slotId) != null
                    && WaterfallAdManager.highestRewardVideoAdCache.get(slotId).size() > 0) {
                for (int g=0; g< soListNew.size();g++){
                    // Only the cached ad at index 0 is compared. Both cpm strings are parsed with
                    // Double.parseDouble, so a non-numeric cpm throws into the catch and the
                    // default offset is kept.
                    if(Double.parseDouble(soListNew.get(g).getCpm())<=Double.parseDouble(WaterfallAdManager.highestRewardVideoAdCache.get(slotId).get(0).getAdInfo(unionName).getCpm())){
                        // Logged before the assignment, so this prints the previous value, which
                        // is still the list size at this point.
                        BLogger.d("UAD_LOG", "highOffset="+highOffset);
                        highOffset = g;
                        break;
                    }
                }
            }else if (WaterfallAdManager.highFullScreenVideoAdCache.size() > 0
                    && WaterfallAdManager.highFullScreenVideoAdCache.containsKey(slotId)
                    && WaterfallAdManager.highFullScreenVideoAdCache.get(slotId) != null
                    && WaterfallAdManager.highFullScreenVideoAdCache.get(slotId).size() > 0) {
                for (int g=0; g< soListNew.size();g++){
                    if(Double.parseDouble(soListNew.get(g).getCpm())<=Double.parseDouble(WaterfallAdManager.highFullScreenVideoAdCache.get(slotId).get(0).getAdInfo().getCpm())){
                        highOffset = g;
                        break;
                    }
                }
            }
        }catch (Exception e){
            BLogger.e("UAD_LOG", "getHighOffset error:"+e.getMessage());
        }
        BLogger.d("UAD_LOG", "highOffset -->"+highOffset);
        return highOffset;
    }

    /**
     * 判断是否可以进行高价请求
     */
    public static boolean canRequestHighPrice(String prioriPrice){
        // A negative highest slot id disables high-price requests outright, before any preference
        // is read or written.
        long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
        if(highestSlotId<0){
            return false;
        }
        // Threshold comparison mixes types: the string price is parsed as a double against a long
        // threshold. For example, "15.5" against 15 sets the flag. A non-numeric prioriPrice
        // throws NumberFormatException to the caller, since this method has no catch.
        long highPriorityCpm = AdTool.getAdTool().getAdxManager().getHmpc();
        if(Double.parseDouble(prioriPrice)>=highPriorityCpm){
            // Once stored, the "isHUser" preference is only ever set to true here, so a single
            // price at or above the threshold makes every later call pass this stage.
            SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).putBoolean("isHUser",true);
        }
        // Side effect: the shared static isPreloadingAd is overwritten with the stored flag on
        // each call, so other readers of that field see the outcome of the most recent call.
        WaterfallAdManager.isPreloadingAd = SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getBoolean("isHUser",false);
        BLogger.d("HIGH_LOG", "\u8be5\u8bbe\u5907\u662f\u5426\u662f\u9ad8\u4ef7\u503c\u8bbe\u7f6e isHUser -->"+WaterfallAdManager.isPreloadingAd);
        if(!WaterfallAdManager.isPreloadingAd){
            return false;
        }
        // A single cached ad still allows a high-price request; only more than one ad in either
        // the highest reward-video cache or the high full-screen cache for the highest slot blocks
        // it. Example: size 1 passes, size 2 returns false.
        if (WaterfallAdManager.highestRewardVideoAdCache.containsKey(highestSlotId)
                &&WaterfallAdManager.highestRewardVideoAdCache.get(highestSlotId)!=null
                && WaterfallAdManager.highestRewardVideoAdCache.get(highestSlotId).size()>1) {
            BLogger.d("HIGH_LOG", "\u9ad8\u4ef7\u7011\u5e03\u6d41\u7f13\u5b58size>1,\u4e0d\u518d\u8fdb\u884c\u9ad8\u4ef7\u8bf7\u6c42");
            return false;
        }
        if (WaterfallAdManager.highFullScreenVideoAdCache.containsKey(highestSlotId)
                &&WaterfallAdManager.highFullScreenVideoAdCache.get(highestSlotId)!=null
                && WaterfallAdManager.highFullScreenVideoAdCache.get(highestSlotId).size()>1) {
            BLogger.d("HIGH_LOG", "\u9ad8\u4ef7\u7011\u5e03\u6d41\u7f13\u5b58size>1,\u4e0d\u518d\u8fdb\u884c\u9ad8\u4ef7\u8bf7\u6c42");
            return false;
        }
        return true;
    }

    /**
     * 移除各缓存中已失效的广告
     */
    public static void clearInvalidCache(UnionAdSlot slot){
        // Removes invalid ads from five lists. These are the reward-video cache under the bidding
        // and other-ad slot ids, the highest reward cache under the highest slot id, and the
        // bidding and high reward caches under slot.getSlotId(). Unlike the has* checks, no
        // timeout events are reported for removed ads.
        try {
            AdTool.getAdTool().getAdxManager().getAdUnionId();

            // Slot ids from AdxManager are not checked for being negative here; an id with no
            // entry simply fails containsKey and that block is skipped.
            long slotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            if (WaterfallAdManager.rewardVideoAdCache.size() > 0 && WaterfallAdManager.rewardVideoAdCache.containsKey(slotId) &&
                    WaterfallAdManager.rewardVideoAdCache.get(slotId) != null &&
                    WaterfallAdManager.rewardVideoAdCache.get(slotId).size() > 0) {
                // Walks from the last index down so that remove(i) only shifts entries already
                // visited; a forward loop would skip the element that follows each removal.
                for (int i = WaterfallAdManager.rewardVideoAdCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (!WaterfallAdManager.rewardVideoAdCache.get(slotId).get(i).isValid()) {
                        WaterfallAdManager.rewardVideoAdCache.get(slotId).remove(i);
                    }
                }
            }

            slotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            if (WaterfallAdManager.rewardVideoAdCache.size() > 0 && WaterfallAdManager.rewardVideoAdCache.containsKey(slotId) &&
                    WaterfallAdManager.rewardVideoAdCache.get(slotId) != null &&
                    WaterfallAdManager.rewardVideoAdCache.get(slotId).size() > 0) {
                for (int i = WaterfallAdManager.rewardVideoAdCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (!WaterfallAdManager.rewardVideoAdCache.get(slotId).get(i).isValid()) {
                        WaterfallAdManager.rewardVideoAdCache.get(slotId).remove(i);
                    }
                }
        }
        slotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            if (WaterfallAdManager.highestRewardVideoAdCache.size() > 0 && WaterfallAdManager.highestRewardVideoAdCache.containsKey(slotId) &&
                    WaterfallAdManager.highestRewardVideoAdCache.get(slotId) != null &&
                    WaterfallAdManager.highestRewardVideoAdCache.get(slotId).size() > 0) {
                for (int i = WaterfallAdManager.highestRewardVideoAdCache.get(slotId).size() - 1; i >= 0; i--) {
                    if (!WaterfallAdManager.highestRewardVideoAdCache.get(slotId).get(i).isValid()) {
                        WaterfallAdManager.highestRewardVideoAdCache.get(slotId).remove(i);
                    }
                }
        }
            // An exception anywhere, such as a null slot, stops the remaining blocks. Lists
            // already processed keep their removals, and the catch only logs.
            if (WaterfallAdManager.biddingRewardVideoAdCache.size() > 0 && WaterfallAdManager.biddingRewardVideoAdCache.containsKey(slot.getSlotId()) &&
                    WaterfallAdManager.biddingRewardVideoAdCache.get(slot.getSlotId()) != null &&
                    WaterfallAdManager.biddingRewardVideoAdCache.get(slot.getSlotId()).size() > 0) {
                for (int i = WaterfallAdManager.biddingRewardVideoAdCache.get(slot.getSlotId()).size() - 1; i >= 0; i--) {
                    if (!WaterfallAdManager.biddingRewardVideoAdCache.get(slot.getSlotId()).get(i).isValid()) {
                        WaterfallAdManager.biddingRewardVideoAdCache.get(slot.getSlotId()).remove(i);
                    }
                }
            }

        if (WaterfallAdManager.highRewardVideoAdCache.size() > 0 && WaterfallAdManager.highRewardVideoAdCache.containsKey(slot.getSlotId()) &&
                WaterfallAdManager.highRewardVideoAdCache.get(slot.getSlotId()) != null &&
                WaterfallAdManager.highRewardVideoAdCache.get(slot.getSlotId()).size() > 0) {
            for (int i = WaterfallAdManager.highRewardVideoAdCache.get(slot.getSlotId()).size() - 1; i >= 0; i--) {
                if (!WaterfallAdManager.highRewardVideoAdCache.get(slot.getSlotId()).get(i).isValid()) {
                    WaterfallAdManager.highRewardVideoAdCache.get(slot.getSlotId()).remove(i);
                }
            }
        }
        }catch (Exception e){
            BLogger.e("UAD_BIDDING_CACHE_LOG", "checkIsReady error:"+e.getMessage());
        }

    }


    /**
     * Only checks for a non-empty banner list for the slot; validity is not tested and nothing is
     * pruned.
     */
    public static boolean hasValidBannerCache(UnionAdSlot slot) {
        return WaterfallAdManager.bannerAdCache.size() > 0 && WaterfallAdManager.bannerAdCache.containsKey(slot.getSlotId()) &&
                WaterfallAdManager.bannerAdCache.get(slot.getSlotId()) != null &&
                WaterfallAdManager.bannerAdCache.get(slot.getSlotId()).size() > 0;
    }
    /**
     * Same non-empty test as the banner check, applied to feedAdCache; no validity test or
     * pruning.
     */
    public static boolean hasSecondarySlotCache(UnionAdSlot slot) {
        return WaterfallAdManager.feedAdCache.size() > 0 && WaterfallAdManager.feedAdCache.containsKey(slot.getSlotId()) &&
                WaterfallAdManager.feedAdCache.get(slot.getSlotId()) != null &&
                WaterfallAdManager.feedAdCache.get(slot.getSlotId()).size() > 0;
    }
    /**
     * Only the first ad's validity decides the result. If it has expired, a cache timeout is
     * reported for that ad and the whole slot entry is removed from the map, which discards any
     * later ads in the list as well.
     */
    public static boolean hasFullScreenSlotCache(UnionAdSlot slot) {
        if(WaterfallAdManager.fullScreenVideoAdCache.size() > 0 && WaterfallAdManager.fullScreenVideoAdCache.containsKey(slot.getSlotId()) &&
                WaterfallAdManager.fullScreenVideoAdCache.get(slot.getSlotId()) != null &&
                WaterfallAdManager.fullScreenVideoAdCache.get(slot.getSlotId()).size() > 0) {
            if(WaterfallAdManager.fullScreenVideoAdCache.get(slot.getSlotId()).get(0).isValid()){
                return true;
            } else {
                AdEventReporter.reportCacheTimeout(WaterfallAdManager.fullScreenVideoAdCache.get(slot.getSlotId()).get(0));
                WaterfallAdManager.fullScreenVideoAdCache.remove(slot.getSlotId());
                return false;
            }
        }
        return false;
    }
    /**
     * Returns true when at least one ad in the highest slot's list is still valid. Invalid ads are
     * reported and removed in the same pass, so the list is pruned as a side effect of the check.
     * A negative highest slot id returns false without touching the cache.
     */
    public static boolean hasHighestRewardVideoCache() {
        long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();

        if(highestSlotId<0){
            return false;
        }
        boolean cacheState = false;
        if (WaterfallAdManager.highestRewardVideoAdCache.size() > 0 && WaterfallAdManager.highestRewardVideoAdCache.containsKey(highestSlotId) &&
                WaterfallAdManager.highestRewardVideoAdCache.get(highestSlotId) != null &&
                WaterfallAdManager.highestRewardVideoAdCache.get(highestSlotId).size() > 0) {
            // Taken before pruning so that the show-timeout report below still refers to the
            // original head, even after that ad has been removed from the list.
            Object tempAd = WaterfallAdManager.highestRewardVideoAdCache.get(highestSlotId).get(0);
            for (int i = WaterfallAdManager.highestRewardVideoAdCache.get(highestSlotId).size() - 1; i >= 0; i--) {
                if (WaterfallAdManager.highestRewardVideoAdCache.get(highestSlotId).get(i).isValid()) {
                    cacheState = true;

                } else {
                    AdEventReporter.reportCacheTimeout(WaterfallAdManager.highestRewardVideoAdCache.get(highestSlotId).get(i));
                    WaterfallAdManager.highestRewardVideoAdCache.get(highestSlotId).remove(i);
                }
            }
            // Reached only when the list was non-empty on entry and every ad failed isValid(),
            // which means the list is now empty.
            if (!cacheState) {
                AdEventReporter.reportShowTimeout(tempAd);
            }
        }
        if(cacheState){
            BLogger.d("UAD_LOG", "\u9ad8\u4ef7\u7011\u5e03\u6d41\u5b58\u5728\u7f13\u5b58\u6fc0\u52b1\u89c6\u9891");

        }
        return cacheState;
    }
    /**
     * Same prune-and-report pass as hasHighestRewardVideoCache, applied to rewardVideoAdCache
     * under the other-ad slot id; a negative id returns false.
     */
    public static boolean hasOtherSlotRewardCache() {
        long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();

        if(otherAdSlotId<0){
            return false;
        }
        boolean cacheState = false;
        if (WaterfallAdManager.rewardVideoAdCache.size() > 0 && WaterfallAdManager.rewardVideoAdCache.containsKey(otherAdSlotId) &&
                WaterfallAdManager.rewardVideoAdCache.get(otherAdSlotId) != null &&
                WaterfallAdManager.rewardVideoAdCache.get(otherAdSlotId).size() > 0) {
            UnionRewardVideoAd tempAd = WaterfallAdManager.rewardVideoAdCache.get(otherAdSlotId).get(0);
            for (int i = WaterfallAdManager.rewardVideoAdCache.get(otherAdSlotId).size() - 1; i >= 0; i--) {
                if (WaterfallAdManager.rewardVideoAdCache.get(otherAdSlotId).get(i).isValid()) {
                    cacheState = true;

                } else {
                    AdEventReporter.reportCacheTimeout(WaterfallAdManager.rewardVideoAdCache.get(otherAdSlotId).get(i));
                    WaterfallAdManager.rewardVideoAdCache.get(otherAdSlotId).remove(i);
                }
            }
            if (!cacheState) {
                AdEventReporter.reportShowTimeout(tempAd);
            }
        }
        if(cacheState){
            BLogger.d("UAD_LOG", "06\u573a\u666f\u7011\u5e03\u6d41\u5b58\u5728\u7f13\u5b58\u6fc0\u52b1\u89c6\u9891");

        }
        return cacheState;
    }
    /**
     * Prune-and-report pass over rewardVideoAdCache for the caller's slot id, including the
     * show-timeout report when nothing valid remains. It has no negative-id guard and writes no
     * success log.
     */
    public static boolean hasValidSlotRewardCache(UnionAdSlot slot) {
        boolean cacheState = false;
        if (WaterfallAdManager.rewardVideoAdCache.size() > 0 && WaterfallAdManager.rewardVideoAdCache.containsKey(slot.getSlotId()) &&
                WaterfallAdManager.rewardVideoAdCache.get(slot.getSlotId()) != null &&
                WaterfallAdManager.rewardVideoAdCache.get(slot.getSlotId()).size() > 0) {
            UnionRewardVideoAd tempAd = WaterfallAdManager.rewardVideoAdCache.get(slot.getSlotId()).get(0);
            for (int i = WaterfallAdManager.rewardVideoAdCache.get(slot.getSlotId()).size() - 1; i >= 0; i--) {
                if (WaterfallAdManager.rewardVideoAdCache.get(slot.getSlotId()).get(i).isValid()) {
                    cacheState = true;
                } else {
                    AdEventReporter.reportCacheTimeout(WaterfallAdManager.rewardVideoAdCache.get(slot.getSlotId()).get(i));

                    WaterfallAdManager.rewardVideoAdCache.get(slot.getSlotId()).remove(i);
                }
            }
            if (!cacheState) {
                AdEventReporter.reportShowTimeout(tempAd);
            }
        }
        return cacheState;
    }

    /**
     * Prune-and-report pass over rewardVideoAdCache under the bidding slot id from AdxManager; a
     * negative id returns false before any lookup.
     */
    public static boolean hasBiddingRewardVideoCache() {
        long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
        if(biddingSlotId<0){
            return false;
        }
        boolean cacheState = false;
        if (WaterfallAdManager.rewardVideoAdCache.size() > 0 && WaterfallAdManager.rewardVideoAdCache.containsKey(biddingSlotId) &&
                WaterfallAdManager.rewardVideoAdCache.get(biddingSlotId) != null &&
                WaterfallAdManager.rewardVideoAdCache.get(biddingSlotId).size() > 0) {
            UnionRewardVideoAd tempAd = WaterfallAdManager.rewardVideoAdCache.get(biddingSlotId).get(0);
            for (int i = WaterfallAdManager.rewardVideoAdCache.get(biddingSlotId).size() - 1; i >= 0; i--) {
                if (WaterfallAdManager.rewardVideoAdCache.get(biddingSlotId).get(i).isValid()) {
                    cacheState = true;

                } else {
                    AdEventReporter.reportCacheTimeout(WaterfallAdManager.rewardVideoAdCache.get(biddingSlotId).get(i));
                    WaterfallAdManager.rewardVideoAdCache.get(biddingSlotId).remove(i);
                }
            }
            if (!cacheState) {
                AdEventReporter.reportShowTimeout(tempAd);
            }
        }
        if(cacheState){
            BLogger.d("UAD_LOG", "\u7ade\u4ef7\u7011\u5e03\u6d41\u5b58\u5728\u7f13\u5b58\u6fc0\u52b1\u89c6\u9891");

        }
        return cacheState;
    }

    /**
     * Applies the first-ad-only rule of hasFullScreenSlotCache to the bidding slot id: an expired
     * head removes the whole slot entry and returns false.
     */
    public static boolean hasBiddingFullScreenCache() {
        long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
        if(biddingSlotId<0){
            return false;
        }
        if(WaterfallAdManager.fullScreenVideoAdCache.size() > 0 && WaterfallAdManager.fullScreenVideoAdCache.containsKey(biddingSlotId) &&
                WaterfallAdManager.fullScreenVideoAdCache.get(biddingSlotId) != null &&
                WaterfallAdManager.fullScreenVideoAdCache.get(biddingSlotId).size() > 0) {
            if(WaterfallAdManager.fullScreenVideoAdCache.get(biddingSlotId).get(0).isValid()){
                BLogger.d("UAD_LOG", "\u7ade\u4ef7\u7011\u5e03\u6d41\u5b58\u5728\u7f13\u5b58\u5168\u5c4f\u89c6\u9891");
                return true;
            } else {
                AdEventReporter.reportCacheTimeout(WaterfallAdManager.fullScreenVideoAdCache.get(biddingSlotId).get(0));
                WaterfallAdManager.fullScreenVideoAdCache.remove(biddingSlotId);
                return false;
            }
        }
        return false;
    }

    /**
     * Prunes biddingInteractionAdCache for slotId and returns whether any valid ad remains; no
     * show-timeout report is made when the list empties.
     */
    public static boolean hasValidPreloadCache(long slotId) {
        boolean cacheState = false;
        if(WaterfallAdManager.biddingInteractionAdCache.size() > 0 && WaterfallAdManager.biddingInteractionAdCache.containsKey(slotId) &&
                WaterfallAdManager.biddingInteractionAdCache.get(slotId) != null &&
                WaterfallAdManager.biddingInteractionAdCache.get(slotId).size() > 0) {
            for (int i = WaterfallAdManager.biddingInteractionAdCache.get(slotId).size() - 1; i >= 0; i--) {
                if (WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i).isValid()) {
                    cacheState = true;
                } else {
                    AdEventReporter.reportCacheTimeout(WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i));
                    WaterfallAdManager.biddingInteractionAdCache.get(slotId).remove(i);
                }
            }
        }
        return cacheState;
    }

    /**
     * Returns false when the interaction cache already holds more than one ad for the slot. It
     * returns true otherwise, including for a missing list, a single ad, or an exception, which is
     * swallowed. Example: 2 ads gives false, 1 ad gives true.
     */
    public static boolean isInteractionCacheFull(UnionAdSlot slot) {
        try {
            List<UnionInteractionAd> unionInteractionAds = WaterfallAdManager.interactionAdCache.get(slot.getSlotId());
            if(unionInteractionAds!=null && unionInteractionAds.size()>1){
                BLogger.d("UAD_LOG", "\u5df2\u5b58\u5728\u63d2\u5c4f\u7011\u5e03\u6d41\u7f13\u5b58");
                return false;
            }
        }catch (Exception e){

        }
        return true;
    }

    /**
     * Prunes interactionAdCache for slotId with a cache-timeout report per removed ad, and returns
     * whether any valid ad remains.
     */
    public static boolean hasValidInteractionCache(long slotId) {
        boolean cacheState = false;
        if(WaterfallAdManager.interactionAdCache.size() > 0 && WaterfallAdManager.interactionAdCache.containsKey(slotId) &&
                WaterfallAdManager.interactionAdCache.get(slotId) != null &&
                WaterfallAdManager.interactionAdCache.get(slotId).size() > 0) {
            for (int i = WaterfallAdManager.interactionAdCache.get(slotId).size() - 1; i >= 0; i--) {
                if (WaterfallAdManager.interactionAdCache.get(slotId).get(i).isValid()) {
                    cacheState = true;
                } else {
                    AdEventReporter.reportCacheTimeout(WaterfallAdManager.interactionAdCache.get(slotId).get(i));
                    WaterfallAdManager.interactionAdCache.get(slotId).remove(i);
                }
            }
        }
        return cacheState;
    }


    /**
     * Prune pass over splashAdCache for slotId; true if any entry is still valid afterwards.
     */
    public static boolean hasValidSlotAds(long slotId) {
        boolean cacheState = false;
        if (WaterfallAdManager.splashAdCache.size() > 0 && WaterfallAdManager.splashAdCache.containsKey(slotId) &&
                WaterfallAdManager.splashAdCache.get(slotId) != null &&
                WaterfallAdManager.splashAdCache.get(slotId).size() > 0) {
            for (int i = WaterfallAdManager.splashAdCache.get(slotId).size() - 1; i >= 0; i--) {
                if (WaterfallAdManager.splashAdCache.get(slotId).get(i).isValid()) {
                    cacheState = true;
                } else {
                    AdEventReporter.reportCacheTimeout(WaterfallAdManager.splashAdCache.get(slotId).get(i));
                    WaterfallAdManager.splashAdCache.get(slotId).remove(i);

                }
            }
        }
        return cacheState;
    }

    /**
     * Prune pass over splashAdBackupCache for slotId; true if any entry is still valid afterwards.
     */
    public static boolean hasValidFeedCache(long slotId) {
        boolean cacheState = false;
        if (WaterfallAdManager.splashAdBackupCache.size() > 0 && WaterfallAdManager.splashAdBackupCache.containsKey(slotId) &&
                WaterfallAdManager.splashAdBackupCache.get(slotId) != null &&
                WaterfallAdManager.splashAdBackupCache.get(slotId).size() > 0) {
            for (int i = WaterfallAdManager.splashAdBackupCache.get(slotId).size() - 1; i >= 0; i--) {
                if (WaterfallAdManager.splashAdBackupCache.get(slotId).get(i).isValid()) {
                    cacheState = true;
                } else {
                    AdEventReporter.reportCacheTimeout(WaterfallAdManager.splashAdBackupCache.get(slotId).get(i));
                    WaterfallAdManager.splashAdBackupCache.get(slotId).remove(i);
                }
            }
        }
        return cacheState;
    }
    /**
     * Prune pass over drawVideoAdCache keyed by slot.getSlotId(); true if any entry is still valid
     * afterwards.
     */
    public static boolean hasValidDrawCache(UnionAdSlot slot) {
        boolean cacheState = false;
        if (WaterfallAdManager.drawVideoAdCache.size() > 0 && WaterfallAdManager.drawVideoAdCache.containsKey(slot.getSlotId()) &&
                WaterfallAdManager.drawVideoAdCache.get(slot.getSlotId()) != null &&
                WaterfallAdManager.drawVideoAdCache.get(slot.getSlotId()).size() > 0) {
            for (int i = WaterfallAdManager.drawVideoAdCache.get(slot.getSlotId()).size() - 1; i >= 0; i--) {
                if (WaterfallAdManager.drawVideoAdCache.get(slot.getSlotId()).get(i).isValid()) {
                    cacheState = true;
                } else {
                    AdEventReporter.reportCacheTimeout(WaterfallAdManager.drawVideoAdCache.get(slot.getSlotId()).get(i));
                    WaterfallAdManager.drawVideoAdCache.get(slot.getSlotId()).remove(i);

                }
            }
        }
        return cacheState;
    }

    /**
     * Both the bidding reward cache and the high reward cache are always pruned for slotId, even
     * when the first already holds a valid ad. The result is true if either keeps one. Neither
     * pass reports a show timeout.
     */
    public static boolean hasValidBiddingCache(long slotId) {
        boolean cacheState = false;
        if (WaterfallAdManager.biddingRewardVideoAdCache.size() > 0 && WaterfallAdManager.biddingRewardVideoAdCache.containsKey(slotId) &&
                WaterfallAdManager.biddingRewardVideoAdCache.get(slotId) != null &&
                WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).size() > 0) {
            WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(0);
            for (int i = WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).size() - 1; i >= 0; i--) {
                if (WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(i).isValid()) {
                    cacheState = true;

                } else {
                    AdEventReporter.reportCacheTimeout(WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(i));
                    WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).remove(i);
                }
            }
        }

        if (WaterfallAdManager.highRewardVideoAdCache.size() > 0 && WaterfallAdManager.highRewardVideoAdCache.containsKey(slotId) &&
                WaterfallAdManager.highRewardVideoAdCache.get(slotId) != null &&
                WaterfallAdManager.highRewardVideoAdCache.get(slotId).size() > 0) {
            WaterfallAdManager.highRewardVideoAdCache.get(slotId).get(0);
            for (int i = WaterfallAdManager.highRewardVideoAdCache.get(slotId).size() - 1; i >= 0; i--) {
                if (WaterfallAdManager.highRewardVideoAdCache.get(slotId).get(i).isValid()) {
                    cacheState = true;
                } else {
                    AdEventReporter.reportCacheTimeout(WaterfallAdManager.highRewardVideoAdCache.get(slotId).get(i));
                    WaterfallAdManager.highRewardVideoAdCache.get(slotId).remove(i);

                }
            }
        }
        return cacheState;
    }

    /**
     * 标记缓存拿哪个缓存去走竞价
     */
    public static void handleBiddingCache(long slotId){
        try {
            String unionName = AdTool.getAdTool().getAdxManager().getAdUnionId();
            int biddingCacheSize = AdTool.getAdTool().getAdxManager().getBiddingCacheSize();
            // The list size is read for this log before the size check, so a slot with no list
            // throws NullPointerException here. It is caught below and logged, and no flags
            // change.
            BLogger.d("UAD_BIDDING_CACHE_LOG", "\u5904\u7406bidding\u7f13\u5b58\uff0c\u670d\u52a1\u5668\u914d\u7f6ebidding\u7f13\u5b58\u5927\u5c0f="+biddingCacheSize+" \u5b9e\u9645bidding\u7f13\u5b58\u5927\u5c0f="+WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).size());
            if(biddingCacheSize<=0){
                return;
            }
            // Marking goes by list position, so which ads are chosen depends entirely on the order
            // in which other code keeps the list.
            for(int i=0;i<WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).size();i++){
                if(i<biddingCacheSize){
                    WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(i).getAdInfo(unionName).setFlag(markFlag);
                    BLogger.d("UAD_BIDDING_CACHE_LOG", "\u6807\u8bb0\u7f13\u5b58\u4f4d\u7f6epos="+i+" cpm="+WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(i).getAdInfo(unionName).getCpm()+" unitId="+WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(i)        .getAdInfo(unionName).getUnitId());

                }else{
                    WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(i).getAdInfo(unionName).setFlag(unmarkFlag);
                }
            }
        }catch (Exception e){
            BLogger.e("UAD_BIDDING_CACHE_LOG", "handleBiddingCache error:"+e.getMessage());
        }
    }
    /**
     * 判断是否可以发起竞价
     */
    public static boolean canStartBidding(long prioriSlotId){
        if(!AdTool.getAdTool().getAdxManager().wfIsBd(prioriSlotId)){
            return false;
        }
        long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
        if(biddingSlotId<0){
            return false;
        }
        if (WaterfallAdManager.rewardVideoAdCache.containsKey(biddingSlotId)
                    &&WaterfallAdManager.rewardVideoAdCache.get(biddingSlotId)!=null
                && WaterfallAdManager.rewardVideoAdCache.get(biddingSlotId).size()>0) {
            BLogger.d("UAD_LOG", "\u7ade\u4ef7\u7011\u5e03\u6d41\u7f13\u5b58size>0,\u4e0d\u518d\u8fdb\u884c\u7ade\u4ef7");
            return false;
        }
        if (WaterfallAdManager.fullScreenVideoAdCache.containsKey(biddingSlotId)
                &&WaterfallAdManager.fullScreenVideoAdCache.get(biddingSlotId)!=null
                && WaterfallAdManager.fullScreenVideoAdCache.get(biddingSlotId).size()>0) {
            BLogger.d("UAD_LOG", "\u7ade\u4ef7\u7011\u5e03\u6d41\u7f13\u5b58size>0,\u4e0d\u518d\u8fdb\u884c\u7ade\u4ef7");
            return false;
        }
        return true;
    }

    /**
     * Same marking rule as handleBiddingCache, but applied to highRewardVideoAdCache with the
     * limit from getNewBiddingCacheSize. Example: a limit of 1 over three ads marks index 0 only,
     * and a missing list throws at the log and is caught.
     */
    public static void handleTimedBiddingCache(long slotId) {
        try {
            String unionName = AdTool.getAdTool().getAdxManager().getAdUnionId();
            int newBiddingCacheSize = AdTool.getAdTool().getAdxManager().getNewBiddingCacheSize();
            BLogger.d("UAD_BIDDING_CACHE_LOG", "\u5904\u7406\u5b9a\u65f6bidding\u7f13\u5b58\uff0c\u670d\u52a1\u5668\u914d\u7f6ebidding\u7f13\u5b58\u5927\u5c0f="+newBiddingCacheSize+" \u5b9e\u9645\u5b9a\u65f6bidding\u7f13\u5b58\u5927\u5c0f="+WaterfallAdManager.highRewardVideoAdCache.get(slotId).size());
            if(newBiddingCacheSize<=0){
                return;
            }
            for(int i=0;i<WaterfallAdManager.highRewardVideoAdCache.get(slotId).size();i++){
                if(i<newBiddingCacheSize){
                    WaterfallAdManager.highRewardVideoAdCache.get(slotId).get(i).getAdInfo(unionName).setFlag(markFlag);
                    BLogger.d("UAD_BIDDING_CACHE_LOG", "\u6807\u8bb0\u7f13\u5b58\u4f4d\u7f6epos="+i+" cpm="+WaterfallAdManager.highRewardVideoAdCache.get(slotId).get(i).getAdInfo(unionName).getCpm()+" unitId="+WaterfallAdManager.highRewardVideoAdCache.get(slotId).get(i).getAdInfo(unionName).getUnitId());
                }else{
                    WaterfallAdManager.highRewardVideoAdCache.get(slotId).get(i).getAdInfo(unionName).setFlag(unmarkFlag);
                }
            }
        }catch (Exception e){
            BLogger.e("UAD_BIDDING_CACHE_LOG", "handleNewBiddingCache error:"+e.getMessage());
        }
    }

    /**
     * Same search as getHighOffset, but against the head of rewardVideoAdCache, falling back to
     * fullScreenVideoAdCache when the reward list for slotId is absent or empty. It returns
     * soListNew.size() when no entry's cpm is at or below the cached cpm, or on any caught
     * exception.
     */
    public static int getBiddingOffset(long slotId, List<AdSetting.Data.As.Wf.So> soListNew) {
        int biddingOffset = soListNew.size();
        try {
            String unionName = AdTool.getAdTool().getAdxManager().getAdUnionId();
            if (WaterfallAdManager.rewardVideoAdCache.size() > 0
                    && WaterfallAdManager.rewardVideoAdCache.containsKey(slotId)
                    && WaterfallAdManager.rewardVideoAdCache.get(slotId) != null
                    && WaterfallAdManager.rewardVideoAdCache.get(slotId).size() > 0) {
                for (int g=0; g< soListNew.size();g++){
                    if(Double.parseDouble(soListNew.get(g).getCpm())<=Double.parseDouble(WaterfallAdManager.rewardVideoAdCache.get(slotId).get(0).getAdInfo(unionName).getCpm())){
                        BLogger.d("UAD_LOG", "biddingOffset="+biddingOffset);
                        biddingOffset = g;
                        break;
                    }
                }
            }else if (WaterfallAdManager.fullScreenVideoAdCache.size() > 0
                    && WaterfallAdManager.fullScreenVideoAdCache.containsKey(slotId)
                    && WaterfallAdManager.fullScreenVideoAdCache.get(slotId) != null
                    && WaterfallAdManager.fullScreenVideoAdCache.get(slotId).size() > 0) {
                for (int g=0; g< soListNew.size();g++){
                    if(Double.parseDouble(soListNew.get(g).getCpm())<=Double.parseDouble(WaterfallAdManager.fullScreenVideoAdCache.get(slotId).get(0).getAdInfo().getCpm())){
                        biddingOffset = g;
                        break;
                    }
                }
            }
        }catch (Exception e){
            BLogger.e("UAD_LOG", "getBiddingOffset error:"+e.getMessage());
        }
        BLogger.d("UAD_LOG", "biddingOffset -->"+biddingOffset);
        return biddingOffset;

    }

    /**
     * Scans every slot's list in rewardVideoAdCache and returns true if any ad's info has this
     * unitId and wfIsBf accepts that ad's own slot id. Ads are not checked for validity. The scan
     * does not stop at the first match. An empty map returns false, and a null unitId throws on
     * the first comparison and is caught, leaving false.
     */
    public static boolean hasCachedUnit(String unitId) {
        boolean hasCache = false;
        try {
            String unionName = AdTool.getAdTool().getAdxManager().getAdUnionId();
            if (WaterfallAdManager.rewardVideoAdCache.size() > 0){
                for (Map.Entry<Long, List<UnionRewardVideoAd>> unionRewardVideoAdEntry : WaterfallAdManager.rewardVideoAdCache.entrySet()) {
                    if (unionRewardVideoAdEntry.getValue() != null && unionRewardVideoAdEntry.getValue().size() > 0) {
                        for(int i=0; i<unionRewardVideoAdEntry.getValue().size();i++){
                            if(unitId.equals(unionRewardVideoAdEntry.getValue().get(i).getAdInfo(unionName).getUnitId())&&AdTool.getAdTool().getAdxManager().wfIsBf(unionRewardVideoAdEntry.getValue().get(i).getAdInfo(unionName).getSlotId())){
                                hasCache = true;
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            Log.e("UAD", "hasBuff error:"+e.getMessage());
        }
        if(hasCache) {
            BLogger.d("UAD_LOG", unitId + "\u5e7f\u544a\u4f4d\u5df2\u7ecf\u5b58\u5728\u7f13\u5b58");
        }
        return hasCache;
    }
}
