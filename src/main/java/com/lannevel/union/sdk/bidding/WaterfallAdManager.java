/*
 * Serves ad requests for banner, feed, draw, interstitial, splash, full-screen and reward video
 * slots. It first tries ads held in public static per-slot caches and otherwise dispatches to a
 * per-source loader chosen from the slot's configuration. Reward and full-screen preloading copies
 * the slot's So list into one of five per-scenario Vector queues; worker threads from a
 * short-lived pool pop the queue head under a lock on the manager and hand it to AdSlotDispatcher.
 * Load callbacks append results to the caches, re-sort them and chain retry, bidding, high-price
 * and price-comparison requests, which the instance flags keep one-shot until preLoadWfVideoAd
 * clears them for the next round. Delayed and timeout work runs through Handlers on the main
 * looper.
 */
package com.lannevel.union.sdk.bidding;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdManager;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.BidInfo;
import com.lannevel.union.sdk.adapter.AdxAdLoader;
import com.lannevel.union.sdk.adapter.BaiduAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsAdHelper;
import com.lannevel.union.sdk.adapter.MintegralAdHelper;
import com.lannevel.union.sdk.adapter.TouTiaoAdLoader;
import com.lannevel.union.sdk.adapter.VivoAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.strategy.AdStrategy;
import com.lannevel.union.sdk.strategy.BannerAdStrategy;
import com.lannevel.union.sdk.strategy.BannerWaterfall;
import com.lannevel.union.sdk.strategy.DrawAdStrategy;
import com.lannevel.union.sdk.strategy.DrawWaterfall;
import com.lannevel.union.sdk.strategy.AdxFeedStrategy;
import com.lannevel.union.sdk.strategy.FeedAdStrategy;
import com.lannevel.union.sdk.strategy.FullScreenVideoStrategy;
import com.lannevel.union.sdk.strategy.InteractionAdStrategy;
import com.lannevel.union.sdk.strategy.RewardVideoStrategy;
import com.lannevel.union.sdk.strategy.SourceFullScreenStrategy;
import com.lannevel.union.sdk.strategy.SplashAdStrategy;
import com.lannevel.union.sdk.strategy.SplashWaterfall;
import com.lannevel.union.sdk.strategy.WaterfallInteractionStrategy;
import com.lannevel.union.sdk.strategy.WaterfallRewardVideoAd;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Obtained through getInstance. The caches and So queues are static and shared by whatever
 * instance touches them, while the Handlers, the splash flag and the one-shot request flags belong
 * to the instance.
 */
public class WaterfallAdManager implements UnionAdManager {

    /**
     * Feed ads per slot id, appended by the listeners of loadFeedAd and preloadFeedWf and consumed
     * from index 0 by loadFeedAd and loadCachedFeed. The ConcurrentHashMap only makes map
     * operations atomic; the lists stored in it are plain ArrayLists reached from several threads.
     */
    public static Map<Long, List<UnionFeedAd>> feedAdCache = new ConcurrentHashMap<>();
    /**
     * Waterfall interstitial ads per slot id. retryInteractionAd's listener appends to it and
     * re-sorts with ComparatorSort, and fewer than two entries for a slot is one of the conditions
     * that lets retryInteractionAd run. loadCachedInteraction reads its head only to fill slot
     * fields and the log.
     */
    public static Map<Long, List<UnionInteractionAd>> interactionAdCache = new ConcurrentHashMap<>();
    /**
     * Interstitial ads from the Bso-driven loads in preloadBiddingInteraction; that method clears
     * the slot's list before each round, and its listener appends and re-sorts.
     */
    public static Map<Long, List<UnionInteractionAd>> biddingInteractionAdCache = new ConcurrentHashMap<>();
    /**
     * Splash ads per slot id, appended by preloadSplashAdWf's listener without sorting;
     * loadCachedSplash hands out and removes the entry at index 0.
     */
    public static Map<Long, List<UnionSplashAd>> splashAdCache = new ConcurrentHashMap<>();
    public static Map<Long, List<UnionSplashAd>> splashAdBackupCache = new ConcurrentHashMap<>();
    /**
     * Banner ads per slot id. The waterfall preload sorts after appending, while loadBannerAd's
     * refill appends unsorted. Both loadCachedBanner and the non-waterfall branch of fetchBannerAd
     * take index 0.
     */
    public static Map<Long, List<UnionBannerAd>> bannerAdCache = new ConcurrentHashMap<>();
    /**
     * Draw ads per slot id, appended and sorted by preloadDrawAdWf's listener;
     * loadCachedDrawVideoAd removes up to the slot's ad count from the front.
     */
    public static Map<Long, List<UnionDrawVideoAd>> drawVideoAdCache = new ConcurrentHashMap<>();

    /**
     * Waterfall reward ads per slot id, appended and sorted with ComparatorSort by the reward
     * listener of preLoadWfVideoAd. Its size against getCacheSize drives getPreloadDecision, the
     * wfSort of its head drives getWfEndSort, and its size against the request count drives
     * scheduleRewardRetry.
     */
    public static Map<Long, List<UnionRewardVideoAd>> rewardVideoAdCache = new ConcurrentHashMap<>();
    /**
     * This class only clears the list: at the start of each preload round and after
     * loadUnionVideoAd serves from cache.
     */
    public static List<UnionRewardVideoAd> rewardVideoAdList = new ArrayList<>();

    /**
     * Bidding reward ads per slot id; in checkBiddingPriceRetry the cpm of its head is the bidding
     * price compared against the waterfall caches.
     */
    public static Map<Long, List<UnionRewardVideoAd>> biddingRewardVideoAdCache = new ConcurrentHashMap<>();
    public static Map<Long, List<UnionRewardVideoAd>> highRewardVideoAdCache = new ConcurrentHashMap<>();

    /**
     * Waterfall full-screen ads per slot id, kept sorted with FullComparatorSort. It is read
     * wherever the reward-cache test for the slot fails, as in getWfEndSort, getPreloadDecision
     * and scheduleRewardRetry.
     */
    public static Map<Long, List<UnionFullScreenVideoAd>> fullScreenVideoAdCache = new ConcurrentHashMap<>();
    public static Map<Long, List<UnionFullScreenVideoAd>> biddingFullScreenVideoAdCache = new ConcurrentHashMap<>();
    /**
     * Highest-tier reward ads keyed by getHighestSlotId; checkBiddingPriceRetry compares against
     * its head when called with index 3.
     */
    public static Map<Long, List<UnionRewardVideoAd>> highestRewardVideoAdCache = new ConcurrentHashMap<>();
    public static Map<Long, List<UnionFullScreenVideoAd>> highFullScreenVideoAdCache = new ConcurrentHashMap<>();
    public static Map<Long, List<BidInfo>> sdkAdCache = new ConcurrentHashMap<>();
    public static Map<Long, List<UnionAdSlot>> adSlotCache = new ConcurrentHashMap<>();

    public static boolean isPreloadingAd = false;
    /**
     * Default queue of So entries, filled by the preload runnable in preLoadWfVideoAd and consumed
     * by preloadRewardVideoConcurrently. Workers read the head with buildAdTypeInfo and then
     * remove(0) inside a block synchronized on the manager, so two of these workers cannot take
     * the same entry. volatile covers only the map reference; Vector synchronizes its single
     * calls.
     */
    public static volatile Map<Long, Vector<AdSetting.Data.As.Wf.So>> waterfallSoCache = new ConcurrentHashMap<>();
    /**
     * Queue chosen when a slot has rty_cn 1 and is not an other-ad slot. This test comes before
     * the other flags, so a retry slot that is also flagged bidding or high still reads here.
     */
    public static volatile Map<Long, Vector<AdSetting.Data.As.Wf.So>> retryWaterfallSoCache = new ConcurrentHashMap<>();
    /**
     * Queue chosen for slots flagged with setBidding(true), as requestBidding builds them, when
     * the retry test does not match.
     */
    public static volatile Map<Long, Vector<AdSetting.Data.As.Wf.So>> biddingWaterfallSoCache = new ConcurrentHashMap<>();
    /**
     * Queue chosen for slots flagged high by requestHighPriorityAd, when neither the retry nor the
     * bidding test matches.
     */
    public static volatile Map<Long, Vector<AdSetting.Data.As.Wf.So>> highWaterfallSoCache = new ConcurrentHashMap<>();
    /**
     * Queue chosen for other-ad slots that are not flagged bidding or high; with rty_cn 1 an
     * other-ad slot also reads here rather than from the retry queue.
     */
    public static volatile Map<Long, Vector<AdSetting.Data.As.Wf.So>> otherWaterfallSoCache = new ConcurrentHashMap<>();

    /**
     * Set to 0 for a slot when preLoadWfVideoAd starts that slot's waterfall preload.
     */
    public static volatile Map<Long, Integer> preloadRetryCountMap = new ConcurrentHashMap<>();
    /**
     * True from the moment a slot's waterfall preload starts until either listener of that preload
     * reports a load or an error.
     */
    public static Map<Long, Boolean> preloadingStateMap = new ConcurrentHashMap<>();

    /**
     * Runs the delayed preload, bidding, retry and high-price tasks on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept apart from mainHandler because checkSplashCallback calls
     * removeCallbacksAndMessages(null), which removes only messages posted through this Handler,
     * so pending preload tasks on mainHandler survive it. Both runnables that read splashLoaded
     * run here on the main looper, so they never interleave.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Makes the splash callback's onLoad run once per loadSplashConcurrently call. It is reset
     * there and set by whichever of the timeout or completion runnables delivers first.
     */
    private boolean splashLoaded = false;
    /**
     * Makes requestBidding fire once per preload round. Every reward and full-screen preload
     * callback calls requestBidding, and only the first allowed call gets through until
     * preLoadWfVideoAd clears the flag.
     */
    private boolean biddingRequested = false;
    /**
     * One-shot gate for requestHighPriorityAd, except that a call with isHighPriorityRetry true
     * passes regardless and sets the flag again.
     */
    private boolean highRequested = false;
    /**
     * Gate for preloadRewardByOtherAd. It is set before that method's other checks, so an absent
     * other slot or an empty So list still blocks later calls until preLoadWfVideoAd resets it.
     */
    boolean otherRewardPreloading = false;

    /**
     * Countdown-end handler. It reads the bidding request control, lets AdCacheUtils process the
     * timed bidding cache of that slot and reports losses through BiddingManager. It then queues
     * the next bidding request for only that slot. Any exception is logged, and the next request
     * is then not scheduled.
     */
    BiddingManager.FinishCallback biddingTimeCallback = new BiddingManager.FinishCallback() {
        @Override
        public void onFinish2() {
            try {
                BLogger.e("BIDDING_NEW_LOG", "倒计时 结束");
                // The same control object supplies both the slot id and the delay for the next
                // bidding request.
                AdSetting.Data.As.Brc brc = AdTool.getAdTool().getAdxManager().getBiddingRequestControl();
                int brt = brc.getBrt();
                long slot_id = brc.getSid();//广告位id

                AdCacheUtils.handleTimedBiddingCache(slot_id);
                BiddingManager.getInstance().reportBidLoss();

                List<Long> list = new ArrayList<>();
                list.add(slot_id);
                // brt is multiplied into milliseconds for postDelayed, so a brt of 30 delays the
                // next BiddingRequestTask by 30000 ms; the product is computed in int and widened
                // to long afterwards.
                scheduleBiddingPreload(brt * 1000, list, false);
            } catch (Exception e) {
                BLogger.d("UAD_LOG", "timeCallback error:" + e.getMessage());
            }

        }
    };

    /**
     * Holder idiom: the JVM initializes the holder class, and with it the single instance, on the
     * first getInstance call, and class initialization is thread-safe.
     */
    private static class SingletonHolder {
        private static WaterfallAdManager instance = new WaterfallAdManager();
    }

    public static WaterfallAdManager getInstance() {
        return WaterfallAdManager.SingletonHolder.instance;
    }

    /**
     * Posts U3c182Closure15 on the main thread after delay ms. A null or empty slots argument
     * falls back to AdxManager's slot id buffer, and if that is empty too nothing is posted.
     */
    private void scheduleSlotPreload(long delay, final List<Long> slots, final boolean isBiddingPriceRetry) {
        if (slots == null || slots.size() == 0) {
            final List<Long> slotIds = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
            if (slotIds == null || slotIds.size() == 0) {
                return;
            }
            mainHandler.postDelayed(new U3c182Closure15(this, slotIds, isBiddingPriceRetry), delay);
        } else {
            mainHandler.postDelayed(new U3c182Closure15(this, slots, isBiddingPriceRetry), delay);
        }
    }

    /**
     * Same fallback rule as scheduleSlotPreload, but posts a BiddingRequestTask for the chosen
     * slot ids.
     */
    private void scheduleBiddingPreload(long delay, final List<Long> slots, final boolean isBiddingPriceRetry) {
        if (slots == null || slots.size() == 0) {
            final List<Long> slotIds = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
            if (slotIds == null || slotIds.size() == 0) {
                return;
            }
            mainHandler.postDelayed(new BiddingRequestTask(this, slotIds, isBiddingPriceRetry), delay);
        } else {
            mainHandler.postDelayed(new BiddingRequestTask(this, slots, isBiddingPriceRetry), delay);
        }
    }

    // 0：不再继续缓存；1：继续缓存index；2：继续缓存index-1
    private int getPreloadDecision(UnionAdSlot adSlot) {
        // Compares the cached counts with getCacheSize for the slot. A reward cache above the
        // limit gives 0 when getOtherAdSlotId is negative and 2 otherwise. Failing that, a
        // full-screen cache not above the limit gives 1, and a full one gives the same 0-or-2
        // choice. Example with cacheSize 1: a reward cache of 2 and other slot id -1 gives 0; the
        // same with other slot id 7 gives 2; a reward cache of 1 and no full-screen entry gives 1.
        long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
        int cacheSize = AdTool.getAdTool().getAdxManager().getCacheSize(adSlot.getSlotId());
        if (rewardVideoAdCache.size() > 0 && rewardVideoAdCache.containsKey(adSlot.getSlotId()) && rewardVideoAdCache.get(adSlot.getSlotId()) != null && rewardVideoAdCache.get(adSlot.getSlotId()).size() > cacheSize) {
            if (otherAdSlotId < 0) {
                return 0;
            }
        } else {
            if (fullScreenVideoAdCache.size() <= 0 || !fullScreenVideoAdCache.containsKey(adSlot.getSlotId()) || fullScreenVideoAdCache.get(adSlot.getSlotId()) == null || fullScreenVideoAdCache.get(adSlot.getSlotId()).size() <= cacheSize) {
                return 1;
            }
            if (otherAdSlotId < 0) {
                return 0;
            }
        }
        return 2;
    }

