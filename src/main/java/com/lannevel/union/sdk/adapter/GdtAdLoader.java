/*
 * Connects the GDT ad SDK to this library's union ad types: splash, draw video, banner,
 * interstitial, express feed, full-screen video, native feed and reward video. Each load method
 * checks the slot, reports the real request, builds the GDT ad object with an anonymous listener
 * and starts the load. The listener's callbacks build an AdInfoModel from the slot settings,
 * report fill, show, impression, click and close through AdEventReporter, and pass the wrapped ad
 * to the caller's listener. On most load failures control goes to the AdStrategy waterfall through
 * strategy.loadAd("gdt") while that strategy has not loaded anything; otherwise the caller's
 * listener gets the error. Static state is shared by all calls: pending install records, banner
 * views by unit id, the last show time and the current native loader.
 */
package com.lannevel.union.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.AdConstant;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.hook.HookGuard;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.BannerAdImpl;
import com.lannevel.union.sdk.ad.DrawVideoAdWrapper;
import com.lannevel.union.sdk.ad.FullScreenVideoAdImpl;
import com.lannevel.union.sdk.ad.GdtRewardVideoListener;
import com.lannevel.union.sdk.ad.InteractionAdHolder;
import com.lannevel.union.sdk.ad.UnionFeedAdImpl;
import com.lannevel.union.sdk.ad.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.ad.UnionSplashAdImpl;
import com.lannevel.union.sdk.bidding.AdCacheUtils;
import com.lannevel.union.sdk.bidding.BiddingReportCalculator;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.report.AdErrorReporter;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.strategy.AdStrategy;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Has only static members, so every loader shares the fields below and no instance is ever needed.
 */
public class GdtAdLoader {

    /**
     * Maps the package name of a clicked app ad to its info until reportInstallEvent removes it.
     * It is created lazily by addInstallListener. Because it is a WeakHashMap, an entry can vanish
     * once nothing else strongly refers to its key string.
     */
    private static WeakHashMap<String, AdInfoModel> installListeners;
    /**
     * One field shared by loadDrawVideoAd and loadNativeFeedAd. Each call replaces the loader from
     * the call before it.
     */
    private static NativeUnifiedAD nativeUnifiedAd;
    /**
     * Set only after GDTAdSdk.init returns without throwing. A failed init therefore leaves it
     * false, and a later initSdk call tries again.
     */
    private static boolean sdkInitialized = false;
    /**
     * Banner views keyed by unit id. loadBannerAd stores a view here before loading it, and that
     * view's listener reads it back by unit id. A second load for the same unit id replaces the
     * entry, so an older listener that fires later reads the newer view.
     */
    public static HashMap<String, UnifiedBannerView> bannerViews = new HashMap<>();

    /**
     * Bound to the main looper, so the delayed retry in showInterstitialWithRetry runs on the UI
     * thread whatever thread asked for the show.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Does nothing and reports nothing when the app key is null or empty or when the SDK is
     * already up. Otherwise it reports init status 1 on success, or status 0 with the exception
     * message (an empty string when that message is null) on failure.
     */
    public static void initSdk(Context context, String appKey, boolean debug) {
        if (TextUtils.isEmpty(appKey))
            return;
        // Checked after the key test, so a later call with an empty key never reaches this guard.
        if (sdkInitialized)
            return;
        try {
            GDTAdSdk.init(context, appKey);
            sdkInitialized = true;
            AdEventReporter.reportInit("gdt", 1, "");
            com.lannevel.adx.sdk.tracker.report.util.BLogger.d("UAD_LOG", "广点通SDK初始化成功", true);
        } catch (Exception e) {
            AdEventReporter.reportInit("gdt", 0, e.getMessage() != null ? e.getMessage() : "");
            com.lannevel.adx.sdk.tracker.report.util.BLogger.e("UAD_LOG", "广点通SDK初始化失败", true);
            e.printStackTrace();
        }
    }

    /**
     * Shows an already loaded reward ad and then reports it through reportNoShowGdt with that ad.
     * A null ad logs an error and reports a no-show with no ad info, tagged "gdt".
     */
    public static void showRewardVideo(RewardVideoAD rewardVideoAD) {
        if (rewardVideoAD != null) {
            Log.d("UAD_LOG","rewardVideoAD.showAD()");
            rewardVideoAD.showAD();
            AdEventReporter.reportNoShowGdt(rewardVideoAD);
        } else {
            Log.e("UAD_LOG","noShowRewardVideoAd2");
            AdEventReporter.reportNoShow(null, "gdt");
        }
    }

    /**
     * Returns true only when the package was registered by addInstallListener. Because the entry
     * is removed as it is read, each registration produces at most one installed report. A map
     * that is null or empty returns false at once.
     */
    public static boolean reportInstallEvent(String pkg) {
        if (installListeners == null || installListeners.size() == 0)
            return false;
        AdInfoModel info = installListeners.remove(pkg);
        if (info != null) {
            BLogger.d("UAD_LOG", "安装GDT广告事件上报 " + pkg);
            AdEventReporter.reportInstalled(info);
            return true;
        }
        return false;
    }

