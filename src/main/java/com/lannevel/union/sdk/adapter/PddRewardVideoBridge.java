/*
 * Connects the union ad layer to the amiibo reward-video SDK. initSdk must succeed first, because
 * the static initialized flag gates every load. loadRewardVideo creates a UnionRewardVideoAdImpl
 * wrapper and an amiibo RewardVideo. The video's show listener forwards playback events to the
 * wrapper's interaction listener and to AdEventReporter. Its load callback builds an AdInfoModel
 * and then either hands the wrapper to the caller or falls back to the AdStrategy. After a bidding
 * comparison, sendWinNotification and sendLossNotification derive prices for reporting, and a win
 * also sets the amiibo ad's win price.
 */
package com.lannevel.union.sdk.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.DeviceUtil;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.bidding.BiddingReportCalculator;
import com.lannevel.union.sdk.bidding.AdCacheUtils;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.hook.HookGuard;
import com.lannevel.union.sdk.report.AdErrorReporter;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.strategy.AdStrategy;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.valdanor.amiibo.CloseType;
import com.valdanor.amiibo.rewardvideo.RewardVideoShowListener;
import com.valdanor.amiibo.rewardvideo.AdvertCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class PddRewardVideoBridge {

    /**
     * Set only after AmiiboSdk.init returns without throwing and never reset, so later initSdk
     * calls do nothing and loadRewardVideo fails fast until it is true.
     */
    private static boolean initialized;
    /**
     * Static, so every ad shares it: onADShow stamps it and onADClose subtracts it to get the
     * exposure duration it reports.
     */
    private static long lastShowTime;

    /**
     * initInfo must split on "&" into exactly two parts. "k&s" initializes. "k&" splits to one
     * part, because trailing empties are dropped, and so does "a&b&c" end up with three; both skip
     * silently with no init report. "&s" gives an empty appKey, so only the failure is logged.
     * context must be an Application, otherwise the cast throws and the catch reports failure.
     */
    public static void initSdk(Context context, String initInfo, boolean debug) {
        try {
            if (!TextUtils.isEmpty(initInfo) && (!initialized)) {
                String[] arr = initInfo.split("&");
                if (arr != null && arr.length == 2) {
                    String appkey = arr[0];
                    String salt = arr[1];
                    if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(salt)) {
                        BLogger.d("UAD_LOG", "拼多多广告SDK初始化失败, appKey不能为空", true);
                    } else {
                        Application _context = (Application) context;
                        com.valdanor.amiibo.AmiiboSdk.init(_context, appkey, salt, debug);
                        initialized = true;
                        BLogger.d("UAD_LOG", "拼多多广告SDK初始化成功", true);
                    }
                    // Reached only with two parts, so both the success and the empty-key case
                    // report here, with 1 only when init just succeeded.
                    AdEventReporter.reportInit("pdd", initialized ? 1 : 0, "");
                }
            }
        } catch (Exception e) {
            // Covers a failed cast or SDK init; a null exception message is reported as an empty
            // string.
            AdEventReporter.reportInit("pdd", 0, e.getMessage()!=null?e.getMessage():"");
            BLogger.e("UAD_LOG", "拼多多SDK初始化失败", true);
            e.printStackTrace();
        }
    }

    /**
     * 通知最高价竞败
     * @param slotId slot ID
     * @param top 最高出价
     * @param second 竞败的广告
     */
    public static void sendLossNotification(long slotId, Object top, Object second, int win_type) {
        // Called when this pdd ad lost. It runs only if either argument is a UnionRewardVideoAd:
        // with a winner that has ad info it prices the winner, with no winner but a loser it logs
        // the slot average.
        try {
            String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            if (top instanceof UnionRewardVideoAd || second instanceof UnionRewardVideoAd) {
                if (top != null && ((UnionRewardVideoAd) top).getAdInfo(adUnionId) != null) {
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) top).getAdInfo(adUnionId).getSlotId());
                    // Price in hundredths of the cpm string: a cpm of exactly "1" is replaced by
                    // the slot's lowest cpm, e.g. lowestCpm 5 gives 500.0, while "2.35" gives
                    // 235.0; a non-numeric cpm throws and lands in the catch.
                    double reportPrice = Double.parseDouble("1".equals(((UnionRewardVideoAd) top).getAdInfo(adUnionId).getCpm())?""+lowestCpm:((UnionRewardVideoAd) top).getAdInfo(adUnionId).getCpm()) * 100;
                    // Winner source names are mapped for the log: "gdt" to "ylh", "ks" to "kuai",
                    // anything else "other".
                    String win_bidder = "other";
                    if ("gdt".equals(((UnionRewardVideoAd) top).getAdInfo(adUnionId).getSource())) {
                        win_bidder = "ylh";
                    }  else if ("ks".equals(((UnionRewardVideoAd) top).getAdInfo(adUnionId).getSource())) {
                        win_bidder = "kuai";
                    }
                    BLogger.d("UAD_BIDDING_LOG", "pdd sendLossNotification reportPrice="+reportPrice+" win_bidder=" + win_bidder, true);
                    BiddingReportData biddingData = BiddingReportCalculator.getLossReportData("pdd", (UnionRewardVideoAd) top, (UnionRewardVideoAd) second);
                    // When the calculator names a source, its report cpm replaces the price and
                    // bidder, and the loser's ad info gets rank reportPrice/100 (reportCpm 3.2
                    // gives 320.0, rank "3.2") and the source as media price.
                    if (!TextUtils.isEmpty(biddingData.getSource())) {
                        reportPrice = biddingData.getReportCpm() * 100.0;
                       if ("gdt".equals(biddingData.getSource())) {
                            win_bidder = "ylh";
                        }  else if ("ks".equals(biddingData.getSource())) {
                            win_bidder = "kuai";
                        }
                        ((UnionRewardVideoAd) second).getAdInfo(adUnionId).setRank(""+ (reportPrice / 100));
                        ((UnionRewardVideoAd) second).getAdInfo(adUnionId).setMediaPrice(biddingData.getSource());
                        BLogger.e("UAD_BIDDING_LOG", "pdd sendLossNotification reportPrice2=" + reportPrice + " win_bidder2=" + win_bidder, true);
                    }
                    // The comparison report receives the winner's ad info and the losing ad
                    // itself, not the computed price.
                    AdEventReporter.reportCompareCpm("pdd", slotId, ((UnionRewardVideoAd) top).getAdInfo(adUnionId), (UnionRewardVideoAd) second, "third_bidding_loss");
                } else if (top == null && second != null) {
                    // With no winner only the slot's average cpm is logged.
                    double reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "pdd sendLossNotification avgCpm="+reportPrice+" win_bidder=onLine", true);
                    AdEventReporter.reportCompareCpm("pdd", slotId, null, second, "third_bidding_loss");
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportThirdBiddingError("pdd", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * Requests one pdd reward video. Success goes to listener.onLoad, while failures go to the
     * strategy's next source when it has not loaded yet, or else to listener.onError.
     */
    public static void loadRewardVideo(final UnionAdSlot adSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, final AdStrategy adStrategy, String origin, boolean isBidding) {
        // A null slot or an uninitialized SDK fails with 60001; the error report uses slot id 0
        // when the slot is null.
        if (adSlot == null || !initialized) {
            if (null != listener) {
                listener.onError(60001, "请求PDD激励视频广告错误");
            }
            AdEventReporter.reportErrorBySlotId(adSlot==null?0:adSlot.getSlotId(), "pdd",  60001,"");

            Log.e("UAD_LOG", "请求PDD激励视频广告错误 60001");
            return;
        }
        // Forces a single ad per request.
        adSlot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求PDD激励视频广告 unitId="+adSlot.getUnitId(), !isBidding);

        // In bidding, a unit already holding a cached ad is not requested again; the strategy is
        // released and the listener gets no callback.
        if (isBidding && AdCacheUtils.hasCachedUnit(adSlot.getUnitId())) {
            if (adStrategy!= null) {
                adStrategy.release();
            }
            return;
        }

        AdEventReporter.reportOrCacheSlot(adSlot, "pdd", isBidding);
        // Created before the request so both callbacks can reach it; its ad info is set only when
        // loading succeeds.
        final UnionRewardVideoAdImpl rewardVideoAd = new UnionRewardVideoAdImpl(null, "pdd");

        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        // No foreground activity means no request: fall back to the strategy if it has not loaded,
        // otherwise report 60001.
        if (activity == null) {
            if (adStrategy != null && !adStrategy.isLoaded()) {
                adStrategy.loadAd("pdd");
            } else if (null != listener) {
                listener.onError(60001, "请求PDD激励视频广告错误");
            }
            return;
        }
        final String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
        // Sized to the current activity's screen, with count 1.
        com.valdanor.amiibo.AdSlot adRequest = new com.valdanor.amiibo.AdSlot(adSlot.getUnitId(), DeviceUtil.getScreenWidth(UnionActivityUtils.getInstance().getCurrentActivity()), DeviceUtil.getScreenHeight(UnionActivityUtils.getInstance().getCurrentActivity()), 1);// 广告位id

        RewardVideoShowListener pddRewardVideoListener = new RewardVideoShowListener() {
            // Per loaded ad, makes the download-start report and install registration happen once,
            // on the first click of an app ad.
            private boolean rewardReported = false;
            //广告关闭
            @Override
            public void onADClose(CloseType type) {
                try {
                    if (rewardVideoAd.getAdInteractionListener() != null) {
                        rewardVideoAd.getAdInteractionListener().onAdClose();
                    }
                    AdEventReporter.reportClose(rewardVideoAd.getAdInfo(adUnionId));
                    // Exposure time is now minus the shared lastShowTime from the latest onADShow.
                    AdEventReporter.reportExposure(rewardVideoAd.getAdInfo(adUnionId), System.currentTimeMillis() - lastShowTime);
                    //提前缓存视频广告
                    BLogger.d("UAD_LOG", "preLoadWfVideoAd slotId=" + adSlot.getSlotId());
                    // Preloads a waterfall video ad while excluding one id after close.
                    List<Long> disableSlotId = new ArrayList<>();
                    long poolId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                    long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                    long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                    long unuseableSlotId;
                    // The ad's slot id is excluded unless it equals the pool, highest or other
                    // slot id; in that case a positive expire time is excluded instead. E.g. slot
                    // 42 matching none excludes 42, and matching the pool id with expire time 7
                    // excludes 7, or 42 when it is 0.
                    if (poolId != rewardVideoAd.getAdInfo(adUnionId).getSlotId() && highestSlotId != rewardVideoAd.getAdInfo(adUnionId).getSlotId() && otherAdSlotId != rewardVideoAd.getAdInfo(adUnionId).getSlotId()) {
                        unuseableSlotId = rewardVideoAd.getAdInfo(adUnionId).getSlotId();
                    } else {
                        unuseableSlotId = rewardVideoAd.getAdInfo(adUnionId).getExpireTime() > 0?rewardVideoAd.getAdInfo(adUnionId).getExpireTime(): rewardVideoAd.getAdInfo(adUnionId).getSlotId();
                    }
                    disableSlotId.add(unuseableSlotId);
                    WaterfallAdManager.getInstance().preLoadWfVideoAd(0, disableSlotId, true);
                    // Pairs with startCheckKeyboardStatus in onADShow; any earlier exception in
                    // this block skips it and the preload, because the catch ignores it.
                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
                } catch (Exception ignored) {
                }
            }

            //广告视频播放完成
            @Override
            public void onVideoPlayComplete() {
                if (rewardVideoAd.getAdInteractionListener() != null) {
                    rewardVideoAd.getAdInteractionListener().onVideoComplete();
                }
                AdEventReporter.reportAdComplete(rewardVideoAd.getAdInfo(adUnionId));
            }

            //广告被点击
            @Override
            public void onADClick() {
                if (rewardVideoAd.getAdInteractionListener() != null) {
                    rewardVideoAd.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportClick(rewardVideoAd.getAdInfo(adUnionId));
                // Only app ads with ad info trigger the download-start report and install
                // registration.
                if (null != rewardVideoAd.getAdInfo(adUnionId) && rewardVideoAd.getAdInfo(adUnionId).isApp() && !rewardReported) {
                    AdEventReporter.reportDownloadStart(rewardVideoAd.getAdInfo(adUnionId));
                    registerInstallListener(rewardVideoAd.getAdInfo(adUnionId).getPackageName(), rewardVideoAd.getAdInfo(adUnionId));
                    rewardReported = true;
                }
            }

            //广告成功展示
            @Override
            public void onADShow() {
                // Stamped first so the duration measured in onADClose starts here.
                lastShowTime = System.currentTimeMillis();
                if (rewardVideoAd.getAdInfo(adUnionId) != null) {
                    // The wrapper's cache time is stored as the ad info's bid price.
                    rewardVideoAd.getAdInfo(adUnionId).setBidPrice(rewardVideoAd.getCacheTime());
                }
                if (rewardVideoAd.getAdInteractionListener() != null) {
                    rewardVideoAd.getAdInteractionListener().onAdShow();
                }
                AdEventReporter.reportImpress(rewardVideoAd.getAdInfo(adUnionId));
                SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();

                if (rewardVideoAd.getAdInfo(adUnionId) != null) {
                    // Called only when ad info exists, passing its package name.
                    HookGuard.init(rewardVideoAd.getAdInfo(adUnionId).getPackageName());
                }
            }

            @Override
            public void onShowFailed() {
                // On a failed show, the amiibo ShowFailure.close is given this listener.
                com.valdanor.amiibo.view.ShowFailure.close(this);
            }

            @Override
            public void 㭝() {
            }

            //广告发放奖励
            @Override
            public void onRewardVerify() {
                if (rewardVideoAd.getAdInteractionListener() != null) {
                    // Always reports a verified reward of 3000 "coin", whatever the SDK supplies.
                    rewardVideoAd.getAdInteractionListener().onRewardVerify(true, 3000, "coin");
                }
                AdEventReporter.reportReward(rewardVideoAd.getAdInfo(adUnionId));
            }

            @Override
            public void onSkippedVideo() {
                if (rewardVideoAd.getAdInteractionListener() != null) {
                    rewardVideoAd.getAdInteractionListener().onSkippedVideo();
                }
                AdEventReporter.reportSkip(rewardVideoAd.getAdInfo(adUnionId));
            }
        }; // 激励视频会调方法

        // Built with the show listener and stored on the wrapper before loading, so the callbacks,
        // showAd callers and sendWinNotification reach it through getPddAd.
        com.valdanor.amiibo.rewardvideo.RewardVideo reward = new com.valdanor.amiibo.rewardvideo.RewardVideo(adRequest, 0, pddRewardVideoListener);
        rewardVideoAd.setPddAd(reward);
        reward.load(new AdvertCallback() {
            // Success path that carries an ecpm; unlike onLoaded, it sets the cpm from that ecpm
            // instead of from the slot.
            @Override
            public void onStillLoading(int ecpm) {
                AdInfoModel adInfo = AdInfoModel.createFromPdd(adSlot.getSlotId(), adSlot.getUnitId(), rewardVideoAd.getPddAd());
                adInfo.setOrigin(origin);
                adInfo.setAppInfo(adSlot.getAppInfo());
                adInfo.setWebInfo(adSlot.getWebInfo());
                adInfo.setEcpm(ecpm);
                try {
                    // ecpm is in hundredths: 1234 becomes "12.34". The replace turns a locale
                    // decimal comma such as "12,34" into a dot, and a formatting failure leaves
                    // cpm unset.
                    adInfo.setCpm((String.format("%.2f",(float)ecpm / 100)).replace(",", "."));
                } catch (Exception e) {
                    Log.e("UAD_BIDDING_LOG", "setCpm error:"+e.getMessage());
                }
                adInfo.setEcpmOriginal(adSlot.getWf_switch());
                adInfo.setWfSort(adSlot.getWf_sort());
                adInfo.setValidTime(adSlot.getValid_time());
                adInfo.setLoadTime(System.currentTimeMillis() - adSlot.getStartFetchTime());
                adInfo.setSlotCount(adSlot.getReq_count());
                adInfo.setAdSubType(adSlot.getRty_cn());
                //设置是否强跳广告
                adInfo.setSkipped(adSlot.isIs_force());
                rewardVideoAd.setAdInfo(adInfo);

                // Only the fill report carries the measured load time; reports made later from
                // this ad info see 0.
                AdEventReporter.reportFill(adInfo);
                adInfo.setLoadTime(0);
                // Show is reported at load time only outside bidding.
                if(!isBidding) {
                    AdEventReporter.reportShow(adInfo);
                }
                if (listener != null) {
                    listener.onLoad(rewardVideoAd);
                }
                BLogger.d("UAD_LOG", "请求PDD bidding激励视频广告成功", !isBidding);

                // Releases the strategy after success so it stops trying other sources.
                if (adStrategy != null) {
                    adStrategy.release();
                }
            }

            // Success path without an ecpm; the cpm comes from the slot configuration.
            @Override
            public void onLoaded() {
                AdInfoModel adInfo = AdInfoModel.createFromPdd(adSlot.getSlotId(), adSlot.getUnitId(), rewardVideoAd.getPddAd());
                adInfo.setOrigin(origin);
                adInfo.setAppInfo(adSlot.getAppInfo());
                adInfo.setWebInfo(adSlot.getWebInfo());
                adInfo.setCpm(adSlot.getCpm());
                adInfo.setEcpmOriginal(adSlot.getWf_switch());
                adInfo.setWfSort(adSlot.getWf_sort());
                adInfo.setValidTime(adSlot.getValid_time());
                adInfo.setLoadTime(System.currentTimeMillis() - adSlot.getStartFetchTime());
                adInfo.setSlotCount(adSlot.getReq_count());
                adInfo.setAdSubType(adSlot.getRty_cn());
                adInfo.setSkipped(adSlot.isIs_force());
                rewardVideoAd.setAdInfo(adInfo);

                AdEventReporter.reportFill(adInfo);
                adInfo.setLoadTime(0);
                if(!isBidding) {
                    AdEventReporter.reportShow(adInfo);
                }
                if (listener != null) {
                    listener.onLoad(rewardVideoAd);
                }
                BLogger.d("UAD_LOG", "请求PDD激励视频广告成功", !isBidding);

                if (adStrategy != null) {
                    adStrategy.release();
                }
            }

            // Bidding failures go to AdErrorReporter and others to AdEventReporter, both with code
            // 60007.
            @Override
            public void onFailure(@NonNull Exception e) {
                BLogger.e("UAD_LOG", "请求PDD激励视频广告失败 " + e.getMessage(), !isBidding);
                if (isBidding) {
                    AdErrorReporter.reportError(adSlot, "pdd",  60007, e.getMessage());
                } else {
                    AdEventReporter.reportError(adSlot, "pdd",  60007, e.getMessage());
                }

                // Like the no-activity case, the strategy fallback takes priority over notifying
                // the listener.
                if (adStrategy != null && !adStrategy.isLoaded()) {
                    adStrategy.loadAd("pdd");
                } else if (null != listener) {
                    listener.onError(60007, e.getMessage());
                }

            }
        });
    }

    /**
     * Shows a previously loaded amiibo video; null is ignored.
     */
    public static void showAd(com.valdanor.amiibo.rewardvideo.RewardVideo reward) {
        if (reward != null) {
            reward.show();
        }
    }

    /**
     * Created lazily on first registration and keyed by package name, so registering the same
     * package again replaces its ad info.
     */
    private static WeakHashMap<String, AdInfoModel> installListeners;

    /**
     * Empty package names and null ad info are ignored.
     */
    public static void registerInstallListener(String packageName, AdInfoModel adInfo) {
        if (TextUtils.isEmpty(packageName) || null == adInfo) return;
        if (null == installListeners) installListeners = new WeakHashMap<>();
        Log.d("UAD_LOG", "添加进SSP安装监听队列 " + packageName);
        installListeners.put(packageName, adInfo);
    }

    /**
     * 通知竞胜
     * @param slotId slot ID
     * @param top 最高出价
     * @param second 第二高出价
     */
    public static void sendWinNotification(long slotId, Object top, Object second) {
        // Called when this pdd ad won: top must be a UnionRewardVideoAd with ad info, and second
        // either null or a UnionRewardVideoAd.
        try {
            String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            if (top instanceof UnionRewardVideoAd && (second == null || second instanceof UnionRewardVideoAd)) {
                if (top != null && ((UnionRewardVideoAd) top).getAdInfo(adUnionId) != null) {
                    BLogger.d("UAD_BIDDING_LOG", "pdd sendWinNotification ecpm="+((UnionRewardVideoAd) top).getAdInfo(adUnionId).getEcpm(), true);
                    double reportPrice;
                    if (second != null) {
                        // Uses the runner-up price, with the same "1" substitution and scaling as
                        // the loss path: cpm "2.35" gives 235.0.
                        int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) second).getAdInfo(adUnionId).getSlotId());
                        reportPrice = Double.parseDouble("1".equals(((UnionRewardVideoAd) second).getAdInfo(adUnionId).getCpm())?""+lowestCpm:((UnionRewardVideoAd) second).getAdInfo(adUnionId).getCpm())*100;
                        // A calculator source overrides the price and records rank and media price
                        // on the runner-up's ad info, as in the loss path.
                        BiddingReportData biddingData = BiddingReportCalculator.getWinReportData("pdd", (UnionRewardVideoAd) top, (UnionRewardVideoAd) second);
                        if (!TextUtils.isEmpty(biddingData.getSource())) {
                            reportPrice = biddingData.getReportCpm() * 100.0;
                            ((UnionRewardVideoAd) second).getAdInfo(adUnionId).setRank(""+ (reportPrice / 100));
                            ((UnionRewardVideoAd) second).getAdInfo(adUnionId).setMediaPrice(biddingData.getSource());
                        }
                    } else {
                        // With no runner-up, the slot average cpm is scaled: 4.5 gives 450.0.
                        double cpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        reportPrice = cpm*100;
                    }
                    BLogger.d("UAD_BIDDING_LOG", "pdd 竞价成功，第二高 reportPrice=" + reportPrice, true);
                    // The amiibo ad receives the price cast to int, which truncates it: 235.9
                    // becomes 235.
                    BLogger.d("UAD_BIDDING_LOG", "pdd sendWinNotification setPrice="+((UnionRewardVideoAd) top).getAdInfo(adUnionId).getEcpm(), true);
                    ((UnionRewardVideoAdImpl)top).getPddAd().setWinPrice((int)reportPrice);
                    AdEventReporter.reportCompareCpm("pdd", slotId, ((UnionRewardVideoAd) top).getAdInfo(adUnionId), second, "third_bidding_win");
                }
            }
        } catch (Exception e) {
            // Any exception, such as a non-numeric cpm, is reported as a third_bidding_win error
            // instead of propagating.
            AdEventReporter.reportThirdBiddingError("pdd", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

}