    /**
     * Copies the fields of the list's first So entry into a new AdTypeInfo without removing the
     * entry; callers that walk the waterfall remove index 0 themselves after this call. A null or
     * empty list yields null, which callers take as the point to stop.
     */
    final AdTypeInfo buildAdTypeInfo(List<AdSetting.Data.As.Wf.So> wfSoList) {
        if (wfSoList == null || wfSoList.size() == 0) {
            return null;
        }
        AdTypeInfo adTypeInfo = new AdTypeInfo();
        adTypeInfo.setUnitId(wfSoList.get(0).getSi());
        adTypeInfo.setPlacementId(wfSoList.get(0).getPi());
        adTypeInfo.setSource(wfSoList.get(0).getId());
        adTypeInfo.setVideoAdType(wfSoList.get(0).getVat());
        adTypeInfo.setCpm(wfSoList.get(0).getCpm());
        adTypeInfo.setRpm(wfSoList.get(0).getRpm());
        adTypeInfo.setWf_sort(wfSoList.get(0).getPos());
        adTypeInfo.setValid_time(wfSoList.get(0).getVt());
        adTypeInfo.setSt(wfSoList.get(0).getSt());
        BLogger.d("UAD_LOG", "choose source=" + adTypeInfo.getSource());
        BLogger.d("UAD_LOG", "choose source cpm=" + adTypeInfo.getCpm());
        return adTypeInfo;
    }

    /**
     * last_price is the cpm of the ad just cached and must pass AdCacheUtils.canRequestHighPrice.
     * The request then targets getHighestSlotId, not slot_id; slot_id travels into
     * WfCacheRequestTask alongside the highest slot.
     */
    final void requestHighPriorityAd(final long slot_id, final boolean isHighPriorityRetry, String last_price) {
        if (!AdCacheUtils.canRequestHighPrice(last_price)) return;
        String message;
        if (isHighPriorityRetry) {
            message = slot_id + " 是否进行高价重试请求 -->";
        } else {
            message = slot_id + " 是否进行高价请求 -->";
        }
        BLogger.e("HIGH_LOG", message + (!highRequested || isHighPriorityRetry));
        if (highRequested && !isHighPriorityRetry) {
            return;
        }
        // Set before posting, so a second non-retry call in the same round returns at the check
        // above even though the first task has not run yet.
        highRequested = true;
        long slotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();

        UnionAdSlot adSlot = new UnionAdSlot.Builder().setSlotId(slotId).setSlotType(AdTool.getAdTool().getAdxManager().getWfSlotType(slotId)).setAdCount(1).build();
        // The isHigh flag is what makes preloadRewardVideoConcurrently read highWaterfallSoCache
        // for this slot.
        adSlot.setHighSlot(true);
        adSlot.setHigh(true);
        // A delay of 0 still defers the task to a later main-loop turn, after the cache callback
        // that triggered it has returned.
        mainHandler.postDelayed(new WfCacheRequestTask(this, adSlot, slotId, isHighPriorityRetry, slot_id), 0);
    }

    /**
     * Gated by AdCacheUtils.canStartBidding and by biddingRequested, so only the first allowed
     * caller in a round builds the request. The slot uses getBiddingSlotId. isBiddingPriceRetry is
     * stored with setBiddingSlot, while setBidding(true) routes the slot's queue to
     * biddingWaterfallSoCache.
     */
    private void requestBidding(final long slot_id, final boolean isBiddingPriceRetry) {
        if (!AdCacheUtils.canStartBidding(slot_id)) return;
        BLogger.d("UAD_LOG", slot_id + "是否进行竞价请求 -->" + !biddingRequested);
        if (biddingRequested) {
            return;
        }
        biddingRequested = true;
        long slotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
        UnionAdSlot adSlot = new UnionAdSlot.Builder().setSlotId(slotId).setSlotType(AdTool.getAdTool().getAdxManager().getWfSlotType(slotId)).setAdCount(1).build();
        adSlot.setBiddingSlot(isBiddingPriceRetry);
        adSlot.setBidding(true);
        mainHandler.postDelayed(new PriceRequestTask(this, adSlot, slot_id), 0);
    }

    /**
     * Returns the wfSort of the first cached reward ad for the slot, or of the first full-screen
     * ad when the reward list is absent or empty. It returns -1 when neither has an entry or the
     * value does not parse as an int. preLoadWfVideoAd uses the result to decide how many So
     * entries to queue.
     */
    private int getWfEndSort(long slotId) {
        int wfEndSort = -1;
        try {
            if (rewardVideoAdCache.size() > 0 && rewardVideoAdCache.containsKey(slotId) && rewardVideoAdCache.get(slotId) != null && rewardVideoAdCache.get(slotId).size() > 0) {
                String tmp = rewardVideoAdCache.get(slotId).get(0).getWfSort();
                // Integer.parseInt throws on a null or non-numeric wfSort, and the empty catch
                // leaves -1, which makes the caller queue the whole So list.
                wfEndSort = Integer.parseInt(tmp);
            } else if (fullScreenVideoAdCache.size() > 0 && fullScreenVideoAdCache.containsKey(slotId) && fullScreenVideoAdCache.get(slotId) != null && fullScreenVideoAdCache.get(slotId).size() > 0) {
                String tmp = fullScreenVideoAdCache.get(slotId).get(0).getWfSort();
                wfEndSort = Integer.parseInt(tmp);
            }
        } catch (Exception e) {

        }
        BLogger.d("UAD_LOG", "wfEndSort -->" + wfEndSort);
        return wfEndSort;
    }

    /**
     * Picks the feed loader by source name, compared ignoring case. A null slot is reported to the
     * callback with code -1.
     */
    private void loadFeedBySource(UnionAdSlot adSlot, String source, UnionFeedAd.UnionFeedAdListener callback, AdStrategy adStrategy, boolean isCache) {
        if (adSlot == null) {
            BLogger.e("UAD_LOG", "信息流广告请求配置为空 ");
            if (callback != null) {
                callback.onError(-1, "信息流广告请求配置为空");
            }
            return;
        }
        // Liquid-only slots go straight to the adx loader with no strategy and are not reported
        // through reportSlot.
        if (adSlot.isUseLiquidOnly()) {
            AdxAdLoader.loadFeedAd(adSlot, callback, null);
            return;
        }
        BLogger.d("UAD_LOG", "choose source=" + source);
        AdEventReporter.reportSlot(adSlot, source);
        if ("adx".equalsIgnoreCase(source)) {
            // For adx only, an ad count of 0 is replaced by the configured fetch count before
            // loading.
            if (adSlot.getAdCount() == 0) {
                adSlot.setAdCount(AdTool.getAdTool().getAdxManager().getFetchCount(adSlot.getSlotId()));
            }
            AdxAdLoader.loadFeedAd(adSlot, callback, adStrategy);
        } else if ("gdt".equalsIgnoreCase(source)) {
            adSlot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            // Slot type 1 takes the native gdt feed, which receives no isCache flag; any other
            // type takes the express feed.
            if (adSlot.getSlotType() == 1) {
                GdtAdLoader.loadNativeFeedAd(adSlot, callback, adStrategy, "");
            } else {
                GdtAdLoader.loadExpressFeedAd(adSlot, callback, adStrategy, "", isCache);
            }
        } else if ("ssp".equalsIgnoreCase(source)) {
            BaiduAdManager.loadFeedAd3(adSlot, callback, adStrategy, "", isCache);
        } else if ("ks".equalsIgnoreCase(source)) {
            KsAdHelper.loadFeed(adSlot, callback, adStrategy, "", isCache);
        } else {
            TouTiaoAdLoader.loadFeedAd2(adSlot, callback, adStrategy, "", isCache);
        }
    }

    /**
     * Copies cpm, wf sort and valid time from adTypeInfo onto the slot and stamps the fetch start
     * time before dispatching, so the loader sees the values of the chosen entry. gdt also
     * receives the app id; any unmatched source goes to TouTiaoAdLoader.
     */
    private void loadSplashBySource(UnionAdSlot adSlot, AdTypeInfo adTypeInfo, final UnionSplashAd.UnionSplashAdListener callback, AdStrategy adStrategy, boolean isCache, long expiredTime) {

        String source = adTypeInfo.getSource();
        String unitId = adTypeInfo.getUnitId();
        adSlot.setCpm(adTypeInfo.getCpm());
        adSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
        adSlot.setValid_time(adTypeInfo.getValid_time());
        adSlot.setStartFetchTime(System.currentTimeMillis());

        if ("gdt".equalsIgnoreCase(source)) {
            String appId = AdUnionTool.getAdTool().getAppId("gdt");
            adSlot.setAppId(appId);
            adSlot.setUnitId(unitId);
            GdtAdLoader.loadSplashAd(adSlot, callback, adStrategy, "", expiredTime, isCache);

        } else if ("ks".equalsIgnoreCase(source)) {
            adSlot.setUnitId(unitId);
            KsAdHelper.loadSplash(adSlot, callback, adStrategy, "", expiredTime, isCache);
        } else if ("vv".equalsIgnoreCase(source)) {
            adSlot.setUnitId(unitId);
            VivoAdLoader.loadSplashAd(adSlot, callback, adStrategy, "", expiredTime, isCache);
        } else if ("ssp".equalsIgnoreCase(source)) {
            adSlot.setUnitId(unitId);
            BaiduAdManager.loadSplashAd(adSlot, callback, adStrategy, "", expiredTime, isCache);
        } else {
            adSlot.setUnitId(unitId);
            TouTiaoAdLoader.loadSplashAd(adSlot, callback, adStrategy, "", expiredTime, isCache);
        }
    }

    /**
     * Loads a splash from one Bso entry, with wf_switch "2" tagging the slot. Its AdTypeInfo gets
     * no cpm, so loadSplashBySource copies whatever cpm a fresh AdTypeInfo holds. It runs without
     * a strategy and with isCache false.
     */
    final void loadSplashByBso(UnionAdSlot slot, final AdSetting.Data.As.Wf.Bso bso, final UnionSplashAd.UnionSplashAdListener callback, long expiredTime) {
        String unitId = bso.getSi();
        slot.setWf_switch("2");
        slot.setValid_time(bso.getVt());
        slot.setUnitId(unitId);

        AdTypeInfo adTypeInfo = new AdTypeInfo();
        adTypeInfo.setSt(slot.getSlotType());
        adTypeInfo.setUnitId(unitId);
        adTypeInfo.setValid_time(bso.getVt());
        adTypeInfo.setSource(bso.getId());
        loadSplashBySource(slot, adTypeInfo, callback, null, false, expiredTime);

    }

    /**
     * Counterpart for a So entry: wf_switch "1", and unlike loadSplashByBso the entry's cpm is
     * carried into the AdTypeInfo.
     */
    final void loadSplashBySo(UnionAdSlot slot, final AdSetting.Data.As.Wf.So so, final UnionSplashAd.UnionSplashAdListener callback, long expiredTime) {
        String unitId = so.getSi();
        slot.setWf_switch("1");
        slot.setValid_time(so.getVt());
        slot.setUnitId(unitId);

        AdTypeInfo adTypeInfo = new AdTypeInfo();
        adTypeInfo.setSt(slot.getSlotType());
        adTypeInfo.setUnitId(unitId);
        adTypeInfo.setValid_time(so.getVt());
        adTypeInfo.setSource(so.getId());
        adTypeInfo.setCpm(so.getCpm());
        loadSplashBySource(slot, adTypeInfo, callback, null, false, expiredTime);

    }