    /**
     * Only fetches the splash ad; showing it is left to showSplashAd with the SplashAD that the
     * wrapper holds. fetchDelayTime is cast to int and passed as the SplashAD fetch timeout. The
     * cache flag chooses which reporter records a no-fill.
     */
    public static void loadSplashAd(final UnionAdSlot adSlot, final UnionSplashAd.UnionSplashAdListener listener, final AdStrategy strategy, final String von, final long fetchDelayTime,final boolean cache) {
        if (null == adSlot) {
            if (null != listener) {
                listener.onError(60001, "请求GDT开屏广告错误");
            }
            // adSlot is null on this path, so the slot id in the report is always 0.
            AdEventReporter.reportErrorBySlotId(null == adSlot ? 0 : adSlot.getSlotId(),"gdt", 60001, "");
            BLogger.e("UAD_LOG","请求GDT开屏广告错误 60001", true);
            return;
        }
        AdEventReporter.reportRealSlot(adSlot,"gdt");
        BLogger.d("UAD_LOG", "请求GDT开屏广告 unitId=" + adSlot.getUnitId() + " timeout=" + fetchDelayTime);
        final UnionSplashAdImpl unionSplashAdWrapper = new UnionSplashAdImpl(null,"gdt");
        final SplashAD splashAD = new SplashAD(UnionActivityUtils.getInstance().getCurrentActivity(), adSlot.getUnitId(), new SplashADZoomOutListener() {
            long start = System.currentTimeMillis();
            // Scoped to this listener and so to one fetched splash. Download start and install
            // registration happen only on the first click of an app ad, not on repeat clicks.
            private boolean hasReported;


            @Override
            public void onADExposure() {
                AdEventReporter.reportImpress(unionSplashAdWrapper.getAdInfo());
            }

            @Override
            public void onADClicked() {
                // The caller's click listener runs first and the click report follows. The
                // download bookkeeping below applies only when the ad info marks an app.
                if (unionSplashAdWrapper.getInteractionListener() != null) {
                    unionSplashAdWrapper.getInteractionListener().onAdClick(null);
                }
                AdEventReporter.reportClick(unionSplashAdWrapper.getAdInfo());
                if (unionSplashAdWrapper.getAdInfo() != null && unionSplashAdWrapper.getAdInfo().isApp()) {
                    if(!hasReported) {
                        AdEventReporter.reportDownloadStart(unionSplashAdWrapper.getAdInfo());
                        addInstallListener(unionSplashAdWrapper.getAdInfo().getPackageName(), unionSplashAdWrapper.getAdInfo());
                        hasReported = true;
                    }
                }
            }

            @Override
            public void onADTick(long l) {
            }

            @Override
            public void onADDismissed() {
                // GDT's dismiss callback is reported as a skip and passed on as onAdSkip. No
                // separate close event is sent for splash.
                AdEventReporter.reportSkip(unionSplashAdWrapper.getAdInfo());
                if (unionSplashAdWrapper.getInteractionListener() != null) {
                    unionSplashAdWrapper.getInteractionListener().onAdSkip();
                }
            }

            @Override
            public void onZoomOutPlayFinish() {
            }

            @Override
            public boolean isSupportZoomOut() {
                // Whether zoom-out is offered is left to the caller's listener. Without a listener
                // the answer is false.
                if (listener != null) {
                    return listener.isSupportZoomOut();
                }
                return false;
            }

            @Override
            public void onADPresent() {
                if (unionSplashAdWrapper.getInteractionListener() != null) {
                    unionSplashAdWrapper.getInteractionListener().onAdShow(null);
                }
            }

            @Override
            public void onZoomOut() {
                BLogger.d("UAD_LOG", "onZoomOut");
                if (listener != null) {
                    listener.onZoomOut();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // While caching, the failure goes to AdErrorReporter instead of AdEventReporter.
                // Both record code 60007 with the GDT code and message joined by a colon, for
                // example "5004:no ad".
                if(cache)
                    AdErrorReporter.reportError(adSlot,"gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                else
                    AdEventReporter.reportError(adSlot,"gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                BLogger.e("UAD_LOG","请求GDT开屏广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg(), true);
                // The waterfall takes priority: the caller hears of the failure only when there is
                // no strategy or it has already loaded an ad.
                if (null != strategy && !strategy.isLoaded()) {
                    strategy.loadAd("gdt");
                } else if (null != listener) {
                    listener.onError(adError.getErrorCode(), "请求GDT开屏广告失败 " + adError.getErrorMsg());
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {

                // Builds the model from the wrapper's SplashAD, which is present because
                // setSplashAd ran before fetchAdOnly.
                final AdInfoModel adInfo = AdInfoModel.createFromGdtSplash(adSlot.getSlotId(), adSlot.getUnitId(),
                        unionSplashAdWrapper.getSplashAD());
                adInfo.setOrigin(von);
                String cpm = null;
                try {
                    // When wf_switch is "2", this loader treats the slot as bidding, as the log at
                    // the end shows. It stores GDT's ECPM and level, and derives cpm from ECPM
                    // divided by 100 with two decimals. For example, ECPM 1234 gives "12.34". The
                    // comma replace covers locales whose %.2f output is "12,34".
                    if ("2".equals(adSlot.getWf_switch())) {
                        adInfo.setEcpm(unionSplashAdWrapper.getSplashAD().getECPM());
                        adInfo.setEcpmLevel(unionSplashAdWrapper.getSplashAD().getECPMLevel());
                        cpm = String.format("%.2f", unionSplashAdWrapper.getSplashAD().getECPM() / 100f).replace(",", ".");
                    } else {
                        cpm = adSlot.getCpm();
                    }
                    adInfo.setCpm(cpm);
                } catch (Exception e) {
                    adInfo.setCpm(adSlot.getCpm());
                }
                adInfo.setWfSort(adSlot.getWf_sort());
                adInfo.setEcpmOriginal(adSlot.getWf_switch());
                adInfo.setAppInfo(adSlot.getAppInfo());
                adInfo.setWebInfo(adSlot.getWebInfo());
                adInfo.setUnitId(adSlot.getUnitId());
                adInfo.setValidTime(adSlot.getValid_time());
                // Load time is measured from the slot's start fetch time and goes out with the
                // fill report. It is then reset to 0, so later users of the same model see 0.
                adInfo.setLoadTime(System.currentTimeMillis() - adSlot.getStartFetchTime());
                unionSplashAdWrapper.setAdInfo(adInfo);
                AdEventReporter.reportFill(adInfo);
                adInfo.setLoadTime(0);

                // The listener receives the wrapper only after the model is attached and fill is
                // reported, so getAdInfo() is already set when onLoad runs.
                if (null != listener) {
                    listener.onLoad(unionSplashAdWrapper);
                }
                BLogger.d("UAD_LOG", ("2".equals(adInfo.getEcpmOriginal()) ? "请求GDT bidding开屏广告成功 cpm=" : "请求GDT开屏广告成功 cpm=") + adInfo.getCpm());
            }
        }, (int) fetchDelayTime);
        unionSplashAdWrapper.setSplashAd(splashAD);
        // fetchAdOnly loads without displaying; showSplashAd attaches the ad to a container later.
        splashAD.fetchAdOnly();
    }

    /**
     * Requests adCount native ads through NativeUnifiedAD and hands them to the listener as a list
     * of DrawVideoAdWrapper objects, one per returned item.
     */
    public static void loadDrawVideoAd(final UnionAdSlot adSlot, final AdStrategy strategy, final UnionDrawVideoAd.UnionDrawVideoAdListener listener,final String von,final boolean cache) {

        if (null == adSlot) {
            if (null != listener) {
                listener.onError(60001, "请求GDT draw广告错误");
            }
            // adSlot is null on this path, so the slot id reported is always 0.
            AdEventReporter.reportErrorBySlotId(null == adSlot ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_LOG","请求GDT draw广告错误 60001", true);

            return;
        }
        BLogger.d("UAD_LOG", "请求GDT draw广告 adCount = " + adSlot.getAdCount());
        AdEventReporter.reportRealSlot(adSlot, "gdt");
        // Overwrites the shared static loader; the same field is used by loadNativeFeedAd.
        nativeUnifiedAd =
                new NativeUnifiedAD(UnionActivityUtils.getInstance().getCurrentActivity(), adSlot.getUnitId(), new NativeADUnifiedListener() {

                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> list) {
                        // An empty or null list counts as no fill. The waterfall is tried first;
                        // otherwise the listener gets code -1. Code 60008 is reported only when
                        // not caching.
                        if (list == null || list.size() == 0) {
                            if (null != strategy && !strategy.isLoaded()) {
                                strategy.loadAd("gdt");
                            } else if (null != listener) {
                                listener.onError(-1, "请求GDT draw广告无返回数据");
                            }
                            if(!cache)
                                AdEventReporter.reportErrorBySlotId(adSlot.getSlotId(), "gdt", 60008, "");
                            BLogger.e("UAD_LOG","请求GDT draw广告无返回数据");
                            return;
                        }
                        BLogger.d("GDTHelper", "list.size()" + list.size());
                        List<UnionDrawVideoAd> unionFeedAdList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            // Each returned item gets its own model, tagged as draw with the true
                            // flag.
                            AdInfoModel adInfo = AdInfoModel.createFromGdtDraw(adSlot.getSlotId(), adSlot.getUnitId(), true,
                                    list.get(i));
                            adInfo.setOrigin(von);
                            adInfo.setAppInfo(adSlot.getAppInfo());
                            adInfo.setWebInfo(adSlot.getWebInfo());
                            // Slot layout values are kept in the model's score, ratio, retryCount
                            // and priority fields: express width, express height, screen type and
                            // template. showInterstitialWithRetry reads retryCount back as the
                            // screen type for interstitials.
                            adInfo.setScore(adSlot.getExpressViewWidth());
                            adInfo.setRatio(adSlot.getExpressViewHeight());
                            adInfo.setRetryCount(adSlot.getScreenType());
                            adInfo.setPriority(adSlot.getTemplate());
                            adInfo.setScore(adSlot.getExpressViewWidth());
                            adInfo.setRatio(adSlot.getExpressViewHeight());
                            adInfo.setCpm(adSlot.getCpm());
                            adInfo.setEcpmOriginal(adSlot.getWf_switch());
                            adInfo.setWfSort(adSlot.getWf_sort());
                            adInfo.setValidTime(adSlot.getValid_time());
                            // Each item reports its own fill with the load time since the slot
                            // started fetching, and its load time is then reset to 0.
                            adInfo.setLoadTime(System.currentTimeMillis() - adSlot.getStartFetchTime());
                            // The wrapper also keeps the slot's scene and the slot itself,
                            // alongside the native data and the model.
                            UnionDrawVideoAd unionDrawVideoAd = new DrawVideoAdWrapper(list.get(i), adInfo, adSlot.getScene(), adSlot);
                            unionFeedAdList.add(unionDrawVideoAd);
                            AdEventReporter.reportFill(adInfo);
                            adInfo.setLoadTime(0);
                            BLogger.d("UAD_LOG","请求GDT信息流广告成功 " + unionDrawVideoAd.toString());
                        }
                        // The whole list is delivered once, after every item is wrapped and
                        // reported.
                        if (null != listener) {
                            listener.onLoad(unionFeedAdList);
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // Falls back to the waterfall first. The SDK error is reported only when
                        // not caching; this loader has no AdErrorReporter path.
                        if (null != strategy && !strategy.isLoaded()) {
                            strategy.loadAd("gdt");
                        } else if (null != listener) {
                            listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                        }
                        if(!cache)
                            AdEventReporter.reportError(adSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                        BLogger.e("UAD_LOG","请求GDT信息流广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
                    }

                });
        // Requests as many ads as the slot's adCount.
        nativeUnifiedAd.loadData(adSlot.getAdCount());
    }

    /**
     * Tells the winning GDT ad that it won an auction, for reward, interstitial or splash ads.
     * Prices passed to GDT are multiplied by 100, matching the division by 100 applied when cpm
     * was derived from ECPM. Any exception, such as a failed cast or a cpm string that will not
     * parse, is caught and reported as a third_bidding_win error.
     */
    public static void sendBiddingWin(long slotId, Object winObject, Object lossObject) {

        try {
            // This union id is the key for fetching each reward ad's model through getAdInfo(key).
            String rewardAdInfo = AdTool.getAdTool().getAdxManager().getAdUnionId();
            // For reward ads the loser may be null (no rival) or must also be a reward ad. The
            // interstitial and splash branches need a non-null loser of the same kind, because
            // instanceof is false for null.
            if ((winObject instanceof UnionRewardVideoAd) && (lossObject == null || lossObject instanceof UnionRewardVideoAd)) {
                if (null != winObject && null != (((UnionRewardVideoAd) winObject).getAdInfo(rewardAdInfo))) {
                    BLogger.d("UAD_BIDDING_LOG", "gdt sendWinNotification ecpm=" + ((UnionRewardVideoAd) winObject).getAdInfo(rewardAdInfo).getEcpm(), true);
                    double expectPrice = 0;
                    // With no loser, the expected price is the slot's average cpm times 100. For
                    // example, an average of 8.5 gives 850.
                    if (null == lossObject) {
                        expectPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                    } else {
                        // A loser cpm of exactly "1" is replaced by the lowest cpm configured for
                        // the loser's slot. For example, loser cpm "12.30" gives 1230.0, while "1"
                        // with a lowest cpm of 5 gives 500.
                        int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) lossObject).getAdInfo(rewardAdInfo).getSlotId());
                        expectPrice = Double.parseDouble(("1".equals(((UnionRewardVideoAd) lossObject).getAdInfo(rewardAdInfo).getCpm()) ? ("" + lowestCpm) : ((UnionRewardVideoAd) lossObject).getAdInfo(rewardAdInfo).getCpm())) * 100;
                        BiddingReportData data = BiddingReportCalculator.getWinReportData("gdt", (UnionRewardVideoAd) winObject, (UnionRewardVideoAd) lossObject);
                        BLogger.d("UAD_BIDDING_LOG","GDT sendWinNotification win price=" + expectPrice, true);
                        // When the calculator names a source, its report cpm times 100 replaces
                        // the expected price. The loser's model also records that price divided
                        // back by 100 as its rank, and the source as its media price.
                        if(!TextUtils.isEmpty(data.getSource())) {
                            expectPrice = data.getReportCpm() * 100;
                            ((UnionRewardVideoAd) lossObject).getAdInfo(rewardAdInfo).setRank("" + expectPrice / 100);
                            ((UnionRewardVideoAd) lossObject).getAdInfo(rewardAdInfo).setMediaPrice(data.getSource());
                            BLogger.e("UAD_BIDDING_LOG","GDT sendWinNotification win price2=" + expectPrice, true);
                        }
                    }
                    // GDT receives the winner's own ECPM as expectCostPrice and the derived
                    // runner-up price as highestLossPrice. The winner must be a
                    // UnionRewardVideoAdImpl to expose its GDT ad.
                    Map m = new HashMap();
                    m.put("expectCostPrice",((UnionRewardVideoAd) winObject).getAdInfo(rewardAdInfo).getEcpm());
                    m.put("highestLossPrice",expectPrice);
                    ((UnionRewardVideoAdImpl) winObject).getGdtAd().sendWinNotification(m);
                    AdEventReporter.reportCompareCpm("gdt", slotId, ((UnionRewardVideoAd) winObject).getAdInfo(rewardAdInfo), lossObject, "third_bidding_win");
                }
            } else if ((winObject instanceof UnionInteractionAd) && (lossObject instanceof UnionInteractionAd)) {
                // Returns without any report when the winning interstitial has no model. Otherwise
                // it notifies GDT with the winner's own ECPM.
                if (null == winObject || ((UnionInteractionAd)winObject).getAdInfo() == null) {
                    return;
                }
                BLogger.d("UAD_BIDDING_LOG","gdt sendWinNotification2 ecpm=" + (((UnionInteractionAd)winObject).getAdInfo().getEcpm()), true);
                ((InteractionAdHolder)winObject).getUnifiedInterstitialAD().sendWinNotification(((UnionInteractionAd)winObject).getAdInfo().getEcpm());
                AdEventReporter.reportCompareCpm("gdt", slotId, ((UnionInteractionAd)winObject).getAdInfo(), lossObject, "third_bidding_win");
            } else if ((winObject instanceof UnionSplashAd) && (lossObject instanceof UnionSplashAd)) {
                // Splash follows the interstitial path, with the notice sent through the winner's
                // SplashAD.
                if (null == winObject || ((UnionSplashAd)winObject).getAdInfo() == null)
                    return;
                BLogger.d("UAD_BIDDING_LOG","开屏gdt sendWinNotification ecpm=" + (((UnionSplashAd)winObject).getAdInfo().getEcpm()), true);
                ((UnionSplashAd)winObject).getSplashAD().sendWinNotification(((UnionSplashAd)winObject).getAdInfo().getEcpm());
                AdEventReporter.reportCompareCpm("gdt", slotId, ((UnionSplashAd)winObject).getAdInfo(), lossObject, "third_bidding_win");
            }
        } catch (Exception e) {
            AdEventReporter.reportThirdBiddingError("gdt", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Tells the losing GDT ad that it lost and what the winning price was. Unlike the win path, a
     * branch is chosen when either side is of that ad kind. Exceptions are logged and reported as
     * a third_bidding_loss error.
     */
    public static void sendBiddingLoss(long slotId, Object winObject, Object lossObject, int reason) {
        try {
            String rewardAdInfo = AdTool.getAdTool().getAdxManager().getAdUnionId();
            if ((winObject instanceof UnionRewardVideoAd) || (lossObject instanceof UnionRewardVideoAd)) {
                // With a known winner, the reported price is the winner's cpm times 100, and a cpm
                // of "1" is replaced by the lowest cpm of the winner's slot. For example, winner
                // cpm "15.00" gives 1500.
                if (null != winObject && null != (((UnionRewardVideoAd) winObject).getAdInfo(rewardAdInfo))) {
                    BLogger.d("UAD_BIDDING_LOG", "gdt sendLossNotification ecpm=" + Double.parseDouble(((UnionRewardVideoAd) winObject).getAdInfo(rewardAdInfo).getCpm()) * 100, true);
                    double reportPrice = 0;
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winObject).getAdInfo(rewardAdInfo).getSlotId());
                    reportPrice = Double.parseDouble(("1".equals(((UnionRewardVideoAd) winObject).getAdInfo(rewardAdInfo).getCpm()) ? ("" + lowestCpm) : ((UnionRewardVideoAd) winObject).getAdInfo(rewardAdInfo).getCpm())) * 100;
                    BiddingReportData data = BiddingReportCalculator.getLossReportData("gdt", (UnionRewardVideoAd) winObject, (UnionRewardVideoAd) lossObject);
                    // The calculator's price replaces the winner price only when it is lower. With
                    // 1500 derived, a report cpm of 12 gives 1200, while a report cpm of 16 keeps
                    // 1500. When it is replaced, the loser's model records the new rank and
                    // source.
                    if(!TextUtils.isEmpty(data.getSource()) && data.getReportCpm() * 100 < reportPrice) {
                        reportPrice = data.getReportCpm() * 100;
                        ((UnionRewardVideoAd) lossObject).getAdInfo(rewardAdInfo).setRank("" + reportPrice / 100);
                        ((UnionRewardVideoAd) lossObject).getAdInfo(rewardAdInfo).setMediaPrice(data.getSource());
                    }
                    Map m = new HashMap();
                    m.put("winPrice", reportPrice);
                    m.put("lossReason", reason);
                    // adnId tells GDT who won: 1 when the winner's source is "gdt", 2 for any
                    // other network.
                    m.put("adnId", "gdt".equals(((UnionRewardVideoAd) winObject).getAdInfo(rewardAdInfo).getSource()) ? 1 : 2);
                    ((UnionRewardVideoAdImpl) lossObject).getGdtAd().sendLossNotification(m);
                    AdEventReporter.reportCompareCpm("gdt", slotId, ((UnionRewardVideoAd) winObject).getAdInfo(rewardAdInfo), lossObject, "third_bidding_loss");
                } else if (null == winObject && lossObject != null) {
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "gdt sendLossNotification avgCpm=" + avgCpm, true);
                    ((UnionRewardVideoAdImpl) lossObject).getGdtAd().sendLossNotification((int) (avgCpm * 100), reason, "");
                    AdEventReporter.reportCompareCpm("gdt", slotId, null, lossObject, "third_bidding_loss");
                }
            } else if ((winObject instanceof UnionInteractionAd) || (lossObject instanceof UnionInteractionAd)) {
                // Interstitial uses the same winner-price rule without the calculator step. It
                // passes the network as the string "1" or "2" in place of a map.
                if (null != winObject && (((UnionInteractionAd) winObject).getAdInfo()) != null) {
                    BLogger.d("UAD_BIDDING_LOG", "gdt sendLossNotification ecpm=" + Double.parseDouble(((UnionInteractionAd) winObject).getAdInfo().getCpm()) * 100, true);
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionInteractionAd) winObject).getAdInfo().getSlotId());
                    double reportPrice = Double.parseDouble((("1".equals(((UnionInteractionAd) winObject).getAdInfo().getCpm())) ? ("" + lowestCpm) : ((UnionInteractionAd) winObject).getAdInfo().getCpm())) * 100;
                    ((InteractionAdHolder)lossObject).getUnifiedInterstitialAD().sendLossNotification((int)reportPrice, reason, "gdt".equals(((UnionInteractionAd) winObject).getAdInfo().getSource()) ? "1" : "2");
                    AdEventReporter.reportCompareCpm("gdt", slotId, ((UnionInteractionAd) winObject).getAdInfo(), lossObject, "third_bidding_loss");
                } else if (null == winObject && lossObject != null) {
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "gdt sendLossNotification avgCpm=" + avgCpm, true);
                    ((InteractionAdHolder)lossObject).getUnifiedInterstitialAD().sendLossNotification((int) (avgCpm * 100), reason, "");
                    AdEventReporter.reportCompareCpm("gdt", slotId, null, lossObject, "third_bidding_loss");
                }
            } else if ((winObject instanceof UnionSplashAd) || (lossObject instanceof UnionSplashAd)) {
                // The splash branch has no null checks, so a null winner or loser throws and ends
                // in the catch below. winPrice is the winner's cpm times 100.
                Map m = new HashMap();
                double reportPrice = Double.parseDouble(((UnionSplashAd) winObject).getAdInfo().getCpm()) * 100;
                m.put("lossReason", reason);
                // adnId is 1 only when the winner is from "gdt" and its cpm is strictly above the
                // loser's. For example, gdt 10.00 against 8.00 gives 1, while gdt 8.00 against
                // 8.00 gives 2.
                m.put("adnId", "gdt".equals(((UnionSplashAd) winObject).getAdInfo().getSource())
                        && Double.parseDouble(((UnionSplashAd) winObject).getAdInfo().getCpm()) > Double.parseDouble(((UnionSplashAd) lossObject).getAdInfo().getCpm()) ? 1 : 2);
                m.put("winPrice", reportPrice);
                BLogger.d("UAD_BIDDING_LOG", "开屏 gdt sendLossNotification reportPrice=" + reportPrice, true);
                ((UnionSplashAd) lossObject).getSplashAD().sendLossNotification(m);
                AdEventReporter.reportCompareCpm("gdt", slotId, ((UnionSplashAd) winObject).getAdInfo(), lossObject, "third_bidding_loss");
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG","gdt sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportThirdBiddingError("gdt", slotId, "third_bidding_loss", e.getLocalizedMessage());

        }
    }