    // 处理开屏并发加载逻辑
    private void loadSplashConcurrently(final UnionAdSlot adSlot, final UnionSplashAd.UnionSplashAdListener callback, long expiredTime) {
        // Races the slot's Bso and So splash loads in one fixed pool sized to their total, so each
        // task has its own thread. SplashBiddingTask and U3c182Closure23 receive the shared
        // counter and that total. checkSplashCallback selects an ad once its count reaches the
        // total, and the timeout runnable below selects or times out after expiredTime; whichever
        // delivers first sets splashLoaded.
        List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoList(adSlot.getSlotId());
        List<AdSetting.Data.As.Wf.So> soList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
        AtomicInteger splashCount = new AtomicInteger();
        // Example: 2 Bso and 3 So entries give totalSize 5, so the pool has 5 threads.
        int totalSize = bsoList.size();
        // A null So list counts as zero tasks.
        if (soList != null) {
            totalSize += soList.size();
        }
        // Reset before any task starts, so a delivery in an earlier call does not block this one.
        splashLoaded = false;
        ExecutorService exec = Executors.newFixedThreadPool(totalSize);

        // 执行竞价任务
        if (bsoList != null) {
            for (int j = 0; j < bsoList.size(); j++) {
                exec.execute(new SplashBiddingTask(this, adSlot, bsoList, j, splashCount, callback, totalSize, expiredTime));
            }
        }

        // 执行瀑布流任务
        if (soList != null) {
            for (int j = 0; j < soList.size(); j++) {
                exec.execute(new U3c182Closure23(this, adSlot, soList, j, splashCount, callback, totalSize, expiredTime));
            }
        }
        // shutdown only stops new submissions; the queued tasks still run and the threads end
        // afterwards.
        exec.shutdown();

        // After expiredTime, asks ThirdPartyBiddingAdSelector for the slot's splash. A non-null ad
        // with no prior delivery goes to onLoad, and a null result calls onTimeout. If
        // checkSplashCallback delivered first, it already removed this runnable from
        // timeoutHandler.
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    UnionSplashAd bsSplash = ThirdPartyBiddingAdSelector.getThirdBiddingSplashAd(adSlot.getSlotId(), splashLoaded);
                    if (callback != null && !splashLoaded && bsSplash != null) {
                        splashLoaded = true;
                        BLogger.d("UAD_LOG", "开屏加载超时1");
                        callback.onLoad(bsSplash);
                    }
                    // onTimeout depends only on a null selection, not on splashLoaded.
                    if (callback != null && bsSplash == null) {
                        BLogger.d("UAD_LOG", "开屏加载超时2");
                        callback.onTimeout();
                    }
                    BLogger.d("UAD_LOG", "开屏加载超时3");
                } catch (Exception e) {

                }

            }
        }, expiredTime);
    }

    /**
     * Receives the expected total and the number of results reported so far. Below maxSize it only
     * logs. At or above it, the selection is posted to timeoutHandler so it runs on the main
     * looper in turn with the timeout runnable. Example: maxSize 5 with size 4 does nothing; size
     * 5 posts the selection.
     */
    final void checkSplashCallback(final long slotId, final UnionSplashAd.UnionSplashAdListener callback, int maxSize, int size) {
        BLogger.d("UAD_LOG", "开屏加载回调 maxSize=" + maxSize + " callbackSize=" + size);
        if (size >= maxSize) {
            if (timeoutHandler!=null){
                timeoutHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UnionSplashAd bsSplash = ThirdPartyBiddingAdSelector.getThirdBiddingSplashAd(slotId, splashLoaded);
                            if (callback != null && bsSplash != null && !splashLoaded) {
                                // Clearing timeoutHandler before delivery cancels the pending
                                // timeout, so onTimeout does not follow this onLoad.
                                timeoutHandler.removeCallbacksAndMessages(null);
                                splashLoaded = true;
                                BLogger.d("UAD_LOG", "开屏加载成功返回");
                                callback.onLoad(bsSplash);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }
    }

    /**
     * Draw counterpart of loadFeedBySource. A null slot reports -1, liquid-only slots go to adx
     * with the given strategy, and other slots get a fetch time stamp before reporting. Only ks
     * and gdt are matched; anything else goes to TouTiaoAdLoader.
     */
    private void loadDrawBySource(UnionAdSlot adSlot, String source, UnionDrawVideoAd.UnionDrawVideoAdListener callback, AdStrategy adStrategy, boolean isCache) {
        if (adSlot == null) {
            BLogger.e("UAD_LOG", "视频流广告请求配置为空");
            if (callback != null) {
                callback.onError(-1, "视频流广告请求配置为空");
            }
            return;
        }
        if (adSlot.isUseLiquidOnly()) {
            AdxAdLoader.loadDrawVideoAd(adSlot, callback, adStrategy);
            return;
        }
        adSlot.setStartFetchTime(System.currentTimeMillis());
        AdEventReporter.reportSlot(adSlot, source);
        if ("ks".equalsIgnoreCase(source)) {
            KsAdHelper.loadDrawVideo(adSlot, adStrategy, callback, "", isCache);
        } else if ("gdt".equalsIgnoreCase(source)) {
            GdtAdLoader.loadDrawVideoAd(adSlot, adStrategy, callback, "", isCache);
        } else {
            TouTiaoAdLoader.loadDrawVideoAd(adSlot, adStrategy, callback, "", isCache);
        }
    }

    /**
     * Dispatches an interstitial load on a new single-thread pool, so the caller returns at once.
     * The body runs synchronized on the manager, the same monitor the reward preload workers use
     * for queue pops, so these dispatches and those pops do not overlap. Exceptions inside the
     * task are swallowed.
     */
    final void loadInteractionBySource(final UnionAdSlot adSlot, final String source, final UnionInteractionAd.UnionInteractionAdListener callback, final AdStrategy adStrategy, final boolean isCache) {
        if (adSlot == null) {
            BLogger.e("UAD_LOG", "插屏广告请求配置为空 ");
            if (callback != null) {
                callback.onError(-1, "插屏广告请求配置为空");
            }
            return;
        }
        // The clone is taken on the calling thread before submission, so a caller that changes the
        // slot right afterwards, as preloadBiddingInteraction does between loop iterations, does
        // not alter the queued load.
        final UnionAdSlot adCopySlot = adSlot.clone();
        ExecutorService exec = Executors.newFixedThreadPool(1);
        exec.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (WaterfallAdManager.this) {
                        BLogger.d("UAD_LOG", "choose source=" + source + " unitId=" + adCopySlot.getUnitId());
                        adCopySlot.setStartFetchTime(System.currentTimeMillis());

                        if ("gdt".equalsIgnoreCase(source)) {
                            String appId = AdUnionTool.getAdTool().getAppId("gdt");
                            adCopySlot.setAppId(appId);
                            GdtAdLoader.loadInteractionAd(adCopySlot, callback, adStrategy, "", isCache);

                        } else if ("ks".equalsIgnoreCase(source)) {
                            KsAdHelper.loadInterstitial(adCopySlot, callback, adStrategy, "", isCache);
                        } else if ("ssp".equalsIgnoreCase(source)) {
                            BaiduAdManager.loadInteractionAd(adCopySlot, callback, adStrategy, "", isCache);
                        } else if ("tt".equalsIgnoreCase(source)) {
                            TouTiaoAdLoader.loadInteractionVideoAd(adCopySlot, callback, adStrategy, "", isCache);
                        } else {
                            // For sources not matched above, the original slot's type picks the
                            // loader: type 1 uses the video interstitial, any other type the
                            // express variant.
                            if (adSlot.getSlotType() != 1) {
                                TouTiaoAdLoader.loadInteractionExpressAd2(adCopySlot, callback, adStrategy, "", isCache);
                            } else {
                                TouTiaoAdLoader.loadInteractionVideoAd(adCopySlot, callback, adStrategy, "", isCache);
                            }
                        }
                    }
                } catch (Exception e) {

                }

            }
        });
        // shutdown lets the one submitted task finish and ends the thread afterwards.
        exec.shutdown();

    }

    /**
     * 预加载bidding插屏广告
     *
     * @param slot 广告位配置
     */
    private void preloadBiddingInteraction(final UnionAdSlot slot) {
        // Posts one pass that clears the slot's bidding interstitial list and starts a cached
        // interstitial load for each Bso entry of the slot; results land in
        // biddingInteractionAdCache through the listener.
        if (slot == null) {
            return;
        }

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Bso list is read when the pass runs, not when it is posted.
                List<AdSetting.Data.As.Wf.Bso> wfSoList = AdTool.getAdTool().getAdxManager().getBsoList(slot.getSlotId());
                // Emptied before loading so results of an earlier round do not mix with this one.
                if (biddingInteractionAdCache.containsKey(slot.getSlotId())) {
                    biddingInteractionAdCache.get(slot.getSlotId()).clear();
                }
                if (wfSoList != null && wfSoList.size() > 0) {
                    for (int j = 0; j < wfSoList.size(); j++) {
                        BLogger.d("UAD_LOG", "发起第三方bidding插屏竞价请求:slot_id=" + slot.getSlotId());
                        UnionInteractionAd.UnionInteractionAdListener listener = new UnionInteractionAd.UnionInteractionAdListener() {

                            @Override
                            public void onError(int errCode, String errMsg) {
                                BLogger.e("UAD_LOG", "缓存bidding插屏广告失败 " + errCode + " : " + errMsg);
                            }

                            @Override
                            public void onLoad(List<UnionInteractionAd> ads) {
                                if (biddingInteractionAdCache.get(slot.getSlotId()) != null) {
                                    biddingInteractionAdCache.get(slot.getSlotId()).addAll(ads);
                                } else {
                                    // When the slot has no list yet, the list object passed to
                                    // onLoad itself becomes the cache list, and later results are
                                    // added to it.
                                    biddingInteractionAdCache.put(slot.getSlotId(), ads);
                                }
                                // Sorted after each arrival, so the list stays in ComparatorSort
                                // order as loads finish at different times.
                                Collections.sort(biddingInteractionAdCache.get(slot.getSlotId()), new ComparatorSort());
                                BLogger.d("UAD_LOG", "缓存bidding插屏广告成功 size = " + biddingInteractionAdCache.get(slot.getSlotId()).size());
                            }
                        };

                        // The same slot object is rewritten in each iteration; this works because
                        // loadInteractionBySource clones it before returning.
                        slot.setWf_switch("2");
                        String source = wfSoList.get(j).getId();
                        String unitId = wfSoList.get(j).getSi();
                        slot.setValid_time(wfSoList.get(j).getVt());
                        slot.setUnitId(unitId);
                        List<UnionInteractionAd> unionInteractionAds = interactionAdCache.get(slot.getSlotId());
                        // The slot is reported here only when waterfall interstitials are already
                        // cached; otherwise this load goes out without a slot report.
                        if (unionInteractionAds != null && unionInteractionAds.size() > 0) {
                            AdEventReporter.reportSlot(slot, source);
                        }

                        loadInteractionBySource(slot, source, listener, null, true);
                    }
                }
            }
        }, 0);
    }

    /**
     * 插屏广告缓存重试
     */
    final void retryInteractionAd(long slot_id, String endSort) {
        // Retries only when the slot holds fewer than two waterfall interstitials or endSort is
        // "-1"; otherwise it returns without loading.
        boolean isHighPriorityRetry = false;
        if (!(interactionAdCache.size() > 0 && interactionAdCache.containsKey(slot_id) && interactionAdCache.get(slot_id) != null && interactionAdCache.get(slot_id).size() >= 2) || "-1".equals(endSort)) {
            isHighPriorityRetry = true;
        }
        BLogger.d("UAD_LOG", "插屏是否进行重试 -->" + isHighPriorityRetry);
        if (!isHighPriorityRetry) {
            return;
        }
        // Retry slots get rty_cn 1 and a fixed 300x234 express size.
        final UnionAdSlot adSlot = new UnionAdSlot.Builder().setSlotId(slot_id).setExpressViewSize(300, 234).setAdCount(1).build();
        adSlot.setRty_cn(1);
        BLogger.d("UAD_LOG", "插屏从顶部到第" + endSort + "层重试");
        UnionInteractionAd.UnionInteractionAdListener listener = new UnionInteractionAd.UnionInteractionAdListener() {

            @Override
            public void onError(int errCode, String errMsg) {
                BLogger.e("UAD_LOG", "重试缓存插屏广告失败 " + errCode + " : " + errMsg);
            }

            @Override
            public void onLoad(List<UnionInteractionAd> ads) {
                if (ads == null) {
                    return;
                }
                // Results are kept only when the slot already has a cache list; with no list yet
                // they are dropped.
                if (interactionAdCache.get(adSlot.getSlotId()) != null) {
                    for (int i = 0; i < ads.size(); i++) {
                        interactionAdCache.get(adSlot.getSlotId()).add(ads.get(i));
                    }
                    Collections.sort(interactionAdCache.get(adSlot.getSlotId()), new ComparatorSort());
                    BLogger.d("UAD_LOG", "重试缓存瀑布流插屏广告成功 size = " + interactionAdCache.get(adSlot.getSlotId()).size());
                }
            }
        };
        List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
        // endSort is the deepest level to retry, so offset counts entries from the top: "2" gives
        // 3 entries, and "-1" gives 0, which is replaced by the whole list. A non-numeric endSort
        // throws NumberFormatException out of this method.
        int offset = Integer.parseInt(endSort) + 1;
        if (offset == 0) {
            offset = wfSoList.size();
        }
        List<AdSetting.Data.As.Wf.So> retryInteractList = new ArrayList<>();
        for (int i = 0; i < offset; i++) {
            // The test is on offset, not on i: if offset exceeds the list size nothing is added,
            // buildAdTypeInfo then returns null and the retry ends.
            if (offset <= wfSoList.size()) {
                retryInteractList.add(wfSoList.get(i));
            }
        }
        // The head entry is loaded directly below and then removed from retryInteractList, leaving
        // only the deeper entries in the list the strategy was built with.
        AdStrategy adStrategy = new WaterfallInteractionStrategy(adSlot, retryInteractList, listener, true);
        AdTypeInfo adTypeInfo = buildAdTypeInfo(retryInteractList);
        if (adTypeInfo == null) {
            return;
        }
        retryInteractList.remove(0);
        adSlot.setWf_switch("1");
        String source = adTypeInfo.getSource();
        String unitId = adTypeInfo.getUnitId();
        adSlot.setCpm(adTypeInfo.getCpm());
        adSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
        adSlot.setValid_time(adTypeInfo.getValid_time());
        adSlot.setUnitId(unitId);
        // Slot type comes from the head entry, so loadInteractionBySource's fallback picks the
        // matching loader.
        adSlot.setSlotType(adTypeInfo.getSt());
        AdEventReporter.reportSlot(adSlot, source);
        loadInteractionBySource(adSlot, source, listener, adStrategy, true);
    }

    /**
     * 并发预加载瀑布流激励视频/全屏视频广告
     *
     * @param adSlot
     */
    final void preloadRewardVideoConcurrently(final UnionAdSlot adSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullListener, boolean isCache) {
        // Loads up to requestCount So entries at once, one pool thread each. Unless the slot is
        // configured as wfIsBf, an existing partial or valid cache cuts the count to 1; for
        // example, a count of 3 with one cached reward ad loads a single entry.
        int requestCount = AdTool.getAdTool().getAdxManager().getWfReqCount(adSlot.getSlotId());
        boolean isWfBf = AdTool.getAdTool().getAdxManager().wfIsBf(adSlot.getSlotId());
        if (!isWfBf) {
            // Partial means more than zero but fewer than requestCount ads in either the reward or
            // the full-screen cache.
            if (rewardVideoAdCache.get(adSlot.getSlotId()) != null && rewardVideoAdCache.get(adSlot.getSlotId()).size() < requestCount && rewardVideoAdCache.get(adSlot.getSlotId()).size() > 0 || fullScreenVideoAdCache.get(adSlot.getSlotId()) != null && fullScreenVideoAdCache.get(adSlot.getSlotId()).size() < requestCount && fullScreenVideoAdCache.get(adSlot.getSlotId()).size() > 0) {
                BLogger.d("UAD_LOG", "已经存在缓存，只串行缓存1个");
                requestCount = 1;
            }
            if (AdCacheUtils.hasValidSlotRewardCache(adSlot) || AdCacheUtils.hasFullScreenSlotCache(adSlot)) {
                requestCount = 1;
            }
        }
        // Raised to 1 because Executors.newFixedThreadPool and CyclicBarrier both reject a count
        // of 0 with IllegalArgumentException.
        if (requestCount <= 0) {
            requestCount = 1;
        }
        BLogger.d("UAD_LOG", "是否并发 requestCount=" + requestCount);
        ExecutorService exec = Executors.newFixedThreadPool(requestCount);
        // One barrier party per worker. The barrier is handed to each strategy, and its action
        // only logs a running count when all parties arrive.
        CyclicBarrier cyclicBarrier = new CyclicBarrier(requestCount, new Runnable() {
            int count;

            @Override
            public void run() {
                BLogger.d("UAD_LOG", Thread.currentThread().getName() + adSlot.getSlotId() + " 完成" + (count++) + "次任务");
            }
        });
        // Uses the same flag precedence as the workers below. The head is only read here, to fill
        // the shared slot fields and the report, so unless another consumer pops in between, the
        // first worker to take the lock loads this same head.
        Vector<AdSetting.Data.As.Wf.So> rewardSOList;
        if (adSlot.getRty_cn() == 1 && !adSlot.isOtherAD()) {
            rewardSOList = retryWaterfallSoCache.get(adSlot.getSlotId());
        } else if (adSlot.isBidding()) {
            rewardSOList = biddingWaterfallSoCache.get(adSlot.getSlotId());
        } else if (adSlot.isHigh()) {
            rewardSOList = highWaterfallSoCache.get(adSlot.getSlotId());
        } else if (adSlot.isOtherAD()) {
            rewardSOList = otherWaterfallSoCache.get(adSlot.getSlotId());
        } else {
            rewardSOList = waterfallSoCache.get(adSlot.getSlotId());
        }
        AdTypeInfo adTypeInfo1 = buildAdTypeInfo(rewardSOList);
        // An absent or empty queue ends the preload here without calling either listener.
        if (adTypeInfo1 == null) {
            BLogger.d("UAD_LOG", "adTypeInfo1 == null");
            return;
        }
        adSlot.setWf_switch("1");
        final String source = adTypeInfo1.getSource();
        final String unitId = adTypeInfo1.getUnitId();
        adSlot.setWf_sort(adTypeInfo1.getWf_sort() + "");
        adSlot.setValid_time(adTypeInfo1.getValid_time());
        adSlot.setCpm(adTypeInfo1.getCpm());
        // rpm is copied only for adx and ctest sources.
        if ("adx".equalsIgnoreCase(source) || "ctest".equalsIgnoreCase(source)) {
            adSlot.setRpm(adTypeInfo1.getRpm());
        }
        adSlot.setUnitId(unitId);
        // Records the final count after the adjustments above.
        adSlot.setReq_count(requestCount);
        // Both fs and crw mark the slot as full-screen for reporting, but the workers route only
        // fs to the full-screen loader.
        if ("fs".equalsIgnoreCase(adTypeInfo1.getVideoAdType()) || "crw".equalsIgnoreCase(adTypeInfo1.getVideoAdType())) {
            adSlot.setIs_fs("1");
        } else {
            adSlot.setIs_fs("0");
        }
        AdEventReporter.reportSlot(adSlot, source);

        // Each worker clones the slot, then under the manager's lock reads and removes the head of
        // the queue chosen by the slot's flags. On an empty queue, remove(0) throws
        // ArrayIndexOutOfBoundsException; the catch absorbs it, so that worker ends without a
        // request.
        for (int i = 0; i < requestCount; i++) {
            exec.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdTypeInfo adTypeInfo;

                        // Each worker gets its own copy, so the wf fields it sets do not leak into
                        // the other workers' requests.
                        final UnionAdSlot adCopySlot = adSlot.clone();
                        synchronized (WaterfallAdManager.this) {
                            BLogger.e("UAD_LOG", "synchronized ：" + Thread.currentThread().getName());
                            if (adCopySlot.getRty_cn() == 1 && !adCopySlot.isOtherAD()) {
                                adTypeInfo = buildAdTypeInfo(retryWaterfallSoCache.get(adCopySlot.getSlotId()));
                                retryWaterfallSoCache.get(adCopySlot.getSlotId()).remove(0);
                                BLogger.e("UAD_LOG", adCopySlot.getSlotId() + " 请求重试场景广告 ");
                            } else if (adCopySlot.isBidding()) {
                                adTypeInfo = buildAdTypeInfo(biddingWaterfallSoCache.get(adCopySlot.getSlotId()));
                                biddingWaterfallSoCache.get(adCopySlot.getSlotId()).remove(0);
                                BLogger.e("UAD_LOG", adCopySlot.getSlotId() + " 请求bidding场景广告 ");
                            } else if (adCopySlot.isHigh()) {
                                adTypeInfo = buildAdTypeInfo(highWaterfallSoCache.get(adCopySlot.getSlotId()));
                                highWaterfallSoCache.get(adCopySlot.getSlotId()).remove(0);
                                BLogger.e("UAD_LOG", adCopySlot.getSlotId() + " 请求高价场景广告 ");
                            } else if (adCopySlot.isOtherAD()) {
                                adTypeInfo = buildAdTypeInfo(otherWaterfallSoCache.get(adCopySlot.getSlotId()));
                                otherWaterfallSoCache.get(adCopySlot.getSlotId()).remove(0);
                                BLogger.e("UAD_LOG", adCopySlot.getSlotId() + " 请求06场景广告 ");
                            } else {
                                adTypeInfo = buildAdTypeInfo(waterfallSoCache.get(adCopySlot.getSlotId()));
                                waterfallSoCache.get(adCopySlot.getSlotId()).remove(0);
                                BLogger.e("UAD_LOG", adCopySlot.getSlotId() + " 请求00、02场景广告 ");
                            }
                            adCopySlot.setWf_switch("1");
                        }
                        if (adTypeInfo == null) {
                            return;
                        }
                        BLogger.e("UAD_LOG", "线程" + Thread.currentThread().getName() + ":" + Thread.currentThread().getName() + "执行第1步。");
                        BLogger.e("UAD_LOG", "请求瀑布流激励视频wfSoList.unitid= " + adTypeInfo.getUnitId());
                        // Only video ad type fs takes the full-screen path with fullListener; crw
                        // and other types load as reward video with listener, each with its own
                        // strategy sharing the barrier.
                        if ("fs".equalsIgnoreCase(adTypeInfo.getVideoAdType())) {
                            BLogger.e("UAD_LOG", "请求瀑布流全屏视频 ");

                            FullScreenVideoStrategy fullScreenVideoStrategy = new FullScreenVideoStrategy(adCopySlot, fullListener, isCache, cyclicBarrier);
                            AdSlotDispatcher.loadFullScreenVideo(adCopySlot, adTypeInfo, fullListener, fullScreenVideoStrategy, isCache);
                        } else {
                            WaterfallRewardVideoAd waterfallRewardVideoAd = new WaterfallRewardVideoAd(adCopySlot, listener, isCache, cyclicBarrier);
                            AdSlotDispatcher.loadRewardVideo(adCopySlot, adTypeInfo, listener, waterfallRewardVideoAd, isCache);
                        }
                        BLogger.e("UAD_LOG", "线程" + Thread.currentThread().getName() + ":" + adCopySlot.getSlotId() + "执行第2步。");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // shutdown lets the submitted workers finish before the threads exit.
        exec.shutdown();
    }

    /**
     * Posts U3c182Closure17 for the other-ad slot after delayTime, once per round. Nothing is
     * posted when getOtherAdSlotId is negative or its So list is empty.
     */
    final void preloadRewardByOtherAd(long delayTime, boolean isRetry) {
        BLogger.d("UAD_LOG", "preloadRewardByOtherAd isRetry=" + isRetry + " isPreloadRewardByOtherAd=" + otherRewardPreloading);
        if (otherRewardPreloading) {
            return;
        }

        // Set before the checks below, so even when they return early, later calls stay blocked
        // until preLoadWfVideoAd clears the flag.
        otherRewardPreloading = true;
        long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
        if (otherSlotId < 0) {
            return;
        }

        List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(otherSlotId);
        if (wfSoList == null || wfSoList.size() == 0) {
            return;
        }
        mainHandler.postDelayed(new U3c182Closure17(this, otherSlotId, wfSoList, isRetry), delayTime);
    }

    /**
     * Same lookup as getWfEndSort for the given slot id: the wfSort of the first reward ad, else
     * of the first full-screen ad, else -1. Parse failures also give -1.
     */
    final int getOtherWfEndSort(long slot_id) {
        int wfEndSort = -1;
        try {
            if (rewardVideoAdCache.size() > 0 && rewardVideoAdCache.containsKey(slot_id) && rewardVideoAdCache.get(slot_id) != null && rewardVideoAdCache.get(slot_id).size() >= 1) {
                String tmp = rewardVideoAdCache.get(slot_id).get(0).getWfSort();
                wfEndSort = Integer.parseInt(tmp);
            } else if (fullScreenVideoAdCache.size() > 0 && fullScreenVideoAdCache.containsKey(slot_id) && fullScreenVideoAdCache.get(slot_id) != null && fullScreenVideoAdCache.get(slot_id).size() >= 1) {
                String tmp = fullScreenVideoAdCache.get(slot_id).get(0).getWfSort();
                wfEndSort = Integer.parseInt(tmp);
            }
        } catch (Exception e) {

        }
        BLogger.d("UAD_LOG", "OtherAD EndSort -->" + wfEndSort);
        return wfEndSort;
    }

    /**
     * Only tt and gdt are loaded. Any other source is reported through reportSlot, but this method
     * starts no load and does not call the callback.
     */
    private void loadBannerBySource(UnionAdSlot adSlot, String source, UnionBannerAd.UnionBannerAdListener callback, AdStrategy adStrategy, boolean isCache) {
        BLogger.d("UAD_LOG", "banner choose source=" + source);
        AdEventReporter.reportSlot(adSlot, source);
        if ("tt".equalsIgnoreCase(source)) {
            BLogger.d("UAD_LOG", "请求banner广告 unitId = " + adSlot.getUnitId());
            TouTiaoAdLoader.loadBannerAd(adSlot, callback, adStrategy, "", isCache);
        } else if ("gdt".equalsIgnoreCase(source)) {
            BLogger.d("UAD_LOG", "请求banner广告 unitId = " + adSlot.getUnitId());
            GdtAdLoader.loadBannerAd(adSlot, callback, adStrategy, "", isCache);
        }
    }

    // 依次从各级缓存中读取视频广告
    private boolean loadCachedRewardVideo(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener callback, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullCb, boolean isCache) {

        // 先清理无效缓存
        AdCacheUtils.clearInvalidCache(adSlot);

        // Cache sources are tried in a fixed order: highest reward, waterfall reward, waterfall
        // full-screen, bidding reward, bidding full-screen, then third party. The first loader to
        // return true ends the search.
        if (AdCacheLoader.loadHighestRewardVideo(adSlot, callback, isCache)) return true;
        if (AdCacheLoader.loadRewardVideoFromCache(adSlot, callback, isCache)) return true;
        if (AdCacheLoader.loadFullScreenFromCache(adSlot, fullCb, isCache)) return true;
        if (AdCacheLoader.loadRewardVideoFromBidding(adSlot, callback, isCache)) return true;
        if (AdCacheLoader.loadFullScreenFromBidding(adSlot, fullCb, isCache)) return true;
        if (AdCacheLoader.loadRewardVideoFromThirdParty(adSlot, callback, isCache)) return true;

        return false;
    }

    /**
     * Posts RetryCacheRequestTask only when a positive retry delay is configured and the fill test
     * lets it through. With endSort other than "-1", it retries only when the reward or the
     * full-screen cache holds exactly requestCount ads. With "-1", it retries only when a list
     * exists for the slot but is empty.
     */
    private void scheduleRewardRetry(long slot_id, String endSort) {
        if (AdTool.getAdTool().getAdxManager().getRetryDelayTime(slot_id) <= 0L) {
            return;
        }
        int requestCount = AdTool.getAdTool().getAdxManager().getWfReqCount(slot_id);
        boolean skipRetry = false;
        // Example with requestCount 2 and endSort "4": a reward cache of 2 makes notFilled false
        // and the retry is posted; a reward cache of 1 and no full-screen list skips it. With
        // endSort "-1", an empty reward list present retries, while no list at all skips.
        boolean notFilled = (rewardVideoAdCache.size() <= 0 || !rewardVideoAdCache.containsKey(slot_id) || rewardVideoAdCache.get(slot_id) == null || rewardVideoAdCache.get(slot_id).size() != requestCount || "-1".equals(endSort))
                && (fullScreenVideoAdCache.size() <= 0 || !fullScreenVideoAdCache.containsKey(slot_id) || fullScreenVideoAdCache.get(slot_id) == null || fullScreenVideoAdCache.get(slot_id).size() != requestCount || "-1".equals(endSort));
        if ((rewardVideoAdCache.size() <= 0 || !rewardVideoAdCache.containsKey(slot_id) || rewardVideoAdCache.get(slot_id) == null || rewardVideoAdCache.get(slot_id).size() != 0 || !"-1".equals(endSort))
                && (fullScreenVideoAdCache.size() <= 0 || !fullScreenVideoAdCache.containsKey(slot_id) || fullScreenVideoAdCache.get(slot_id) == null || fullScreenVideoAdCache.get(slot_id).size() != 0 || !"-1".equals(endSort))) {
            skipRetry = notFilled;
        }
        BLogger.d("UAD_LOG", "进行重试 -->" + !skipRetry);
        if (skipRetry) {
            return;
        }
        UnionAdSlot adSlot = new UnionAdSlot.Builder().setSlotId(slot_id).setSlotType(AdTool.getAdTool().getAdxManager().getWfSlotType(slot_id)).setAdCount(1).build();
        // The retry slot is built with ad count 1 and the slot's waterfall type; endSort and the
        // slot id travel with the task.
        mainHandler.postDelayed(new RetryCacheRequestTask(this, endSort, adSlot, slot_id), 0L);
    }

    //广告去竞价重新请求
    final void checkBiddingPriceRetry(final long now_slot_id, final UnionRewardVideoAd rewardVideoAd, int index) {

        //判断竞价重试配置是否打开
        boolean isBiddingRetry = AdTool.getAdTool().getAdxManager().getIsBdingRetry(now_slot_id);
        // Compares the best bidding reward cpm of the slot with the waterfall cache chosen by
        // index. When bidding is lower, it reports a bidding loss, drops unmarked bidding ads and
        // restarts the slot preload at once as a price retry. It runs only when bidding retry is
        // enabled for the slot and the slot's bidding cache is non-empty.
        String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
        if (!isBiddingRetry) {
            return;
        }
        if (biddingRewardVideoAdCache.size() == 0 || !biddingRewardVideoAdCache.containsKey(now_slot_id) || biddingRewardVideoAdCache.containsKey(now_slot_id) && biddingRewardVideoAdCache.get(now_slot_id).size() == 0) {
            return;
        }
        // cpm values are strings parsed with Double.parseDouble; a non-numeric value throws out of
        // this method.
        double bcCpm = Double.parseDouble(biddingRewardVideoAdCache.get(now_slot_id).get(0).getAdInfo(adUnionId).getCpm());
        // Starting rcCpm at bcCpm means that when the compared cache is empty, bcCpm < rcCpm is
        // false and no retry happens.
        double rcCpm = bcCpm;
        Object cachedAd = null;

        // Index 1 compares with this slot's waterfall reward cache, 2 with the reward cache under
        // the bidding slot id, and 3 with the highest cache under the highest slot id; any other
        // value leaves rcCpm at bcCpm.
        switch (index) {
            case 1:
                if (rewardVideoAdCache.containsKey(now_slot_id) && rewardVideoAdCache.get(now_slot_id).size() > 0) {
                    rcCpm = Double.parseDouble(rewardVideoAdCache.get(now_slot_id).get(0).getAdInfo(adUnionId).getCpm());
                    cachedAd = rewardVideoAdCache.get(now_slot_id).get(0);
                }
                break;
            case 2:
                long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                if (rewardVideoAdCache.containsKey(biddingSlotId) && rewardVideoAdCache.get(biddingSlotId).size() > 0) {
                    rcCpm = Double.parseDouble(rewardVideoAdCache.get(biddingSlotId).get(0).getAdInfo(adUnionId).getCpm());
                    cachedAd = rewardVideoAdCache.get(biddingSlotId).get(0);
                }
                break;
            case 3:
                long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                if (highestRewardVideoAdCache.containsKey(highestSlotId) && highestRewardVideoAdCache.get(highestSlotId).size() > 0) {
                    rcCpm = Double.parseDouble(highestRewardVideoAdCache.get(highestSlotId).get(0).getAdInfo(adUnionId).getCpm());
                    cachedAd = highestRewardVideoAdCache.get(highestSlotId).get(0);
                }
                break;
            default:
                break;
        }
        // A newly filled ad cheaper than the cached comparison stops here; for example, a fresh
        // 8.0 against a cached 12.0.
        if (rewardVideoAd != null && Double.parseDouble(rewardVideoAd.getAdInfo(adUnionId).getCpm()) < rcCpm) {
            BLogger.d("UAD_BIDDING_LOG", "当前填充的cpm比缓存中的要小，不做bidding比价重试");
            return;
        }

        BLogger.d("UAD_BIDDING_LOG", "场景=" + index + " slotId=" + now_slot_id + " 缓存中cpm=" + rcCpm + " bidding缓存cpm=" + bcCpm + " 是否进行bidding比价重试：" + (bcCpm < rcCpm));
        // Example: a bidding head at 10.0 and a waterfall head at 15.0 gives a loss report and an
        // immediate scheduleSlotPreload for this slot with isBiddingPriceRetry true; 15.0 against
        // 10.0 does nothing.
        if (bcCpm < rcCpm) {
            // cachedAd is non-null here, since rcCpm only rises above bcCpm in a branch that also
            // sets cachedAd.
            GdtAdLoader.sendBiddingLoss(now_slot_id, cachedAd, biddingRewardVideoAdCache.get(now_slot_id).get(0), 1);
            NetworkUtil.removeUnmarkedBiddingAds(now_slot_id);
            List<Long> list = new ArrayList<>();
            list.add(now_slot_id);
            BLogger.d("UAD_BIDDING_LOG", "gdt bidding请求重试开始");
            scheduleSlotPreload(0L, list, true);
        }
    }

    // 消耗一层的瀑布流广告缓存
    private boolean loadCachedBanner(UnionAdSlot adSlot, UnionBannerAd.UnionBannerAdListener callback, boolean isCache) {
        // Hands out the head of the slot's banner cache for an interactive request. It returns
        // false during a caching call, with no callback, or when AdCacheUtils finds no valid
        // cache. Slot fields are copied from the head before it is removed, so show reporting
        // describes the ad handed out.
        if (!AdCacheUtils.hasValidBannerCache(adSlot)|| callback==null || isCache){
            return false;
        }
        BLogger.e("UAD_LOG", "读取瀑布流缓存banner内容 cpm= " + bannerAdCache.get(adSlot.getSlotId()).get(0).getCpm() + "cacheTime=" + bannerAdCache.get(adSlot.getSlotId()).get(0).getCacheTime() + "wfSort=" + bannerAdCache.get(adSlot.getSlotId()).get(0).getWfSort());

        adSlot.setCache_time(bannerAdCache.get(adSlot.getSlotId()).get(0).getCacheTime());
        adSlot.setWf_switch("1");
        adSlot.setWf_sort(bannerAdCache.get(adSlot.getSlotId()).get(0).getWfSort());
        adSlot.setCpm(bannerAdCache.get(adSlot.getSlotId()).get(0).getCpm());
        adSlot.setAdCount(1);
        BLogger.d("UAD_LOG", "ad_show_source="+bannerAdCache.get(adSlot.getSlotId()).get(0).source());
        // The show is reported before the ad reaches the callback.
        AdEventReporter.reportShow( bannerAdCache.get(adSlot.getSlotId()).get(0).getAdInfo());
        List<UnionBannerAd> bannerList = new ArrayList<>();
        bannerList.add(bannerAdCache.get(adSlot.getSlotId()).remove(0));
        callback.onLoad(bannerList);
        return true;
    }

    private boolean loadCachedDrawVideoAd(UnionAdSlot adSlot, UnionDrawVideoAd.UnionDrawVideoAdListener callback, boolean isCache) {
        // Delivers the first adCount draw ads, at least 1, from the cache. With adCount 3: 5
        // cached gives 3 and leaves 2; exactly 3 cached gives all 3 and empties the list; 2 cached
        // empties the list, returns false, and the caller goes on to a network load.
        if (!AdCacheUtils.hasValidDrawCache(adSlot)|| callback==null || isCache){
            return false;
        }
        BLogger.e("UAD_LOG", "读取瀑布流缓存插屏内容 cpm= " + drawVideoAdCache.get(adSlot.getSlotId()).get(0).getCpm() + "cacheTime=" + drawVideoAdCache.get(adSlot.getSlotId()).get(0).getCacheTime() + "wfSort=" + drawVideoAdCache.get(adSlot.getSlotId()).get(0).getWfSort() + "unitId=" + drawVideoAdCache.get(adSlot.getSlotId()).get(0).getAdInfo().getUnitId() + "unitId=" + drawVideoAdCache.get(adSlot.getSlotId()).get(0).getAdInfo().getPlacementId());

        adSlot.setCache_time(drawVideoAdCache.get(adSlot.getSlotId()).get(0).getCacheTime());
        adSlot.setWf_switch("1");
        adSlot.setWf_sort(drawVideoAdCache.get(adSlot.getSlotId()).get(0).getWfSort());
        adSlot.setCpm(drawVideoAdCache.get(adSlot.getSlotId()).get(0).getCpm());
        if (adSlot.getAdCount() <= 0) {
            adSlot.setAdCount(1);
        }
        BLogger.d("UAD_LOG", "ad_show_source="+drawVideoAdCache.get(adSlot.getSlotId()).get(0).source());
        AdEventReporter.reportShow( drawVideoAdCache.get(adSlot.getSlotId()).get(0).getAdInfo());
        List<UnionDrawVideoAd> list = new ArrayList<>();
        // The comparison is strict, so a cache exactly as large as adCount takes the drain-all
        // branch.
        if (adSlot.getAdCount() < drawVideoAdCache.get(adSlot.getSlotId()).size()) {

            for (int i = 0; i < adSlot.getAdCount(); i++) {
                list.add(drawVideoAdCache.get(adSlot.getSlotId()).get(i));
            }

            // Removing index 0 adCount times drops exactly the entries copied by the loop above.
            for (int i = 0; i < adSlot.getAdCount(); i++) {
                drawVideoAdCache.get(adSlot.getSlotId()).remove(0);
            }

        } else {
            list.addAll(drawVideoAdCache.get(adSlot.getSlotId()));
            drawVideoAdCache.get(adSlot.getSlotId()).clear();
        }
        if (list.size() < adSlot.getAdCount()) {
            BLogger.d("UAD_LOG", "draw 缓存个数=" + list.size() + "小于" + adSlot.getAdCount());
            return false;
        }
        BLogger.d("UAD_LOG", "draw onLoad count=" + list.size());
        callback.onLoad(list);
        return true;
    }

    private boolean loadCachedFeed(UnionAdSlot adSlot, UnionFeedAd.UnionFeedAdListener callback, boolean isCache) {
        // Validity is judged by AdCacheUtils.hasSecondarySlotCache; one ad is handed out and
        // removed, and the slot's ad count is forced to 1.
        if (!AdCacheUtils.hasSecondarySlotCache(adSlot)|| callback==null || isCache){
            return false;
        }
        BLogger.e("UAD_LOG", "读取瀑布流缓存信息流内容 cpm= " + feedAdCache.get(adSlot.getSlotId()).get(0).getCpm() + "cacheTime=" + feedAdCache.get(adSlot.getSlotId()).get(0).getCacheTime() + "wfSort=" + feedAdCache.get(adSlot.getSlotId()).get(0).getWfSort());

        adSlot.setCache_time(feedAdCache.get(adSlot.getSlotId()).get(0).getCacheTime());
        adSlot.setWf_switch("1");
        adSlot.setWf_sort(feedAdCache.get(adSlot.getSlotId()).get(0).getWfSort());
        adSlot.setCpm(feedAdCache.get(adSlot.getSlotId()).get(0).getCpm());
        adSlot.setAdCount(1);
        BLogger.d("UAD_LOG", "ad_show_source="+feedAdCache.get(adSlot.getSlotId()).get(0).source());
        AdEventReporter.reportShow(feedAdCache.get(adSlot.getSlotId()).get(0).getAdInfo());
        //反馈给业务方
        List<UnionFeedAd> feedList = new ArrayList<>();
        feedList.add(feedAdCache.get(adSlot.getSlotId()).remove(0));
        callback.onLoad(feedList);
        return true;
    }

    private boolean loadCachedSplash(UnionAdSlot adSlot, UnionSplashAd.UnionSplashAdListener callback, boolean isCache) {
       // Validity is judged by hasValidSlotAds on the slot id; caching calls and missing callbacks
       // return false.
       if (!AdCacheUtils.hasValidSlotAds(adSlot.getSlotId()) || callback == null || isCache){
           return false;
       }

        BLogger.e("UAD_LOG", "读取瀑布流缓存开屏广告内容 cpm= " + splashAdCache.get(adSlot.getSlotId()).get(0).getCpm() + "cacheTime=" + splashAdCache.get(adSlot.getSlotId()).get(0).getCacheTime() + "wfSort=" + splashAdCache.get(adSlot.getSlotId()).get(0).getWfSort());

        // A null head returns false without being removed.
        UnionSplashAd unionSplashAd = splashAdCache.get(adSlot.getSlotId()).get(0);
        if (unionSplashAd == null){
            return false;
        }
        adSlot.setCache_time(unionSplashAd.getCacheTime());
        adSlot.setWf_switch("1");
        adSlot.setWf_sort(unionSplashAd.getWfSort());
        adSlot.setCpm(unionSplashAd.getCpm());
        adSlot.setAdCount(1);
        BLogger.d("UAD_LOG", "ad_show_source="+unionSplashAd.source());
        AdEventReporter.reportShow(unionSplashAd.getAdInfo());
        //反馈给业务方
        callback.onLoad(unionSplashAd);

        // Removal happens after onLoad returns, from the list under the slot id in the ad's own
        // AdInfo rather than the request slot's id.
        splashAdCache.get(unionSplashAd.getAdInfo().getSlotId()).remove(0);
        return true;
    }

    private boolean loadCachedInteraction(UnionAdSlot adSlot, UnionInteractionAd.UnionInteractionAdListener callback, boolean isCache) {
        UnionInteractionAd interactionAd;
        List<UnionInteractionAd> ads;
        // Both branches deliver the ad chosen by ThirdPartyBiddingAdSelector. When a valid
        // waterfall cache exists, its head only supplies cache time, wf sort and cpm for the slot
        // and is not removed. Without a valid cache, a null selection returns false, so the caller
        // falls back to a network load.
        if (AdCacheUtils.hasValidInteractionCache(adSlot.getSlotId()) && callback != null && !isCache) {
            BLogger.e("UAD_LOG", "读取瀑布流缓存插屏内容 cpm= " + interactionAdCache.get(adSlot.getSlotId()).get(0).getCpm() + "cacheTime=" + interactionAdCache.get(adSlot.getSlotId()).get(0).getCacheTime() + "wfSort=" + interactionAdCache.get(adSlot.getSlotId()).get(0).getWfSort());

            adSlot.setCache_time(interactionAdCache.get(adSlot.getSlotId()).get(0).getCacheTime());
            adSlot.setWf_switch("1");
            adSlot.setWf_sort(interactionAdCache.get(adSlot.getSlotId()).get(0).getWfSort());
            adSlot.setCpm(interactionAdCache.get(adSlot.getSlotId()).get(0).getCpm());
            BLogger.d("UAD_LOG", "ad_show_source=" + interactionAdCache.get(adSlot.getSlotId()).get(0).source());
            interactionAd = ThirdPartyBiddingAdSelector.getThirdBiddingInteractionAd(adSlot.getSlotId());
            AdEventReporter.reportShow(interactionAd.getAdInfo());
            ads = new ArrayList<>();
        } else {
            interactionAd = ThirdPartyBiddingAdSelector.getThirdBiddingInteractionAd(adSlot.getSlotId());
            if (interactionAd == null) {
                return false;
            }
            AdEventReporter.reportShow(interactionAd.getAdInfo());
            ads = new ArrayList<>();
        }
        ads.add(interactionAd);
        callback.onLoad(ads);
        return true;
    }

    /**
     * Lets AdxManager pick the source entry for the slot; callers copy its fields onto the slot.
     */
    private AdTypeInfo chooseAdType(long slotId) {
        return AdTool.getAdTool().getAdxManager().chooseAdTypeInfo(slotId);
    }

    @Override
    public void fetchBannerAd(final UnionAdSlot adSlot, final UnionBannerAd.UnionBannerAdListener callback) {
        // Waterfall slots try loadCachedBanner first, and non-waterfall slots take any valid
        // banner cache directly. On a miss, the source comes from chooseAdSource and the unit id
        // from getAdUnitId, and the load runs with a BannerAdStrategy.
        if (adSlot == null) {
            BLogger.e("UAD_LOG", "Banner广告请求配置为空 ");
            if (callback != null) {
                callback.onError(-1, "Banner广告请求配置为空");
            }
            return;
        }
        // A slot counts as waterfall when its So list is non-empty and the first entry has a
        // non-empty si; the same test recurs in the other entry points.
        boolean isWf = false;
        List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
        if (wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(wfSoList.get(0).getSi())) {
            isWf = true;
        }
        BLogger.e("UAD_LOG", "命中banner瀑布流isWf：" + isWf);
        if (isWf) {
            //走瀑布流真实填充
            boolean bannerFromCache = loadCachedBanner(adSlot, callback, false);
            BLogger.e("UAD_LOG", "使用瀑布流缓存加载信息流canShow： " + bannerFromCache);

            if (bannerFromCache) {
                return;
            }

        } else if (AdCacheUtils.hasValidBannerCache(adSlot)) {
            BLogger.e("UAD_LOG", "使用非瀑布流banner缓存");
                List<UnionBannerAd> bannerList = new ArrayList<>();
                bannerList.add(bannerAdCache.get(adSlot.getSlotId()).remove(0));
                callback.onLoad(bannerList);
                return;
        }
        // "1" marks a waterfall slot that missed its cache; "0" marks a plain request.
        adSlot.setWf_switch(isWf ? "1" : "0");
        String source = AdTool.getAdTool().getAdxManager().chooseAdSource(adSlot.getSlotId());
        BLogger.d("UAD_LOG", "choose source=" + source);

        adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), source));
        AdStrategy adStrategy = new BannerAdStrategy(adSlot, callback);
        loadBannerBySource(adSlot, source, callback, adStrategy, false);
    }

    @Override
    public UnionBannerAd loadBannerAd(final UnionAdSlot adSlot) {

        // Synchronous variant: returns the cached head, or null when there is none. Whenever fewer
        // than two remain after taking it, it starts a network load whose results are appended to
        // the same list. Example: 2 cached returns one and leaves 1, so a refill starts; an empty
        // cache returns null and refills for later calls.
        if (adSlot == null) {
            BLogger.e("UAD_LOG", "banner广告请求配置为空 ");
            return null;
        }
        //初始化
        if (!bannerAdCache.containsKey(adSlot.getSlotId())) {
            bannerAdCache.put(adSlot.getSlotId(), new ArrayList<>());
        }
        UnionBannerAd bannerAd = null;
        //读缓存
        if (bannerAdCache.containsKey(adSlot.getSlotId())) {
            final List<UnionBannerAd> cacheList = bannerAdCache.get(adSlot.getSlotId());
            if (cacheList != null && cacheList.size() > 0) {
                bannerAd = cacheList.remove(0);
                BLogger.d("UAD_LOG", "广告位 " + adSlot.getSlotId() + " 缓存剩余 " + cacheList.size());
            }

            //缓存不足两个则重新请求,把广告填充到缓存列表维持数量
            if (cacheList.size() < 2) {
                loadBannerFromNetwork(adSlot, new UnionBannerAd.UnionBannerAdListener() {

                    @Override
                    public void onError(int errCode, String errMsg) {
                        BLogger.e("UAD_LOG", "缓存banner广告失败 " + errCode + " : " + errMsg);
                    }

                    @Override
                    public void onLoad(List<UnionBannerAd> ads) {

                        // The listener holds this list object, so results go to it rather than to
                        // whatever list the map holds later.
                        if (cacheList != null) {
                            cacheList.addAll(ads);
                            BLogger.e("UAD_LOG", "缓存banner广告成功 size = " + cacheList.size());
                        }
                    }
                });
            }
        }
        //取缓存的广告
        return bannerAd;
    }

    /**
     * Draw entry point: waterfall slots try loadCachedDrawVideoAd first. On a miss, the source and
     * unit id come from AdxManager, and loading runs through a DrawAdStrategy with isCache false.
     */
    @Override
    public void loadDrawVideoAd(final UnionAdSlot adSlot, UnionDrawVideoAd.UnionDrawVideoAdListener callback) {
        if (adSlot == null) {
            BLogger.e("UAD_LOG", "draw广告请求配置为空 ");
            if (callback != null) {
                callback.onError(-1, "draw广告请求配置为空");
            }
            return;
        }
        boolean isWf = false;
        List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
        if (wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(wfSoList.get(0).getSi())) {
            isWf = true;
        }
        BLogger.e("UAD_LOG", "命中draw瀑布流isWf：" + isWf);
        if (isWf) {
            boolean canShow = loadCachedDrawVideoAd(adSlot, callback, false);
            BLogger.e("UAD_LOG", "使用瀑布流缓存加载draw canShow： " + canShow);
            if (canShow) {
                return;
            }
        }
        adSlot.setWf_switch(isWf ? "1" : "0");
        AdStrategy adStrategy = new DrawAdStrategy(adSlot, callback);
        String source = AdTool.getAdTool().getAdxManager().chooseAdSource(adSlot.getSlotId());
        adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), source));
        loadDrawBySource(adSlot, source, callback, adStrategy, false);
    }

    /**
     * Feed counterpart of loadBannerAd: returns the cached head or null, and refills through
     * loadFeedBySource when fewer than two remain, appending results to the captured list.
     */
    @Override
    public UnionFeedAd loadFeedAd(final UnionAdSlot adSlot) {
        if (adSlot == null) {
            BLogger.e("UAD_LOG", "信息流广告请求配置为空 ");
            return null;
        }
        if (!feedAdCache.containsKey(adSlot.getSlotId())) {
            feedAdCache.put(adSlot.getSlotId(), new ArrayList<>());
        }
        UnionFeedAd feedAd = null;
        if (feedAdCache.containsKey(adSlot.getSlotId())) {
            final List<UnionFeedAd> cacheList = feedAdCache.get(adSlot.getSlotId());
            if (cacheList != null && cacheList.size() > 0) {
                feedAd = cacheList.remove(0);
                BLogger.d("UAD_LOG", "广告位 " + adSlot.getSlotId() + " 缓存剩余 " + cacheList.size());
            }

            if (cacheList.size() < 2) {
                UnionFeedAd.UnionFeedAdListener listener = new UnionFeedAd.UnionFeedAdListener() {

                    @Override
                    public void onError(int errCode, String errMsg) {
                        BLogger.e("UAD_LOG", "缓存信息流广告失败 " + errCode + " : " + errMsg);
                    }

                    @Override
                    public void onLoad(List<UnionFeedAd> ads) {
                        if (cacheList != null) {
                            cacheList.addAll(ads);
                            BLogger.e("UAD_LOG", "缓存信息流广告成功 size = " + cacheList.size());
                        }
                    }
                };

                AdStrategy adStrategy = new AdxFeedStrategy(adSlot, listener);
                String source = AdTool.getAdTool().getAdxManager().chooseAdSource(adSlot.getSlotId());
                // The refill reuses the caller's slot, so the unit id set here stays on it after
                // this method returns.
                adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), source));
                loadFeedBySource(adSlot, source, listener, adStrategy, false);
            }
        }
        return feedAd;
    }

    /**
     * Waterfall slots try loadCachedFeed first; otherwise the feed is loaded from the chosen
     * source with an AdxFeedStrategy.
     */
    @Override
    public void loadFeedAdAsync(final UnionAdSlot adSlot, UnionFeedAd.UnionFeedAdListener callback) {
        if (adSlot == null) {
            BLogger.e("UAD_LOG", "信息流广告请求配置为空 ");
            if (callback != null) {
                callback.onError(-1, "信息流广告请求配置为空");
            }
            return;
        }
        boolean isWf = false;
        List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
        if (wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(wfSoList.get(0).getSi())) {
            isWf = true;
        }
        BLogger.e("UAD_LOG", "命中信息流瀑布流isWf：" + isWf);
        if (isWf) {
            boolean canShow = loadCachedFeed(adSlot, callback, false);
            BLogger.e("UAD_LOG", "使用瀑布流缓存加载信息流canShow： " + canShow);
            if (canShow) {
                return;
            }
        }
        adSlot.setWf_switch(isWf ? "1" : "0");
        AdStrategy adStrategy = new AdxFeedStrategy(adSlot, callback);
        String source = AdTool.getAdTool().getAdxManager().chooseAdSource(adSlot.getSlotId());
        adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), source));
        loadFeedBySource(adSlot, source, callback, adStrategy, false);
    }

    /**
     * Always loads from the network: no cache is read, wf_switch is "0" and is_fs "1". The slot
     * takes cpm, sort, valid time, type, screen type and unit id from chooseAdType.
     */
    @Override
    public void loadFullScreenVideoAd(UnionAdSlot adSlot, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener callback) {
        if (adSlot == null) {
            BLogger.e("UAD_LOG", "全屏视频广告请求配置为空 ");
            if (callback != null) {
                callback.onError(-1, "全屏视频广告请求配置为空");
            }
            return;
        }
        AdTypeInfo adTypeInfo = chooseAdType(adSlot.getSlotId());
        SourceFullScreenStrategy fullScreenVideoStrategy = new SourceFullScreenStrategy(adSlot, adTypeInfo.getSource(), callback);
        adSlot.setWf_switch("0");
        String source = adTypeInfo.getSource();
        String unitId = adTypeInfo.getUnitId();
        adSlot.setCpm(adTypeInfo.getCpm());
        adSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
        adSlot.setValid_time(adTypeInfo.getValid_time());
        adSlot.setSlotType(adTypeInfo.getSt());
        adSlot.setScreenType(adTypeInfo.getScreenType());
        adSlot.setUnitId(unitId);
        adSlot.setIs_fs("1");
        AdEventReporter.reportSlot(adSlot, source);
        AdSlotDispatcher.loadFullScreenVideo(adSlot, adTypeInfo, callback, fullScreenVideoStrategy, false);
    }

    /**
     * Waterfall slots try loadCachedInteraction first. Otherwise chooseAdType supplies the source,
     * unit id and slot type, the slot is reported, and loadInteractionBySource dispatches on a
     * worker thread.
     */
    @Override
    public void loadInteractionExpressAdAsync(UnionAdSlot adSlot, UnionInteractionAd.UnionInteractionAdListener callback) {
        if (adSlot == null) {
            BLogger.e("UAD_LOG", "插屏广告请求配置为空 ");
            if (callback != null) {
                callback.onError(-1, "插屏广告请求配置为空");
            }
            return;
        }
        boolean isWf = false;
        List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
        if (wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(wfSoList.get(0).getSi())) {
            isWf = true;
        }
        BLogger.e("UAD_LOG", "命中信插屏瀑布流isWf：" + isWf);
        if (isWf) {
            boolean canShow = loadCachedInteraction(adSlot, callback, false);
            BLogger.e("UAD_LOG", "使用瀑布流缓存加载插屏canShow： " + canShow);
            if (canShow) {
                return;
            }
        }
        adSlot.setWf_switch(isWf ? "1" : "0");
        AdStrategy adStrategy = new InteractionAdStrategy(adSlot, callback);
        AdTypeInfo adTypeInfo = chooseAdType(adSlot.getSlotId());
        adSlot.setUnitId(adTypeInfo.getUnitId());
        adSlot.setSlotType(adTypeInfo.getSt());
        AdEventReporter.reportSlot(adSlot, adTypeInfo.getSource());
        loadInteractionBySource(adSlot, adTypeInfo.getSource(), callback, adStrategy, false);
    }

    /**
     * Reward video from the network only. Liquid-only slots go to the adx loader directly; other
     * slots take their fields from chooseAdType, are reported and load through a
     * RewardVideoStrategy.
     */
    @Override
    public void loadRewardVideoAd(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener callback) {

        if (adSlot == null) {
            BLogger.e("UAD_LOG", "激励视频广告请求配置为空 ");
            if (callback != null) {
                callback.onError(-1, "激励视频广告请求配置为空");
            }
            return;
        }

        if (adSlot.isUseLiquidOnly()) {
            AdxAdLoader.loadRewardVideo(adSlot, "adx", callback, null, "", false);
            return;
        }

        AdTypeInfo adTypeInfo = chooseAdType(adSlot.getSlotId());
        adSlot.setWf_switch("0");
        String source = adTypeInfo.getSource();
        String unitId = adTypeInfo.getUnitId();
        String placementId = adTypeInfo.getPlacementId();
        adSlot.setCpm(adTypeInfo.getCpm());
        adSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
        adSlot.setValid_time(adTypeInfo.getValid_time());
        adSlot.setSlotType(adTypeInfo.getSt());
        adSlot.setScreenType(adTypeInfo.getScreenType());
        adSlot.setUnitId(unitId);
        adSlot.setPlacementId(placementId);

        AdEventReporter.reportSlot(adSlot, source);
        RewardVideoStrategy rewardVideoStrategy = new RewardVideoStrategy(adSlot, String.valueOf(adSlot.getSlotId()), callback, null);
        AdSlotDispatcher.loadRewardVideo(adSlot, adTypeInfo, callback, rewardVideoStrategy, false);
    }

    /**
     * Splash entry point: with the waterfall switch on and a waterfall slot, a cached splash is
     * served first. A slot with Bso entries then races its Bso and So loads; otherwise one source
     * is loaded with a SplashAdStrategy bound to expiredTime.
     */
    @Override
    public void loadSplashAd(UnionAdSlot adSlot, UnionSplashAd.UnionSplashAdListener callback, long expiredTime) {
        if (adSlot == null) {
            BLogger.e("UAD_LOG", "开屏广告请求配置为空");
            if (callback != null) {
                callback.onError(-1, "开屏广告请求配置为空");
            }
            return;
        }
        boolean waterfullEnable = AdTool.getAdTool().getAdxManager().isWaterfullEnable();
        BLogger.d("UAD_LOG", "isWaterfullEnable 瀑布流开关：" + waterfullEnable);
        boolean isWf = false;
        if (waterfullEnable) {
            List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
            if (wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(wfSoList.get(0).getSi())) {
                isWf = true;
                if (loadCachedSplash(adSlot, callback, false)) {
                    BLogger.e("UAD_LOG", "使用开屏瀑布流缓存加载成功 ");
                    return;
                }
            }
        }
        // The Bso list decides the path whether or not the waterfall switch is on.
        List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoList(adSlot.getSlotId());
        if (bsoList != null && bsoList.size() > 0) {
            try {
                // An exception while setting up the concurrent load is swallowed, and the callback
                // receives nothing.
                loadSplashConcurrently(adSlot, callback, expiredTime);
            } catch (Exception e) {

            }
        } else {
            AdTypeInfo adTypeInfo = chooseAdType(adSlot.getSlotId());
            adSlot.setWf_switch(isWf ? "1" : "0");
            String source = adTypeInfo.getSource();
            String unitId = adTypeInfo.getUnitId();
            adSlot.setCpm(adTypeInfo.getCpm());
            adSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
            adSlot.setValid_time(adTypeInfo.getValid_time());
            adSlot.setSlotType(adTypeInfo.getSt());
            adSlot.setScreenType(adTypeInfo.getScreenType());
            adSlot.setUnitId(unitId);
            AdEventReporter.reportSlot(adSlot, source);
            loadSplashBySource(adSlot, adTypeInfo, callback, new SplashAdStrategy(adSlot, callback, expiredTime), false, expiredTime);
        }
    }

    /**
     * Unified video entry point: a null slot reports -1 to both listeners. The bidding countdown
     * is paused first, cached ads are tried in loadCachedRewardVideo's order, and on a miss
     * chooseAdType decides between full-screen and reward loading.
     */
    @Override
    public void loadUnionVideoAd(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener callback, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullCb) {
        if (adSlot == null) {
            BLogger.e("UAD_LOG", "视频广告请求配置为空", true);
            if (callback != null) {
                callback.onError(-1, "视频广告请求配置为空");
            }

            if (fullCb != null) {
                fullCb.onError(-1, "视频广告请求配置为空");
            }
            return;
        }
        BiddingManager.getInstance().pauseCountDown();
        boolean isWf = false;
        boolean waterfullEnable = AdTool.getAdTool().getAdxManager().isWaterfullEnable();
        BLogger.d("UAD_LOG", "isWaterfullEnable 瀑布流开关：" + waterfullEnable);
        if (waterfullEnable) {
            List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
            if (wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(wfSoList.get(0).getSi())) {
                isWf = true;
            }

            if (isWf) {
                //走瀑布流真实填充
                boolean canShow = loadCachedRewardVideo(adSlot, callback, fullCb, false);
                if (canShow) {
                    // Cleared after a cached serve, as at the start of each preload round.
                    rewardVideoAdList.clear();
                    BLogger.e("UAD_LOG", "使用瀑布流缓存加载成功 ");
                    return;
                }
            }
        }

        AdTypeInfo adTypeInfo = chooseAdType(adSlot.getSlotId());
        adSlot.setWf_switch(isWf ? "1" : "0");
        String source = adTypeInfo.getSource();
        String unitId = adTypeInfo.getUnitId();
        String placementId = adTypeInfo.getPlacementId();
        adSlot.setCpm(adTypeInfo.getCpm());
        adSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
        adSlot.setValid_time(adTypeInfo.getValid_time());
        adSlot.setSlotType(adTypeInfo.getSt());
        adSlot.setScreenType(adTypeInfo.getScreenType());
        adSlot.setUnitId(unitId);
        adSlot.setPlacementId(placementId);
        // fs loads as full-screen through fullCb; crw loads as reward video but is reported with
        // is_fs "1".
        if ("fs".equalsIgnoreCase(adTypeInfo.getVideoAdType())) {
            adSlot.setIs_fs("1");
            AdEventReporter.reportSlot(adSlot, source);
            BLogger.e("UAD_LOG", "请求全屏视频 ");
            SourceFullScreenStrategy fullScreenVideoStrategy = new SourceFullScreenStrategy(adSlot, adTypeInfo.getSource(), fullCb);
            AdSlotDispatcher.loadFullScreenVideo(adSlot, adTypeInfo, fullCb, fullScreenVideoStrategy, false);
        } else {
            if ("crw".equalsIgnoreCase(adTypeInfo.getVideoAdType())) {
                adSlot.setIs_fs("1");
            } else {
                adSlot.setIs_fs("0");
            }
            AdEventReporter.reportSlot(adSlot, source);
            BLogger.e("UAD_LOG", "请求激励视频 ");
            RewardVideoStrategy rewardVideoStrategy = new RewardVideoStrategy(adSlot, String.valueOf(adSlot.getSlotId()), callback, null);
            AdSlotDispatcher.loadRewardVideo(adSlot, adTypeInfo, callback, rewardVideoStrategy, false);
        }
    }

    /**
     * Starts a preload round. It clamps a negative delay to 0, skips price retries under manual
     * preloading, and clears the one-shot flags. It then schedules the slot, bidding and other-ad
     * preloads with the same delay before posting the per-slot waterfall fill.
     */
    @Override
    public void preLoadWfVideoAd(long time, final List<Long> slotIdBuff, boolean isPriceRetry) {
        long delayTime = time;
        if (delayTime < 0) {
            delayTime = 0;
        }
        // A price retry under manual preloading returns before the flags are cleared, so the
        // current round's flags stay as they are.
        if (AdUnionTool.getAdTool().isPreloadByManual()){
            if (isPriceRetry) {
                return;
            }
        }
        final String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
        // Cleared before any task below is posted, so this round's callbacks can trigger bidding
        // and high-price requests again.
        biddingRequested = false;
        highRequested=false;
        otherRewardPreloading = false;
        //清空上一次缓存的激励视频
        rewardVideoAdList.clear();

        scheduleSlotPreload(delayTime, slotIdBuff, false);
        scheduleBiddingPreload(delayTime, slotIdBuff, false);

        preloadRewardByOtherAd(delayTime, false);

        // Runs on the main thread after delayTime and reads the waterfall switch at that time. For
        // each slot id it decides whether to cache more, rebuilds the slot's waterfallSoCache
        // queue and starts preloadRewardVideoConcurrently with listeners that feed the caches and
        // chain follow-up requests.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean waterfullEnable = AdTool.getAdTool().getAdxManager().isWaterfullEnable();
                BLogger.d("UAD_LOG", "isWaterfullEnable 瀑布流开关：" + waterfullEnable);
                if (!waterfullEnable) {
                    return;
                }

                boolean hasSlots = false;
                List<Long> sidBuff = null;
                // A supplied non-empty list wins; otherwise the configured slot id buffer is used.
                if (slotIdBuff != null && slotIdBuff.size() != 0) {
                    sidBuff = slotIdBuff;
                } else {
                    sidBuff = AdTool.getAdTool().getAdxManager().getSlotIdBuff();
                }
                if (sidBuff != null && sidBuff.size() != 0) {
                    hasSlots = true;
                }
                if (hasSlots) {
                    BLogger.d("UAD_LOG", "sidBuff 需要缓存的大小：" + sidBuff.size());
                    for (int i = 0; i < sidBuff.size(); i++) {
                        final UnionAdSlot adSlot = (new UnionAdSlot.Builder()).setSlotId(sidBuff.get(i)).setSlotType(AdTool.getAdTool().getAdxManager().getWfSlotType(sidBuff.get(i))).setAdCount(1).build();
                        int index = getPreloadDecision(adSlot);
                        // Decision 0 means the cache is full, so the slot only gets a bidding
                        // request.
                        if (index == 0) {
                            BLogger.d("UAD_LOG", "不再继续缓存");
                            //瀑布流缓存已满，直接发起竞价请求
                            requestBidding(sidBuff.get(i), false);
                            continue;
                        }
                        BLogger.d("UAD_LOG", "" + (index == 1 ? "继续缓存index" : "继续缓存index-1"));
                        boolean isWf = false;
                        final List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
                        if (wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(wfSoList.get(0).getSi())) {
                            isWf = true;
                        }
                        if (isWf) {
                            // The existing Vector is emptied and reused rather than replaced, so
                            // the map keeps the same queue object for the slot.
                            if (waterfallSoCache.containsKey(adSlot.getSlotId())) {
                                waterfallSoCache.get(adSlot.getSlotId()).clear();
                            } else {
                                waterfallSoCache.put(adSlot.getSlotId(), new Vector<AdSetting.Data.As.Wf.So>());
                            }
                            int wfOffset = getWfEndSort(adSlot.getSlotId());
                            BLogger.d("UAD_LOG", "wfOffset= " + wfOffset);
                            // The queue holds entries from the top down to the cached head's
                            // depth. With wfOffset 2, decision 1 raises the count to 3 and queues
                            // entries 0 to 2, while decision 2 queues entries 0 and 1. With no
                            // cached head (-1) the whole list is queued. A wfOffset of 0 with
                            // decision 2 leaves the queue empty, and
                            // preloadRewardVideoConcurrently then returns without loading.
                            if (wfOffset >= 0) {
                                if(index==1){
                                    wfOffset = wfOffset+1;
                                }
                                for (int j = 0; j < wfOffset; j++) {
                                    // When wfOffset exceeds the list size, the extra indexes are
                                    // skipped, so at most the whole list is queued.
                                    if (wfOffset > wfSoList.size()) {
                                        if (j >= wfSoList.size()) {
                                            continue;
                                        }
                                    }
                                    waterfallSoCache.get(adSlot.getSlotId()).add(wfSoList.get(j));
                                }
                            } else {
                                for (int j = 0; j < wfSoList.size(); j++) {
                                    waterfallSoCache.get(adSlot.getSlotId()).add(wfSoList.get(j));
                                }
                            }
                            BLogger.d("UAD_LOG", "slotId=" + adSlot.getSlotId() + " 瀑布流缓存size= " + waterfallSoCache.get(adSlot.getSlotId()).size());
                            // Marks the slot as preloading and resets its retry count before the
                            // load starts.
                            preloadingStateMap.put(adSlot.getSlotId(), true);
                            preloadRetryCountMap.put(adSlot.getSlotId(), 0);
                            preloadRewardVideoConcurrently(adSlot, new UnionRewardVideoAd.UnionRewardVideoAdListener() {

                                @Override
                                public void onError(int code, String message) {
                                    // The failure still reports the real slot; then a retry is
                                    // scheduled with endSort "-1" and bidding starts as a price
                                    // retry.
                                    AdEventReporter.reportRealSlotUnion(adSlot);
                                    BLogger.e("UAD_LOG", adSlot.getSlotId() + ":缓存激励视频失败: " + message);
                                    preloadingStateMap.put(adSlot.getSlotId(), false);
                                    // "-1" makes scheduleRewardRetry post only when the slot has
                                    // an existing but empty reward or full-screen list.
                                    scheduleRewardRetry(adSlot.getSlotId(), "-1");
                                    requestBidding(adSlot.getSlotId(),true);
                                    MintegralAdHelper.compareBidResponses(adSlot);
                                }

                                @Override
                                public void onLoad(UnionRewardVideoAd ad) {
                                    try {
                                        AdEventReporter.reportRealSlotUnion(adSlot);
                                        preloadingStateMap.put(adSlot.getSlotId(), false);
                                        BLogger.e("UAD_LOG", Thread.currentThread().getName() + " slotId=" + adSlot.getSlotId() + " 缓存激励视频成功 wfSort=" + ad.getWfSort() + " unitId=" + (ad.getAdInfo(adUnionId) != null ? ad.getAdInfo(adUnionId).getUnitId() : null));
                                        // The ad is appended and the list re-sorted with
                                        // ComparatorSort; the first ad for a slot starts a new
                                        // list.
                                        if (rewardVideoAdCache.containsKey(adSlot.getSlotId())) {
                                            rewardVideoAdCache.get(adSlot.getSlotId()).add(ad);
                                            Collections.sort(rewardVideoAdCache.get(adSlot.getSlotId()), new ComparatorSort());
                                        } else {
                                            List<UnionRewardVideoAd> tempList = new ArrayList<>();
                                            tempList.add(ad);
                                            rewardVideoAdCache.put(adSlot.getSlotId(), tempList);
                                        }
                                        // Follow-ups in order: a cache retry at this ad's depth,
                                        // bidding, a high-price request with this ad's cpm, a
                                        // bidding price comparison against this slot's reward
                                        // cache (index 1), then the Mintegral bid comparison.
                                        // requestBidding and requestHighPriorityAd are still gated
                                        // by their one-shot flags.
                                        scheduleRewardRetry(adSlot.getSlotId(), ad.getWfSort());
                                        requestBidding(adSlot.getSlotId(),true);
                                        BLogger.d("UAD_LOG", "瀑布流激励视频缓存广告位 " + adSlot.getSlotId() + " 缓存大小 " + rewardVideoAdCache.get(adSlot.getSlotId()).size());
                                        requestHighPriorityAd(adSlot.getSlotId(), false, ad.getAdInfo(adUnionId).getCpm());
                                        checkBiddingPriceRetry(adSlot.getSlotId(), ad, 1);
                                        MintegralAdHelper.compareBidResponses(adSlot);
                                    } catch (Exception e) {
                                        BLogger.e("UAD_LOG", "激励视频缓存异常: " + e.getMessage());
                                    }
                                }
                            }, new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {

                                @Override
                                public void onError(int code, String message) {
                                    BLogger.e("UAD_LOG", "缓存全屏视频失败: " + message);
                                    AdEventReporter.reportRealSlotUnion(adSlot);
                                    preloadingStateMap.put(adSlot.getSlotId(), false);
                                    // Unlike the reward error path, no Mintegral bid comparison
                                    // runs here.
                                    scheduleRewardRetry(adSlot.getSlotId(), "-1");
                                    requestBidding(adSlot.getSlotId(),true);
                                }

                                @Override
                                public void onLoad(UnionFullScreenVideoAd ad) {
                                    try {
                                        BLogger.e("UAD_LOG", "缓存全屏视频成功 unitId=" + ad.getId());
                                        AdEventReporter.reportRealSlotUnion(adSlot);
                                        preloadingStateMap.put(adSlot.getSlotId(), false);
                                        // Full-screen results are kept sorted with
                                        // FullComparatorSort; this path runs no high-price or
                                        // price-comparison follow-up.
                                        if (fullScreenVideoAdCache.containsKey(adSlot.getSlotId())) {
                                            fullScreenVideoAdCache.get(adSlot.getSlotId()).add(ad);
                                            Collections.sort(fullScreenVideoAdCache.get(adSlot.getSlotId()), new FullComparatorSort());
                                        } else {
                                            List<UnionFullScreenVideoAd> tempList = new ArrayList<>();
                                            tempList.add(ad);
                                            fullScreenVideoAdCache.put(adSlot.getSlotId(), tempList);
                                        }
                                        BLogger.d("UAD_LOG", "瀑布流全屏视频缓存广告位 " + adSlot.getSlotId() + " 缓存大小 " + fullScreenVideoAdCache.get(adSlot.getSlotId()).size());

                                        BLogger.d("UAD_LOG", "wfSoList.size= " + wfSoList.size());
                                        scheduleRewardRetry(adSlot.getSlotId(), ad.getWfSort());
                                        requestBidding(adSlot.getSlotId(),true);
                                    } catch (Exception e) {
                                        BLogger.e("UAD_LOG", "全屏视频缓存异常: " + e.getMessage());
                                    }

                                }
                            }, true);
                        }
                    }
                }
            }
        }, delayTime);
    }

    /**
     * Fills the banner cache for a waterfall slot unless it already holds more than getCacheSize
     * ads; the head So entry is loaded now and the rest go to a BannerWaterfall strategy.
     * Non-waterfall slots call loadBannerAd instead, which takes and discards one cached banner if
     * any and refills when fewer than two remain.
     */
    @Override
    public void preloadBannerWf(UnionAdSlot adSlot) {
        if (adSlot == null) {
            BLogger.e("UAD_LOG", "banner瀑布流缓存slot为空");
            return;
        }
        BLogger.d("UAD_LOG", "开始预加载banner瀑布流");
        List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
        if (wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(wfSoList.get(0).getSi())) {
            // A separate list, so removing its head below leaves the list returned by getWfSoList
            // unchanged.
            List<AdSetting.Data.As.Wf.So> list = new ArrayList<>();
            for (int i = 0; i < wfSoList.size(); i++) {
                list.add(wfSoList.get(i));
            }
            BLogger.d("UAD_LOG", "banner wfList.size=" + list.size());
            if (!bannerAdCache.containsKey(adSlot.getSlotId())) {
                bannerAdCache.put(adSlot.getSlotId(), new ArrayList<>());
            }
            if (bannerAdCache.containsKey(adSlot.getSlotId())) {
                final List<UnionBannerAd> cacheList = bannerAdCache.get(adSlot.getSlotId());
                int cacheSize = AdTool.getAdTool().getAdxManager().getCacheSize(adSlot.getSlotId());
                // Example with cacheSize 1: 2 cached banners skip the preload, while 1 cached
                // banner starts another.
                if (cacheList != null && cacheList.size() > cacheSize) {
                    BLogger.d("UAD_LOG", "已存在banner瀑布流缓存");
                    return;
                }
                UnionBannerAd.UnionBannerAdListener listener = new UnionBannerAd.UnionBannerAdListener() {

                    @Override
                    public void onError(int errCode, String errMsg) {
                        BLogger.e("UAD_LOG", "缓存banner广告失败 " + errCode + " : " + errMsg);
                    }

                    @Override
                    public void onLoad(List<UnionBannerAd> ads) {
                        if (cacheList != null) {
                            cacheList.addAll(ads);
                            Collections.sort(cacheList, new ComparatorSort());
                            BLogger.d("UAD_LOG", "缓存瀑布流banner广告成功 size = " + cacheList.size());
                        }
                    }
                };
                AdStrategy adStrategy = new BannerWaterfall(adSlot, list, listener, true);
                AdTypeInfo adTypeInfo = buildAdTypeInfo(list);
                if (adTypeInfo == null) {
                    return;
                }
                // The head is removed after buildAdTypeInfo read it, leaving the strategy's list
                // with the deeper entries.
                list.remove(0);
                adSlot.setWf_switch("1");
                String source = adTypeInfo.getSource();
                String unitId = adTypeInfo.getUnitId();
                adSlot.setCpm(adTypeInfo.getCpm());
                adSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
                adSlot.setValid_time(adTypeInfo.getValid_time());
                adSlot.setUnitId(unitId);
                loadBannerBySource(adSlot, source, listener, adStrategy, true);
            }
        } else {
            loadBannerAd(adSlot);
        }
    }

    /**
     * Fills the draw cache for a waterfall slot unless it already covers the request: at least
     * adCount ads, or any ad when adCount is 0. The head So entry loads now, with a DrawWaterfall
     * strategy holding the rest.
     */
    @Override
    public void preloadDrawAdWf(final UnionAdSlot adSlot) {
        if (adSlot == null) {
            BLogger.e("UAD_LOG", "draw瀑布流缓存slot为空");
            return;
        }
        List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
        if (wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(wfSoList.get(0).getSi())) {
            if (drawVideoAdCache.containsKey(adSlot.getSlotId())) {
                List<UnionDrawVideoAd> drawAds = drawVideoAdCache.get(adSlot.getSlotId());
                if (drawAds != null && adSlot.getAdCount() > 0 && drawAds.size() >= adSlot.getAdCount()) {
                    BLogger.d("UAD_LOG", "已存在draw瀑布流缓存1");
                    return;
                }
                if (drawAds != null && drawAds.size() > 0 && adSlot.getAdCount() == 0) {
                    BLogger.d("UAD_LOG", "已存在draw瀑布流缓存2");
                    return;
                }
            }
            BLogger.d("UAD_LOG", "开始预加载draw瀑布流");
            List<AdSetting.Data.As.Wf.So> list = new ArrayList<>();
            for (int i = 0; i < wfSoList.size(); i++) {
                list.add(wfSoList.get(i));
            }
            BLogger.d("UAD_LOG", "draw wfList.size=" + list.size());
            if (!drawVideoAdCache.containsKey(adSlot.getSlotId())) {
                drawVideoAdCache.put(adSlot.getSlotId(), new ArrayList<>());
            }
            if (drawVideoAdCache.containsKey(adSlot.getSlotId())) {
                List<UnionDrawVideoAd> cacheList = drawVideoAdCache.get(adSlot.getSlotId());
                // Repeats the coverage test after the list may have just been created; a newly
                // created list is empty and passes.
                if (cacheList != null && (adSlot.getAdCount() > 0 && cacheList.size() >= adSlot.getAdCount() || adSlot.getAdCount() == 0 && cacheList.size() > 0)) {
                    BLogger.d("UAD_LOG", "已存在draw瀑布流缓存3");
                    return;
                }
                UnionDrawVideoAd.UnionDrawVideoAdListener listener = new UnionDrawVideoAd.UnionDrawVideoAdListener() {

                    @Override
                    public void onError(int errCode, String errMsg) {
                        BLogger.e("UAD_LOG", "缓存插屏广告失败 " + errCode + " : " + errMsg);
                    }

                    @Override
                    public void onLoad(List<UnionDrawVideoAd> ads) {
                        // The listener looks up the list by slot id when results arrive, rather
                        // than holding the list read here.
                        if (drawVideoAdCache.get(adSlot.getSlotId()) != null) {
                            drawVideoAdCache.get(adSlot.getSlotId()).addAll(ads);
                            Collections.sort(drawVideoAdCache.get(adSlot.getSlotId()), new ComparatorSort());
                            BLogger.d("UAD_LOG", "缓存瀑布流draw广告成功 size = " + drawVideoAdCache.get(adSlot.getSlotId()).size());
                        }
                    }
                };
                AdStrategy adStrategy = new DrawWaterfall(adSlot, list, listener, true);
                AdTypeInfo adTypeInfo = buildAdTypeInfo(list);
                if (adTypeInfo == null) {
                    return;
                }
                list.remove(0);
                adSlot.setWf_switch("1");
                String source = adTypeInfo.getSource();
                String unitId = adTypeInfo.getUnitId();
                adSlot.setCpm(adTypeInfo.getCpm());
                adSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
                adSlot.setValid_time(adTypeInfo.getValid_time());
                adSlot.setUnitId(unitId);
                loadDrawBySource(adSlot, source, listener, adStrategy, true);
            }
        }
    }

    /**
     * Fills the feed cache for a waterfall slot only when it is empty; the head So entry loads
     * now, and a FeedAdStrategy holds the rest.
     */
    @Override
    public void preloadFeedWf(UnionAdSlot adSlot) {
        if (adSlot == null) {
            BLogger.e("UAD_LOG", "信息流瀑布流缓存slot为空");
            return;
        }
        BLogger.d("UAD_LOG", "开始预加载信息流瀑布流");
        List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
        if (wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(wfSoList.get(0).getSi())) {
            List<AdSetting.Data.As.Wf.So> list = new ArrayList<>();
            for (int i = 0; i < wfSoList.size(); i++) {
                list.add(wfSoList.get(i));
            }
            BLogger.d("UAD_LOG", "信息流wfList.size=" + list.size());
            if (!feedAdCache.containsKey(adSlot.getSlotId())) {
                feedAdCache.put(adSlot.getSlotId(), new ArrayList<>());
            }
            if (feedAdCache.containsKey(adSlot.getSlotId())) {
                final List<UnionFeedAd> cacheList = feedAdCache.get(adSlot.getSlotId());
                if (cacheList != null && cacheList.size() > 0) {
                    BLogger.d("UAD_LOG", "已存在信息流瀑布流缓存");
                    return;
                }
                UnionFeedAd.UnionFeedAdListener listener = new UnionFeedAd.UnionFeedAdListener() {

                    @Override
                    public void onError(int errCode, String errMsg) {
                        BLogger.e("UAD_LOG", "缓存信息流广告失败 " + errCode + " : " + errMsg);
                    }

                    @Override
                    public void onLoad(List<UnionFeedAd> ads) {
                        if (cacheList != null) {
                            cacheList.addAll(ads);
                            // Re-sorted after each arrival so the feed cache keeps ComparatorSort
                            // order.
                            Collections.sort(cacheList, new ComparatorSort());
                            BLogger.d("UAD_LOG", "缓存瀑布流信息流广告成功 size = " + cacheList.size());
                        }
                    }
                };
                AdStrategy adStrategy = new FeedAdStrategy(adSlot, list, listener, true);
                AdTypeInfo adTypeInfo = buildAdTypeInfo(list);
                if (adTypeInfo == null) {
                    return;
                }
                list.remove(0);
                adSlot.setWf_switch("1");
                String source = adTypeInfo.getSource();
                String unitId = adTypeInfo.getUnitId();
                adSlot.setCpm(adTypeInfo.getCpm());
                adSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
                adSlot.setValid_time(adTypeInfo.getValid_time());
                adSlot.setUnitId(unitId);
                loadFeedBySource(adSlot, source, listener, adStrategy, true);
            }
        }
    }

    /**
     * For a waterfall slot, starts the Bso bidding preload and posts InterstitialPreloadTask with
     * a copy of the So list; non-waterfall slots do nothing.
     */
    @Override
    public void preloadInteractionAdWf(UnionAdSlot adSlot) {
        if (adSlot == null) {
            BLogger.e("UAD_LOG", "插屏瀑布流缓存slot为空");
            return;
        }
        List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
        if (wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(wfSoList.get(0).getSi())) {
            preloadBiddingInteraction(adSlot);
            BLogger.d("UAD_LOG", "开始预加载插屏瀑布流");
            List<AdSetting.Data.As.Wf.So> list = new ArrayList<>();
            for (int i = 0; i < wfSoList.size(); i++) {
                list.add(wfSoList.get(i));
            }
            mainHandler.post(new InterstitialPreloadTask(this, adSlot, list));
        }
    }

    /**
     * Fills the splash cache for a waterfall slot only when it is empty, and results are appended
     * unsorted. The head So entry loads now with a SplashWaterfall strategy bound to expiredTime,
     * and the slot is reported before loading.
     */
    @Override
    public void preloadSplashAdWf(final UnionAdSlot adSlot, long expiredTime) {
        if (adSlot == null) {
            BLogger.e("UAD_LOG", "开屏瀑布流缓存slot为空");
            return;
        }
        List<AdSetting.Data.As.Wf.So> wfSoList = AdTool.getAdTool().getAdxManager().getWfSoList(adSlot.getSlotId());
        if (wfSoList != null && wfSoList.size() != 0 && !TextUtils.isEmpty(wfSoList.get(0).getSi())) {
            BLogger.d("UAD_LOG", "开始预加载开屏瀑布流");
            List<AdSetting.Data.As.Wf.So> list = new ArrayList<>();
            for (int i = 0; i < wfSoList.size(); i++) {
                list.add(wfSoList.get(i));
            }
            BLogger.d("UAD_LOG", "开屏wfList.size=" + list.size());
            if (!splashAdCache.containsKey(adSlot.getSlotId())) {
                splashAdCache.put(adSlot.getSlotId(), new ArrayList<>());
            }
            if (splashAdCache.containsKey(adSlot.getSlotId())) {
                List<UnionSplashAd> cacheList = splashAdCache.get(adSlot.getSlotId());
                if (cacheList != null && cacheList.size() > 0) {
                    BLogger.d("UAD_LOG", "已存在开屏瀑布流缓存");
                    return;
                }
                UnionSplashAd.UnionSplashAdListener listener = new UnionSplashAd.UnionSplashAdListener() {

                    @Override
                    public boolean isSupportZoomOut() {
                        return false;
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        BLogger.e("UAD_LOG", "缓存开屏瀑布流广告失败 " + errCode + " : " + errMsg);
                    }

                    @Override
                    public void onLoad(UnionSplashAd ad) {
                        if (splashAdCache.get(adSlot.getSlotId()) != null) {
                            splashAdCache.get(adSlot.getSlotId()).add(ad);
                            BLogger.d("UAD_LOG", "缓存开屏瀑布流广告成功 size = " + splashAdCache.get(adSlot.getSlotId()).size());
                        }
                    }

                    @Override
                    public void onTimeout() {
                        BLogger.e("UAD_LOG", "缓存开屏瀑布流广告超时");
                    }

                    @Override
                    public void onZoomOut() {

                    }
                };
                AdStrategy adStrategy = new SplashWaterfall(adSlot, list, listener, true, expiredTime);
                AdTypeInfo adTypeInfo = buildAdTypeInfo(list);
                if (adTypeInfo == null) {
                    return;
                }
                list.remove(0);
                adSlot.setWf_switch("1");
                String source = adTypeInfo.getSource();
                String unitId = adTypeInfo.getUnitId();
                adSlot.setCpm(adTypeInfo.getCpm());
                adSlot.setWf_sort(adTypeInfo.getWf_sort() + "");
                adSlot.setValid_time(adTypeInfo.getValid_time());
                adSlot.setUnitId(unitId);
                AdEventReporter.reportSlot(adSlot, source);
                loadSplashBySource(adSlot, adTypeInfo, listener, adStrategy, true, expiredTime);
            }
        }
    }

    /**
     * Plain network banner load tagged wf_switch "0" and marked isCache true; loadBannerAd uses it
     * to refill the cache through a listener that appends results.
     */
    public void loadBannerFromNetwork(final UnionAdSlot adSlot, UnionBannerAd.UnionBannerAdListener callback) {
        if (adSlot == null) {
            BLogger.e("UAD_LOG", "Banner广告请求配置为空 ");
            if (callback != null) {
                callback.onError(-1, "Banner广告请求配置为空");
            }
            return;
        }
        adSlot.setWf_switch("0");
        String source = AdTool.getAdTool().getAdxManager().chooseAdSource(adSlot.getSlotId());
        BLogger.d("UAD_LOG", "choose source=" + source);

        adSlot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(adSlot.getSlotId(), source));
        AdStrategy adStrategy = new BannerAdStrategy(adSlot, callback);
        loadBannerBySource(adSlot, source, callback, adStrategy, true);
    }

}