    /**
     * Creates one UnifiedBannerView per call and delivers it as a one-element list when the SDK
     * reports receipt. Impression triggers a preload of the next banner through the waterfall.
     */
    public static void loadBannerAd(final UnionAdSlot adSlot, final UnionBannerAd.UnionBannerAdListener listener, final AdStrategy strategy, final String von,final boolean cache) {

        if (null == adSlot) {
            if (null != listener) {
                listener.onError(60001, "请求GDT banner广告错误");
            }
            // adSlot is null here, so the reported slot id is always 0.
            AdEventReporter.reportErrorBySlotId(null == adSlot ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_LOG","请求GDT banner广告错误 60001", true);

            return;
        }
        BLogger.d("UAD_LOG", "请求GDT模板 banner广告 adCount = " + adSlot.getAdCount() + " unitId=" + adSlot.getUnitId());
        AdEventReporter.reportRealSlot(adSlot,"gdt");
        UnifiedBannerView bannerView = new UnifiedBannerView(UnionActivityUtils.getInstance().getCurrentActivity(), adSlot.getUnitId(), new UnifiedBannerADListener() {

            // Filled in onADReceive. The impression and click callbacks report with whatever it
            // holds, which is null if they fire before a receive.
            private AdInfoModel adInfo;

            @Override
            public void onADReceive() {
                // Reads the view from bannerViews by unit id, relying on the put made before
                // loadAD.
                adInfo = AdInfoModel.createFromGdtBanner(adSlot.getSlotId(), adSlot.getUnitId(), bannerViews.get(adSlot.getUnitId()));
                adInfo.setOrigin(von);
                adInfo.setAppInfo(adSlot.getAppInfo());
                adInfo.setWebInfo(adSlot.getWebInfo());
                adInfo.setSource("gdt");
                adInfo.setCpm(adSlot.getCpm());
                adInfo.setEcpmOriginal(adSlot.getWf_switch());
                adInfo.setWfSort(adSlot.getWf_sort());
                adInfo.setValidTime(adSlot.getValid_time());
                adInfo.setLoadTime(System.currentTimeMillis() - adSlot.getStartFetchTime());
                // Request count and rty_cn are copied from the slot, and the slot's force flag
                // becomes the model's skipped flag.
                adInfo.setSlotCount(adSlot.getReq_count());
                adInfo.setAdSubType(adSlot.getRty_cn());
                if(adSlot.isIs_force())
                    adInfo.setSkipped(true);
                else
                    adInfo.setSkipped(false);

                AdEventReporter.reportFill(adInfo);
                adInfo.setLoadTime(0);
                // Banner reports show as soon as the ad is received, except while caching. The
                // fill report above is sent either way.
                if(!cache)
                    AdEventReporter.reportShow(adInfo);
                if (null != listener) {
                    // The wrapper is built only when a listener exists, so with no listener the
                    // received view is left only in bannerViews.
                    BannerAdImpl unionBannerAdWrapper = new BannerAdImpl(bannerViews.get(adSlot.getUnitId()), adInfo, adSlot);
                    unionBannerAdWrapper.setAdInfo(adInfo);
                    List<UnionBannerAd> list = new ArrayList<>();
                    list.add(unionBannerAdWrapper);
                    listener.onLoad(list);
                }
                BLogger.d("UAD_LOG","请求GDT banner广告成功：" + bannerViews.get(adSlot.getUnitId()).getClass().hashCode());
            }

            @Override
            public void onADExposure() {
                // After each impression the waterfall manager is asked to preload the next banner
                // for the same slot.
                AdEventReporter.reportImpress(adInfo);
                /**********************预加载*******************************/
                WaterfallAdManager.getInstance().preloadBannerWf(adSlot);
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onADClicked() {
                AdEventReporter.reportClick(adInfo);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onNoAD(AdError adError) {
                // The log includes this listener's hash code, which tells apart several banner
                // loads running at once.
                BLogger.d("UAD_LOG","请求GDT模板 banner广告失败 msg = " + adError.getErrorMsg() + "  code =" + adError.getErrorCode() + " hashCode:" + hashCode());
                if (null != strategy && !strategy.isLoaded()) {
                    strategy.loadAd("gdt");
                } else if (null != listener) {
                    listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
                // Unlike most loaders here, the banner failure is reported whatever the cache
                // flag, after the waterfall or listener has been told.
                AdEventReporter.reportError(adSlot, "gdt", 60007, adError.getErrorCode() + ":" +adError.getErrorMsg());
                BLogger.e("UAD_LOG","请求GDT模板 banner广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());
            }
        });
        // Must happen before loadAD, because onADReceive looks the view up by unit id.
        bannerViews.put(adSlot.getUnitId(), bannerView);

        bannerView.setRefresh(0);
        bannerView.loadAD();
    }

    /**
     * Shared by interstitial, full-screen and reward ads. It is set when an ad opens or shows and
     * read on close to report how long the ad was on screen, so overlapping ads would measure from
     * the latest open.
     */
    private static long lastShowTime = 0;
    /**
     * Shows the interstitial full screen on the given activity. A null ad is reported as a no-show
     * with no ad info.
     */
    public static void showInterstitial(UnifiedInterstitialAD interstitialAD, Activity activity) {
        if (interstitialAD != null) {
            interstitialAD.showFullScreenAD(activity);
        } else {
            AdEventReporter.reportNoShow(null, "gdt");
        }
    }

    /**
     * Shows at once when the SDK says the ad is valid. Otherwise it waits 1000 ms on the main
     * thread and then shows it normally when retryCount is 1, or as a popup window in any other
     * case; loadInteractionAd sets retryCount from the slot's screen type. Exceptions in the
     * delayed run, including one from a null adInfo, are swallowed, so nothing is shown.
     */
    public static void showInterstitialWithRetry(final UnifiedInterstitialAD interstitialAD, final AdInfoModel adInfo, final Activity activity) {
        if (interstitialAD != null) {
            if (interstitialAD.isValid()) {
                BLogger.e("UAD_LOG","unifiedInterstitialAD.isValid()", true);
                interstitialAD.show();
            } else {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BLogger.e("UAD_LOG","unifiedInterstitialAD.is not Valid()", true);
                            if (adInfo.getRetryCount() == 1) {
                                interstitialAD.show();
                            } else {
                                interstitialAD.showAsPopupWindow();
                            }
                        } catch (Exception e) {

                        }
                    }
                }, 1000);
            }

        } else {
            // A null ad is reported as a no-show together with the supplied ad info.
            AdEventReporter.reportNoShow(adInfo, "gdt");
        }
    }

    /**
     * Loads an interstitial whose result is delivered on render success, not on receive, as a
     * one-element list. Closing the ad reports exposure time and preloads the next interstitial
     * through the waterfall.
     */
    public static void loadInteractionAd(final UnionAdSlot adSlot, final UnionInteractionAd.UnionInteractionAdListener listener, final AdStrategy strategy, final String von,final boolean cache) {

        if (null == adSlot)  {
            if (null != listener) {
                listener.onError(60001, "请求GDT插屏1.0广告错误");
            }
            // adSlot is null on this path, so slot id 0 goes to the cache-side reporter or the
            // normal reporter, depending on the cache flag.
            if(cache)
                AdErrorReporter.reportErrorBySlotId(null == adSlot ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            else
                AdEventReporter.reportErrorBySlotId(null == adSlot ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_LOG","请求GDT插屏1.0广告错误 60001");

            return;
        }
        AdEventReporter.reportRealSlot(adSlot, "gdt");
        // The holder is created first so the listener can capture it. It receives the
        // UnifiedInterstitialAD before loadAD, which lets onRenderSuccess read ECPM from it.
        final UnionInteractionAd unionInteractionAdWrapper = new InteractionAdHolder(null,"gdt");
        UnifiedInterstitialAD unifiedInterstitialAD = new UnifiedInterstitialAD(UnionActivityUtils.getInstance().getCurrentActivity(), adSlot.getUnitId(),

                new UnifiedInterstitialADListener() {

                    // Limits download start and install registration to the first click on an app
                    // ad for this load.
                    private boolean hasReported;
                    @Override
                    public void onADReceive() {

                    }

                    @Override
                    public void onVideoCached() {

                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // The whole failure path sits inside a try, so an exception from a
                        // reporter or the strategy cannot escape the SDK callback.
                        try {
                            BLogger.e("UAD_LOG","请求GDT插屏1.0广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg() + " isBuff:" + cache + " unitId=" + adSlot.getUnitId());
                            if(cache)
                                AdErrorReporter.reportError(adSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                            else
                                AdEventReporter.reportError(adSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                            if (null != strategy && !strategy.isLoaded()) {
                                strategy.loadAd("gdt");
                            } else if (null != listener) {
                                listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onADOpened() {
                        // Recorded so that onADClosed can report the time between open and close.
                        lastShowTime = System.currentTimeMillis();
                        if (unionInteractionAdWrapper.getInteractionListener() != null) {
                            unionInteractionAdWrapper.getInteractionListener().onAdShow(null);
                        }
                    }

                    @Override
                    public void onADExposure() {
                        AdEventReporter.reportImpress(unionInteractionAdWrapper.getAdInfo());
                    }

                    @Override
                    public void onADClicked() {
                        if (unionInteractionAdWrapper.getInteractionListener() != null) {
                            unionInteractionAdWrapper.getInteractionListener().onAdClick(null);
                        }
                        AdEventReporter.reportClick(unionInteractionAdWrapper.getAdInfo());
                        if (unionInteractionAdWrapper.getAdInfo() != null && unionInteractionAdWrapper.getAdInfo().isApp()) {
                            if(!hasReported) {
                                AdEventReporter.reportDownloadStart(unionInteractionAdWrapper.getAdInfo());
                                addInstallListener(unionInteractionAdWrapper.getAdInfo().getPackageName(), unionInteractionAdWrapper.getAdInfo());
                                hasReported = true;
                            }
                        }
                    }

                    @Override
                    public void onRenderSuccess() {
                        com.lannevel.adx.sdk.tracker.report.util.BLogger.e("UAD_LOG", "unifiedInterstitialAD onRenderSuccess", true);
                        // Built with false, unlike the true that loadFullScreenVideoAd passes for
                        // the same interstitial model.
                        AdInfoModel adInfo = AdInfoModel.createFromGdtInterstitial(adSlot.getSlotId(), adSlot.getUnitId(), unionInteractionAdWrapper.getUnifiedInterstitialAD(),
                                false);
                        adInfo.setOrigin(von);
                        adInfo.setAppInfo(adSlot.getAppInfo());
                        adInfo.setWebInfo(adSlot.getWebInfo());
                        // Screen type goes into retryCount, which showInterstitialWithRetry later
                        // uses to choose between a normal show and a popup.
                        adInfo.setRetryCount(adSlot.getScreenType());
                        adInfo.setPriority(adSlot.getTemplate());
                        adInfo.setScore(adSlot.getExpressViewWidth());
                        adInfo.setRatio(adSlot.getExpressViewHeight());
                        String cpm = null;
                        try {
                            // Same bidding rule as for splash: with wf_switch "2", cpm is ECPM
                            // divided by 100 with two decimals, such as 850 giving "8.50". Any
                            // exception falls back to the slot cpm.
                            if ("2".equals(adSlot.getWf_switch())) {
                                adInfo.setEcpm(unionInteractionAdWrapper.getUnifiedInterstitialAD().getECPM());
                                adInfo.setEcpmLevel(unionInteractionAdWrapper.getUnifiedInterstitialAD().getECPMLevel());
                                cpm = String.format("%.2f", unionInteractionAdWrapper.getUnifiedInterstitialAD().getECPM() / 100f).replace(",", ".");
                            } else {
                                cpm = adSlot.getCpm();
                            }
                            adInfo.setCpm(cpm);
                        } catch (Exception e) {
                            adInfo.setCpm(adSlot.getCpm());
                        }
                        adInfo.setEcpmOriginal(adSlot.getWf_switch());
                        adInfo.setWfSort(adSlot.getWf_sort());
                        adInfo.setValidTime(adSlot.getValid_time());
                        adInfo.setAdSubType(adSlot.getRty_cn());
                        adInfo.setLoadTime(System.currentTimeMillis() - adSlot.getStartFetchTime());
                        unionInteractionAdWrapper.setAdInfo(adInfo);
                        AdEventReporter.reportFill(adInfo);
                        adInfo.setLoadTime(0);
                        // Show is reported at render time unless caching, and only after fill has
                        // been reported with the measured load time.
                        if(!cache)
                            AdEventReporter.reportShow(adInfo);
                        if (null != listener) {
                            List<UnionInteractionAd> list = new ArrayList<>();
                            list.add(unionInteractionAdWrapper);
                            listener.onLoad(list);
                        }
                        BLogger.d("UAD_LOG","请求GDT插屏1.0广告成功");
                    }

                    @Override
                    public void onRenderFail() {
                        if (unionInteractionAdWrapper.getInteractionListener() != null) {
                            // Render failure reaches the caller's interaction listener with a null
                            // view, an empty message and code 0.
                            unionInteractionAdWrapper.getInteractionListener().onRenderFail(null, "", 0);
                        }
                    }

                    @Override
                    public void onADLeftApplication() {
                    }

                    @Override
                    public void onADClosed() {
                        try {
                            if (unionInteractionAdWrapper.getInteractionListener() != null) {
                                unionInteractionAdWrapper.getInteractionListener().onAdClose();
                            }
                            // Exposure time is now minus lastShowTime. If another ad opened in
                            // between, it is measured from that later open.
                            AdEventReporter.reportExposure(unionInteractionAdWrapper.getAdInfo(), System.currentTimeMillis() - lastShowTime);
                            AdEventReporter.reportClose(unionInteractionAdWrapper.getAdInfo());
                            // Preloads the next interstitial for this slot only after the close
                            // reports have gone out. Any exception here is swallowed.
                            WaterfallAdManager.getInstance().preloadInteractionAdWf(adSlot);
                        } catch (Exception e) {
                        }
                    }
                });
        unionInteractionAdWrapper.setUnifiedInterstitialAD(unifiedInterstitialAD);
        // Video in this interstitial autoplays with sound.
        VideoOption.Builder builder =
                new VideoOption.Builder()
                        .setAutoPlayMuted(false);

        unifiedInterstitialAD.setVideoOption(builder.build());
        unifiedInterstitialAD.loadAD();
    }

    /**
     * Loads a single template feed ad and delivers it wrapped as UnionFeedAdImpl. Impression
     * reports show and impression and preloads the next feed ad through the waterfall.
     */
    public static void loadExpressFeedAd(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener listener, final AdStrategy strategy, final String von,final boolean cache) {

        if (null == adSlot) {
            if (null != listener) {
                listener.onError(60001, "请求GDT信息流广告错误");
            }
            AdEventReporter.reportErrorBySlotId(null == adSlot ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_LOG","请求GDT信息流广告错误 60001", true);

            return;
        }
        BLogger.d("UAD_LOG", "请求GDT模板信息流广告 adCount = " + adSlot.getAdCount());
        float width;
        // A width of 0 defaults to 300. Height has no default, so a height of 0 stays 0 unless
        // auto height is on.
        if (adSlot.getExpressViewWidth() == 0) {
            width = 300;
        } else {
            width = adSlot.getExpressViewWidth();
        }
        AdEventReporter.reportRealSlot(adSlot, "gdt");
        // The global AdConstant flags can replace the size with full width or auto height. For
        // example, width 0, height 250 and both flags off give ADSize(300, 250).
        final ADSize ad = new ADSize(AdConstant.isAdFullWidth ? ADSize.FULL_WIDTH : (int) width, AdConstant.isAdAutoHeight ? ADSize.AUTO_HEIGHT : (int) adSlot.getExpressViewHeight());
        NativeExpressAD nativeExpressAD = new NativeExpressAD(UnionActivityUtils.getInstance().getCurrentActivity(), ad, adSlot.getUnitId(), new NativeExpressAD.NativeExpressADListener() {

            // These fields are shared by every view from this load. After the loop they point at
            // the last item, and onRenderSuccess replaces adInfo with a model built from the view
            // that rendered. Exposure and click reports use whichever model was assigned last.
            private UnionFeedAd unionFeedAdWrapper;
            private AdInfoModel adInfo;
            private boolean hasReported;
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (list == null || list.size() == 0) {
                    if (null != strategy && !strategy.isLoaded()) {
                        strategy.loadAd("gdt");
                    } else if (null != listener) {
                        listener.onError(-1, "请求GDT模板信息流广告无返回数据");
                    }
                    // The no-data error 60008 is reported here whatever the cache flag.
                    AdEventReporter.reportErrorBySlotId(adSlot.getSlotId(), "gdt", 60008, "");
                    BLogger.e("UAD_LOG","请求GDT模板信息流广告无返回数据");
                    return;
                }
                BLogger.d("GDTHelper", "list.size()" + list.size());
                List<UnionFeedAd> unionFeedAdList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    adInfo = AdInfoModel.createFromGdtExpress(adSlot.getSlotId(), adSlot.getUnitId(), list.get(i));
                    adInfo.setOrigin(von);
                    adInfo.setAppInfo(adSlot.getAppInfo());
                    adInfo.setWebInfo(adSlot.getWebInfo());
                    adInfo.setPriority(adSlot.getTemplate());
                    adInfo.setScore(adSlot.getExpressViewWidth());
                    adInfo.setRatio(adSlot.getExpressViewHeight());
                    adInfo.setCpm(adSlot.getCpm());
                    adInfo.setEcpmOriginal(adSlot.getWf_switch());
                    adInfo.setWfSort(adSlot.getWf_sort());
                    adInfo.setValidTime(adSlot.getValid_time());
                    unionFeedAdWrapper = new UnionFeedAdImpl(list.get(i), adInfo);
                    // Wrappers are collected only when a listener exists, but fill is still
                    // reported for each item. No load time is set on this path.
                    if (null != listener) {
                        unionFeedAdList.add(unionFeedAdWrapper);
                    }
                    AdEventReporter.reportFill(adInfo);
                    BLogger.d("UAD_LOG","请求GDT模板信息流广告成功 " + unionFeedAdWrapper.toString());
                }
                if (null != listener) {
                    listener.onLoad(unionFeedAdList);
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                BLogger.d("UAD_LOG","广点通模板信息流广告onRenderSuccess");
                // Rebuilds the model from the view that rendered, with the same slot fields, and
                // reports no second fill.
                adInfo = AdInfoModel.createFromGdtExpress(adSlot.getSlotId(), adSlot.getUnitId(), view);
                adInfo.setOrigin(von);
                adInfo.setAppInfo(adSlot.getAppInfo());
                adInfo.setWebInfo(adSlot.getWebInfo());
                adInfo.setPriority(adSlot.getTemplate());
                adInfo.setScore(adSlot.getExpressViewWidth());
                adInfo.setRatio(adSlot.getExpressViewHeight());
                adInfo.setCpm(adSlot.getCpm());
                adInfo.setEcpmOriginal(adSlot.getWf_switch());
                adInfo.setWfSort(adSlot.getWf_sort());
                adInfo.setValidTime(adSlot.getValid_time());
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {

            }

            @Override
            public void onADExposure(NativeExpressADView view) {
                BLogger.d("UAD_LOG","广点通模板信息流广告展示");
                if (unionFeedAdWrapper != null && unionFeedAdWrapper.getInteractionListener() != null) {
                    unionFeedAdWrapper.getInteractionListener().onAdShow(view);
                }
                // The source is forced to "gdt" just before show and impression are reported. A
                // null model skips this and is still handed to both reports.
                if(adInfo != null) {
                    adInfo.setSource("gdt");
                }
                // Show is reported at impression time, not at load, and only when not caching.
                if(!cache)
                    AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportImpress(adInfo);
                /**********************预加载*******************************/
                WaterfallAdManager.getInstance().preloadFeedWf(adSlot);
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                BLogger.d("UAD_LOG","广点通模板信息流广告点击");
                if (unionFeedAdWrapper != null && unionFeedAdWrapper.getInteractionListener() != null) {
                    unionFeedAdWrapper.getInteractionListener().onAdClick(view);
                }
                AdEventReporter.reportClick(adInfo);
                if(adInfo != null && adInfo.isApp()) {
                    if(!hasReported) {
                        AdEventReporter.reportDownloadStart(adInfo);
                        addInstallListener(adInfo.getPackageName(), adInfo);
                        hasReported = true;
                    }
                }
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                BLogger.d("UAD_LOG","广点通模板信息流广告onADClosed");
                // A close from GDT reaches the caller as a dislike selection with index 1, an
                // empty message and true.
                if (unionFeedAdWrapper != null && unionFeedAdWrapper.getDislikeCallback() != null) {
                    unionFeedAdWrapper.getDislikeCallback().onSelected(1, "", true);
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {

            }

            @Override
            public void onNoAD(AdError adError) {
                BLogger.d("UAD_LOG","请求GDT模板信息流广告失败 msg = " + adError.getErrorMsg() + "  code =" + adError.getErrorCode());
                if (null != strategy && !strategy.isLoaded()) {
                    strategy.loadAd("gdt");
                } else if (null != listener) {
                    listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
                if(!cache)
                    AdEventReporter.reportError(adSlot, "gdt", 60007, adError.getErrorCode() + ":" +adError.getErrorMsg());
                BLogger.e("UAD_LOG","请求GDT模板信息流广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());

            }
        });
        // Feed videos autoplay only on Wi-Fi, and muted.
        VideoOption.Builder builder =
                new VideoOption.Builder()
                        .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                        .setAutoPlayMuted(true);
        nativeExpressAD.setVideoOption(builder.build());
        // Asks for exactly one ad whatever the slot's adCount.
        nativeExpressAD.loadAD(1);
    }

    /**
     * Loads a full-screen interstitial video and delivers it on receive. On close it grants or
     * withholds a reward based on how long the ad stayed open, then preloads the next video
     * through the waterfall.
     */
    public static void loadFullScreenVideoAd(final UnionAdSlot adSlot, final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener, final AdStrategy strategy, final String von,final boolean cache) {

        if (null != adSlot) {
            // Unlike reportRealSlot, this call takes the cache flag, so slot reporting follows
            // caching mode.
            AdEventReporter.reportOrCacheSlot(adSlot, "gdt", cache);
            final FullScreenVideoAdImpl unionFullScreenVideoAdWrapper = new FullScreenVideoAdImpl(null,"gdt");
            UnifiedInterstitialAD unifiedInterstitialAD = new UnifiedInterstitialAD(UnionActivityUtils.getInstance().getCurrentActivity(), adSlot.getUnitId(), new UnifiedInterstitialADListener() {

                // downTime counts timer ticks of about one second while the ad is open.
                // countDownTimer drives it, and hasReported guards download bookkeeping. All three
                // belong to this one load.
                private long downTime;
                private CountDownTimer countDownTimer;
                private boolean hasReported;
                @Override
                public void onADReceive() {
                    // Built with true, which sets it apart from the interstitial model made in
                    // loadInteractionAd.
                    AdInfoModel adInfo = AdInfoModel.createFromGdtInterstitial(adSlot.getSlotId(), adSlot.getUnitId(), unionFullScreenVideoAdWrapper.getUnifiedInterstitialAD(),
                            true);
                    adInfo.setOrigin(von);
                    adInfo.setAppInfo(adSlot.getAppInfo());
                    adInfo.setWebInfo(adSlot.getWebInfo());
                    adInfo.setCpm(adSlot.getCpm());
                    adInfo.setValidTime(adSlot.getValid_time());
                    adInfo.setEcpmOriginal(adSlot.getWf_switch());
                    adInfo.setWfSort(adSlot.getWf_sort());
                    // The ad level is fixed at "1" for full-screen video and is later passed to
                    // the reward manager on impression.
                    adInfo.setAdLevel("1");
                    adInfo.setLoadTime(System.currentTimeMillis() - adSlot.getStartFetchTime());
                    adInfo.setSlotCount(adSlot.getReq_count());
                    adInfo.setAdSubType(adSlot.getRty_cn());
                    // The slot's force flag becomes the model's skipped flag.
                    if(adSlot.isIs_force())
                        adInfo.setSkipped(true);
                    else
                        adInfo.setSkipped(false);
                    unionFullScreenVideoAdWrapper.setAdInfo(adInfo);
                    AdEventReporter.reportFill(adInfo);
                    adInfo.setLoadTime(0);
                    // Show is reported on receive unless caching. The log line below is marked for
                    // upload only when not caching.
                    if(!cache)
                        AdEventReporter.reportShow(adInfo);
                    if (null != listener) {
                        listener.onLoad(unionFullScreenVideoAdWrapper);
                    }
                    BLogger.d("UAD_LOG","请求GDT全屏视频广告成功",!cache);
                    // A successful load releases the waterfall strategy so it stops trying other
                    // networks.
                    if (null != strategy) {
                        strategy.release();
                    }
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onNoAD(AdError adError) {
                    try {
                        BLogger.e("UAD_LOG","请求GDT全屏视频广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg() + " isBuff:" + cache,!cache);
                        // Caching failures go to AdErrorReporter and all others to
                        // AdEventReporter, both with code 60007.
                        if(cache)
                            AdErrorReporter.reportError(adSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());
                        else
                            AdEventReporter.reportError(adSlot, "gdt", 60007, adError.getErrorCode() + ":" + adError.getErrorMsg());

                        // Waterfall first, then the listener. Everything here is inside a try, so
                        // a throw cannot leave the callback.
                        if (null != strategy && !strategy.isLoaded()) {
                            strategy.loadAd("gdt");
                        } else if (null != listener) {
                            listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                        }
                    }
                    catch (Exception e) {

                    }
                }

                @Override
                public void onADClicked() {
                    // Clicks reach the caller as a video bar click before the click report.
                    if (unionFullScreenVideoAdWrapper.getAdInteractionListener() != null) {
                        unionFullScreenVideoAdWrapper.getAdInteractionListener().onAdVideoBarClick();
                    }
                    AdEventReporter.reportClick(unionFullScreenVideoAdWrapper.getAdInfo());
                    if (unionFullScreenVideoAdWrapper.getAdInfo() != null && unionFullScreenVideoAdWrapper.getAdInfo().isApp()) {
                        if(!hasReported) {
                            AdEventReporter.reportDownloadStart(unionFullScreenVideoAdWrapper.getAdInfo());
                            addInstallListener(unionFullScreenVideoAdWrapper.getAdInfo().getPackageName(), unionFullScreenVideoAdWrapper.getAdInfo());
                            hasReported = true;
                        }
                    }
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADOpened() {
                    // Starts the exposure clock that onADClosed subtracts from.
                    lastShowTime = System.currentTimeMillis();
                    if (unionFullScreenVideoAdWrapper.getAdInteractionListener() != null) {
                        unionFullScreenVideoAdWrapper.getAdInteractionListener().onAdShow();
                    }
                    // counts the seconds the ad stays open, used for the reward check on close
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Integer.MAX_VALUE milliseconds is about 24.8 days, so in practice the timer
                    // runs until onADClosed cancels it.
                    countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            downTime++;
                            BLogger.d("UAD_LOG","downTime=" + downTime);
                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    countDownTimer.start();
                }

                @Override
                public void onADExposure() {
                    // Impression goes to the event reporter and, when a model exists, to the
                    // reward manager with cpm, unit id, source, level and app flag. It also starts
                    // the keyboard status check and initialises HookGuard with the ad's package
                    // name.
                    AdEventReporter.reportImpress(unionFullScreenVideoAdWrapper.getAdInfo());
                    if (unionFullScreenVideoAdWrapper.getAdInfo() != null) {
                        AdInfoModel adInfo = unionFullScreenVideoAdWrapper.getAdInfo();
                        AdTool.getAdTool().getAdxRewardManager().reportAdImpress(adInfo.getCpm(), adInfo.getUnitId(),
                                adInfo.getSource(), adInfo.getAdLevel(), adInfo.isApp());
                    }
                    SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
                    if (unionFullScreenVideoAdWrapper.getAdInfo() != null) {
                        HookGuard.init(unionFullScreenVideoAdWrapper.getAdInfo().getPackageName());
                    }
                }

                @Override
                public void onRenderSuccess() {

                }

                @Override
                public void onRenderFail() {

                }

                @Override
                public void onADClosed() {
                    try {
                        // Caller callbacks fire only when an interaction listener is set. The
                        // order is video complete, reward verify, then close.
                        if (unionFullScreenVideoAdWrapper.getAdInteractionListener() != null) {
                            unionFullScreenVideoAdWrapper.getAdInteractionListener().onVideoComplete();
                            // The reward is granted when there is no model, or when downTime
                            // reaches the threshold. The threshold is the video duration divided
                            // by 1000 when that duration is positive, and 5 otherwise. For
                            // example, a 15000 ms video needs 15 ticks, and an unknown duration
                            // needs 5.
                            boolean isReward = unionFullScreenVideoAdWrapper.getAdInfo() == null || downTime >= ((unionFullScreenVideoAdWrapper.getAdInfo()
                                    .getVideoDuration() > 0) ? unionFullScreenVideoAdWrapper.getAdInfo().getVideoDuration() / 1000 : 5);
                            BLogger.d("UAD_LOG","isReward=" + isReward);
                            unionFullScreenVideoAdWrapper.getAdInteractionListener().onRewardVerify(isReward, 0, "");
                            unionFullScreenVideoAdWrapper.getAdInteractionListener().onAdClose();
                        }
                        // Resets the timer and counter so the next open of the same listener
                        // starts from 0. The reset happens only when a timer exists.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                            downTime = 0;
                        }
                        AdEventReporter.reportAdComplete(unionFullScreenVideoAdWrapper.getAdInfo());
                        // Exposure time is measured from the shared lastShowTime.
                        AdEventReporter.reportExposure(unionFullScreenVideoAdWrapper.getAdInfo(), System.currentTimeMillis() - lastShowTime);
                        AdEventReporter.reportClose(unionFullScreenVideoAdWrapper.getAdInfo());
                        List<Long> integers = new ArrayList<>();
                        long biddingSid = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                        long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                        // One id is queued for preload. When the ad's slot is the bidding slot or
                        // the other-ad slot and its expire time is positive, the expire time is
                        // added instead of the slot id. Any other slot adds the slot id itself.
                        integers.add((biddingSid == unionFullScreenVideoAdWrapper.getAdInfo().getSlotId() || otherAdSlotId == unionFullScreenVideoAdWrapper.getAdInfo().getSlotId())
                                        && unionFullScreenVideoAdWrapper.getAdInfo().getExpireTime() > 0
                                ? unionFullScreenVideoAdWrapper.getAdInfo().getExpireTime() : unionFullScreenVideoAdWrapper.getAdInfo().getSlotId());
                        WaterfallAdManager.getInstance().preLoadWfVideoAd(0, integers, true);
                        // Stops the keyboard check started at impression. Any exception in this
                        // close path is swallowed.
                        SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                    }
                    catch (Exception e) {

                    }
                }
            });
            // Must be set before loadFullScreenAD, because onADReceive reads the ad back from the
            // wrapper to build the model.
            unionFullScreenVideoAdWrapper.setUnifiedInterstitialAD(unifiedInterstitialAD);
            VideoOption.Builder builder =
                    new VideoOption.Builder()
                            .setAutoPlayMuted(false);
            unifiedInterstitialAD.setVideoOption(builder.build());
            unifiedInterstitialAD.loadFullScreenAD();
        } else {
            // The null-slot path comes last here. The reported slot id is always 0, and the cache
            // flag picks the reporter.
            if (null != listener) {
                listener.onError(60001, "请求GDT全屏插屏广告错误");
            }
            if(cache)
                AdErrorReporter.reportErrorBySlotId(null == adSlot ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            else
                AdEventReporter.reportErrorBySlotId(null == adSlot ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_LOG","请求GDT全屏插屏广告错误 60001", true);

        }
    }

    /**
     * Loads adCount self-rendered native feed ads and wraps each as UnionFeedAdImpl. There is no
     * cache flag, so every error is reported to AdEventReporter.
     */
    public static void loadNativeFeedAd(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener listener, final AdStrategy strategy, final String von) {

        if (null == adSlot) {
            if (null != listener) {
                listener.onError(60001, "请求GDT信息流广告错误");
            }
            AdEventReporter.reportErrorBySlotId(null == adSlot ? 0 : adSlot.getSlotId(),"gdt", 60001, "");
            BLogger.e("UAD_LOG","请求GDT信息流广告错误 60001", true);
            return;
        }
        BLogger.d("UAD_LOG", "请求GDT信息流广告 adCount = " + adSlot.getAdCount());
        float width;
        if (adSlot.getExpressViewWidth() == 0) {
            width = 300;
        } else {
            width = adSlot.getExpressViewWidth();
        }
        AdEventReporter.reportRealSlot(adSlot,"gdt");
        // Replaces the shared static loader that loadDrawVideoAd also uses.
        nativeUnifiedAd =
                new NativeUnifiedAD(UnionActivityUtils.getInstance().getCurrentActivity(), adSlot.getUnitId(), new NativeADUnifiedListener() {


                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> list) {
                        // Empty or null results count as no fill. The waterfall is tried first,
                        // otherwise the listener gets code -1, and 60008 is always reported.
                        if (list == null || list.size() == 0) {
                            if (null != strategy && !strategy.isLoaded()) {
                                strategy.loadAd("gdt");
                            } else if (null != listener) {
                                listener.onError(-1, "请求GDT信息流广告无返回数据");
                            }
                            AdEventReporter.reportErrorBySlotId(adSlot.getSlotId(),"gdt", 60008, "");
                            BLogger.e("UAD_LOG","请求GDT信息流广告无返回数据");
                            return;
                        }
                        BLogger.d("GDTHelper", "list.size()" + list.size());
                        List<UnionFeedAd> unionFeedAdList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            // These models carry the layout fields but no cpm, waterfall sort,
                            // valid time or load time, unlike the other loaders.
                            AdInfoModel adInfo = AdInfoModel.createFromGdtNative(adSlot.getSlotId(), adSlot.getUnitId(), list.get(i));
                            adInfo.setOrigin(von);
                            adInfo.setAppInfo(adSlot.getAppInfo());
                            adInfo.setWebInfo(adSlot.getWebInfo());
                            adInfo.setPriority(adSlot.getTemplate());
                            adInfo.setScore(adSlot.getExpressViewWidth());
                            adInfo.setRatio(adSlot.getExpressViewHeight());
                            UnionFeedAd unionFeedAdWrapper = new UnionFeedAdImpl(list.get(i), adInfo);
                            // As in the express loader, wrappers are collected only when a
                            // listener exists, while fill is reported for each item.
                            if (null != listener) {
                                unionFeedAdList.add(unionFeedAdWrapper);
                            }
                            AdEventReporter.reportFill(adInfo);
                            BLogger.d("UAD_LOG","请求GDT信息流广告成功 " + unionFeedAdWrapper.toString());
                        }
                        if (null != listener) {
                            listener.onLoad(unionFeedAdList);
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // Waterfall first, then the listener. The failure is reported with code
                        // 60007 whatever happens.
                        if (null != strategy && !strategy.isLoaded()) {
                            strategy.loadAd("gdt");
                        } else if (null != listener) {
                            listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                        }
                        AdEventReporter.reportError(adSlot, "gdt", 60007, adError.getErrorCode() + ":" +adError.getErrorMsg());
                        BLogger.e("UAD_LOG","请求GDT信息流广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg());

                    }
                });
        nativeUnifiedAd.loadData(adSlot.getAdCount());
    }

    /**
     * Ignores an empty package name or a null model. A later registration for the same package
     * replaces the earlier model, so reportInstallEvent reports only the latest one.
     */
    public static void addInstallListener(String packageName, AdInfoModel adInfoModel) {
        if (!TextUtils.isEmpty(packageName) && adInfoModel != null) {
            if (installListeners == null) {
                installListeners = new WeakHashMap<String, AdInfoModel>();
            }
            BLogger.d("UAD_LOG","添加进GDT安装监听队列 " + packageName);
            installListeners.put(packageName, adInfoModel);
        }
    }

    /**
     * Attaches a fetched splash to the container. A null splash is ignored with no report.
     */
    public static void showSplashAd(ViewGroup adContainer, SplashAD splashAD) {
        if (splashAD != null) {
            splashAD.showAd(adContainer);
        }
    }

    /**
     * Loads a reward video with server-side verification and delivers the wrapper on load. Reward
     * is granted when GDT calls onReward, and close queues a waterfall preload for the next video.
     */
    public static void loadRewardVideoAd(final UnionAdSlot adSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, final AdStrategy strategy, final String von,final boolean cache) {
        if (null == adSlot) {
            if (null != listener) {
                listener.onError(60001, "请求GDT激励视频广告错误");
            }
            if(cache)
                AdErrorReporter.reportErrorBySlotId(null == adSlot ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            else
                AdEventReporter.reportErrorBySlotId(null == adSlot ? 0 : adSlot.getSlotId(), "gdt", 60001, "");
            BLogger.e("UAD_LOG","请求GDT激励视频广告错误 60001", true);
            return;
        }
        // While caching, a unit that already has a cached ad is not requested again. The strategy
        // is released so the waterfall ends, and nothing is reported.
        if(cache && AdCacheUtils.hasCachedUnit(adSlot.getUnitId())) {
            if (null != strategy) {
                strategy.release();
            }
            return;
        }
        AdEventReporter.reportOrCacheSlot(adSlot, "gdt", cache);
        BLogger.d("UAD_LOG","请求GDT激励视频广告 unitId=" + adSlot.getUnitId(),!cache);
        // Key used to look up the reward wrapper's model through getAdInfo(key), both in these
        // callbacks and in the bidding methods.
        final String rewardAdInfo = AdTool.getAdTool().getAdxManager().getAdUnionId();
        GdtRewardVideoListener gdtListener = new GdtRewardVideoListener() {
            @Override
            public void onADLoad() {

                // This local model is separate from the wrapper held in this.adInfo. It is
                // attached to that wrapper by setAdInfo further down.
                AdInfoModel adInfo = AdInfoModel.createFromGdtReward(adSlot.getSlotId(), adSlot.getUnitId(), this.adInfo.getGdtAd());
                adInfo.setOrigin(von);
                adInfo.setAppInfo(adSlot.getAppInfo());
                adInfo.setWebInfo(adSlot.getWebInfo());
                String cpm = null;
                try {
                    // Same bidding rule as for splash and interstitial: with wf_switch "2", cpm is
                    // ECPM/100 to two decimals, and any exception uses the slot cpm.
                    if ("2".equals(adSlot.getWf_switch())) {
                        adInfo.setEcpm(this.adInfo.getGdtAd().getECPM());
                        adInfo.setEcpmLevel(this.adInfo.getGdtAd().getECPMLevel());
                        cpm = String.format("%.2f", this.adInfo.getGdtAd().getECPM() / 100f).replace(",", ".");
                    } else {
                        cpm = adSlot.getCpm();
                    }
                    adInfo.setCpm(cpm);
                } catch (Exception e) {
                    adInfo.setCpm(adSlot.getCpm());
                }
                adInfo.setEcpmOriginal(adSlot.getWf_switch());
                adInfo.setWfSort(adSlot.getWf_sort());
                adInfo.setValidTime(adSlot.getValid_time());
                adInfo.setLoadTime(System.currentTimeMillis() - adSlot.getStartFetchTime());
                adInfo.setSlotCount(adSlot.getReq_count());
                adInfo.setAdSubType(adSlot.getRty_cn());
                if(adSlot.isIs_force())
                    adInfo.setSkipped(true);
                else
                    adInfo.setSkipped(false);
                // The model is attached before fill is reported and before onLoad, so the caller's
                // wrapper already carries it.
                this.adInfo.setAdInfo(adInfo);
                AdEventReporter.reportFill(adInfo);
                adInfo.setLoadTime(0);

                // Show is reported on load unless caching. A successful load then releases the
                // waterfall strategy.
                if(!cache)
                    AdEventReporter.reportShow(adInfo);
                if (null != listener) {
                    listener.onLoad(this.adInfo);
                }
                BLogger.d("UAD_LOG","请求GDT激励视频广告成功",!cache);
                if (null != strategy) {
                    strategy.release();
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
                // Marks show time for the exposure duration reported in onADClose.
                lastShowTime = System.currentTimeMillis();
                if (this.adInfo.getAdInteractionListener() != null) {
                    this.adInfo.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onADExpose() {
                // Before the impression is reported, the model's bid price is set from the
                // wrapper's cache time.
                if (this.adInfo.getAdInfo(rewardAdInfo) != null) {
                    this.adInfo.getAdInfo(rewardAdInfo).setBidPrice(this.adInfo.getCacheTime());
                }
                AdEventReporter.reportImpress(this.adInfo.getAdInfo(rewardAdInfo));
                if (this.adInfo.getAdInfo(rewardAdInfo) != null) {
                    // When a model exists, the reward manager also records the impression with
                    // cpm, unit id, source, level and app flag.
                    AdTool.getAdTool().getAdxRewardManager().reportAdImpress(this.adInfo.getAdInfo(rewardAdInfo).getCpm(), this.adInfo.getAdInfo(rewardAdInfo).getUnitId(),
                            this.adInfo.getAdInfo(rewardAdInfo).getSource(), this.adInfo.getAdInfo(rewardAdInfo).getAdLevel(), this.adInfo.getAdInfo(rewardAdInfo).isApp());
                }
                // Starts the keyboard status check that onADClose stops, and initialises HookGuard
                // with the ad package when a model exists.
                SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
                if (this.adInfo.getAdInfo(rewardAdInfo) != null) {
                    HookGuard.init(this.adInfo.getAdInfo(rewardAdInfo).getPackageName());
                }
            }

            @Override
            public void onADClick() {
                if (this.adInfo.getAdInteractionListener() != null) {
                    this.adInfo.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportClick(this.adInfo.getAdInfo(rewardAdInfo));
                if (this.adInfo.getAdInfo(rewardAdInfo) != null && this.adInfo.getAdInfo(rewardAdInfo).isApp()) {
                    // The listener's rewarded flag serves here as the once-only guard for download
                    // start and install registration on app ads.
                    if(!rewarded) {
                        AdEventReporter.reportDownloadStart(this.adInfo.getAdInfo(rewardAdInfo));
                        addInstallListener(this.adInfo.getAdInfo(rewardAdInfo).getPackageName(), this.adInfo.getAdInfo(rewardAdInfo));
                        rewarded = true;
                    }
                }
            }

            @Override
            public void onVideoComplete() {
                if (this.adInfo.getAdInteractionListener() != null) {
                    this.adInfo.getAdInteractionListener().onVideoComplete();
                }

                AdEventReporter.reportAdComplete(this.adInfo.getAdInfo(rewardAdInfo));
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // Reward verification comes only from GDT's reward callback and is always passed
                // on as true, with amount 0 and an empty name.
                if (this.adInfo.getAdInteractionListener() != null) {
                    this.adInfo.getAdInteractionListener().onRewardVerify(true, 0, "");
                }
                AdEventReporter.reportReward(this.adInfo.getAdInfo(rewardAdInfo));
            }

            @Override
            public void onADClose() {
                try {
                    if (this.adInfo.getAdInteractionListener() != null) {
                        this.adInfo.getAdInteractionListener().onAdClose();
                    }
                    AdEventReporter.reportClose(this.adInfo.getAdInfo(rewardAdInfo));
                    // Exposure time is now minus the shared lastShowTime set in onADShow.
                    AdEventReporter.reportExposure(this.adInfo.getAdInfo(rewardAdInfo), System.currentTimeMillis() - lastShowTime);
                    BLogger.d("UAD_LOG","preLoadWfVideoAd slotId=" + adSlot.getSlotId());
                    List<Long> integers = new ArrayList<>();
                    long biddingSid = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                    long highestSid = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                    long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                    // Compared with the full-screen path, the highest slot is added to the slots
                    // whose positive expire time is queued in place of the slot id. Other slots
                    // queue their slot id.
                    integers.add((biddingSid == this.adInfo.getAdInfo(rewardAdInfo).getSlotId() || highestSid == this.adInfo.getAdInfo(rewardAdInfo).getSlotId() || otherAdSlotId == this.adInfo.getAdInfo(rewardAdInfo).getSlotId())
                            && this.adInfo.getAdInfo(rewardAdInfo).getExpireTime() > 0
                            ? this.adInfo.getAdInfo(rewardAdInfo).getExpireTime() : this.adInfo.getAdInfo(rewardAdInfo).getSlotId());
                    WaterfallAdManager.getInstance().preLoadWfVideoAd(0, integers, true);
                    // The keyboard check ends here. Any exception in this close path is swallowed.
                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                }
                catch (Exception e) {

                }
            }

            @Override
            public void onError(AdError adError) {

                BLogger.e("UAD_LOG","请求GDT激励视频广告失败 " + adError.getErrorCode() + " : " + adError.getErrorMsg() + " unitId:" + adSlot.getUnitId(),!cache);
                // Caching failures go to AdErrorReporter and all others to AdEventReporter, both
                // with code 60007. The waterfall is tried before the caller's listener.
                if(cache)
                    AdErrorReporter.reportError(adSlot, "gdt", 60007, adError.getErrorCode() + ":" +adError.getErrorMsg());
                else
                    AdEventReporter.reportError(adSlot, "gdt", 60007, adError.getErrorCode() + ":" +adError.getErrorMsg());

                if (null != strategy && !strategy.isLoaded()) {
                    strategy.loadAd("gdt");
                } else if (null != listener) {
                    listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }

        };
        // The ad is created with the listener built above, so every SDK callback goes through
        // gdtListener.
        RewardVideoAD rewardVideoAD = new RewardVideoAD(UnionActivityUtils.getInstance().getCurrentActivity(), adSlot.getUnitId(), gdtListener);
        try {
            // Server-side verification sends the device id as the user id and "unitId=" followed
            // by the unit id as custom data. If building or setting the options throws, the load
            // still proceeds without them.
            String scene = adSlot.getUnitId();
            ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                        .setUserId(GlobalConfig.getDeviceId(AdTool.getAdTool().getContext()))
                        .setCustomData("unitId="+ scene)
                        .build();
            rewardVideoAD.setServerSideVerificationOptions(options);
        } catch (Exception e) {
        }
        // Links the GDT ad to the wrapper before loading, because onADLoad reads ECPM from it.
        gdtListener.getAdInfo().setGdtAd(rewardVideoAD);
        rewardVideoAD.loadAD();
    }

}
