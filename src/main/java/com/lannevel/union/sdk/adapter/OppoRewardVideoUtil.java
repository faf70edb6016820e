/*
 * Adapts the mobad SDK's reward video ads to the union SDK, tagging every report with the source
 * "op". init2 starts the SDK once and records success in a static flag. loadRewardVideoAd refuses
 * to request until that flag is set, wraps the SDK ad in a UnionRewardVideoAdImpl, and turns SDK
 * callbacks into listener calls and event reports. After a load, sendWinNotification or
 * sendLossNotification pass the bidding result to the SDK with prices multiplied by 100, and
 * showRewardVideoAd plays the ad. The static playStartTime is written when playback starts and
 * read on close to measure exposure time.
 */
package com.lannevel.union.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.bidding.AdCacheUtils;
import com.lannevel.union.sdk.bidding.BiddingReportCalculator;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.report.AdErrorReporter;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.strategy.AdStrategy;

import java.util.ArrayList;
import java.util.List;

public class OppoRewardVideoUtil {
    /**
     * Changed only inside the init callbacks: true after onSuccess, false after onFailed;
     * loadRewardVideoAd rejects every request while it is false.
     */
    private static boolean initialized;

    public static void init2(Context context, String appId, boolean debug) {
        // An empty appId or an earlier successful init skips the call. The flag is set
        // asynchronously, so a second call made before either callback runs starts init again.
        if (TextUtils.isEmpty(appId) || initialized) {
            return;
        }
        try {
            InitParams initParams = new InitParams.Builder().setDebug(debug).build();
            MobAdManager.getInstance().init(context, appId, initParams, new IInitListener() {

                @Override
                public void onFailed(String reason) {
                    initialized = false;
                    // The init report uses status 1 for success and 0 for failure, with the SDK's
                    // reason attached on failure.
                    AdEventReporter.reportInit("op", 0, reason);
                    BLogger.d("UAD_LOG", "Oppo SDK初始化失败：" + reason, true);

                }

                @Override
                public void onSuccess() {
                    initialized = true;
                    AdEventReporter.reportInit("op", 1, "");
                    BLogger.d("UAD_LOG", "Oppo SDK初始化成功", true);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown synchronously by init are only logged, and initialized keeps its
            // previous value.
            BLogger.e("UAD_LOG", "Oppo SDK初始化失败", true);
            e.printStackTrace();
        }
    }

    /**
     * Oppo 广告竞价失败时上报竞败通知
     */
    public static void sendLossNotification(long slotId, Object result, Object loser, int weakestPrice) {
        // Does anything only when either argument is a UnionRewardVideoAd. If the winner has ad
        // info, the loss price is the winner's cpm times 100; a cpm of the string "1" means the
        // slot's lowest cpm is used instead. For example, a lowest cpm of 5 gives 500.0, and a cpm
        // of "3.25" gives 325.0. Any exception, such as a failed number parse, is reported as a
        // third_bidding_loss error.
        try {
            String union_id = AdTool.getAdTool().getAdxManager().getAdUnionId();
            if (result instanceof UnionRewardVideoAd || loser instanceof UnionRewardVideoAd) {
                String winSource = "other"; // 默认值：other,kuai,ylh
                if (result != null && ((UnionRewardVideoAd) result).getAdInfo(union_id) != null) {
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) result).getAdInfo(union_id).getSlotId());
                    double winCpm;
                    if ("1".equals(((UnionRewardVideoAd) result).getAdInfo(union_id).getCpm())) {
                        winCpm = Double.parseDouble(lowestCpm + "") * 100.0;
                    } else {
                        winCpm = Double.parseDouble(((UnionRewardVideoAd) result).getAdInfo(union_id).getCpm()) * 100.0;
                    }
                    // Winner source "gdt" is sent as "ylh" and "ks" as "kuai"; any other source
                    // stays "other".
                    if ("gdt".equals(((UnionRewardVideoAd) result).getAdInfo(union_id).getSource())) {
                        winSource = "ylh";
                    } else if ("ks".equals(((UnionRewardVideoAd) result).getAdInfo(union_id).getSource())) {
                        winSource = "kuai";
                    }
                    BLogger.d("UAD_BIDDING_LOG", "oppo sendLossNotification reportPrice=" + winCpm + " win_bidder=" + winSource, true);
                    // 比价数据有来源时，以其价格和来源为准
                    BiddingReportData bData = BiddingReportCalculator.getLossReportData("op", (UnionRewardVideoAd) result, (UnionRewardVideoAd) loser);
                    // A non-empty source from BiddingReportCalculator replaces both the price and
                    // the bidder. The loser's ad info then records the unscaled price as its rank
                    // and that source as its media price.
                    if (!TextUtils.isEmpty(bData.getSource())) {
                        // The scaled price is later cast to int for notifyRankLoss, which
                        // truncates it: 3.257 becomes 325.7 and is sent as 325.
                        winCpm = bData.getReportCpm() * 100.0;
                        if ("gdt".equals(bData.getSource())) {
                            winSource = "ylh";
                        } else if ("ks".equals(bData.getSource())) {
                            winSource = "kuai";
                        }
                        ((UnionRewardVideoAd) loser).getAdInfo(union_id).setRank(String.valueOf(winCpm / 100.0));
                        ((UnionRewardVideoAd) loser).getAdInfo(union_id).setMediaPrice(bData.getSource());
                        BLogger.e("UAD_BIDDING_LOG", "oppo sendLossNotification reportPrice2=" + winCpm + " win_bidder2=" + winSource, true);
                    }
                    //广告竞胜失败
                    ((UnionRewardVideoAdImpl) loser).getOpAd().notifyRankLoss(1, winSource, (int) winCpm);
                    AdEventReporter.reportCompareCpm("op", slotId, ((UnionRewardVideoAd) result).getAdInfo(union_id), (UnionRewardVideoAd) loser, "third_bidding_loss");
                } else if (result == null && loser != null) {
                    // 无竞胜方广告时按平均价上报
                    double cpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    // With no winner, the slot's average cpm times 100 is sent with bidder
                    // "other"; an average of 2.5 is sent as 250.
                    BLogger.d("UAD_BIDDING_LOG", "oppo sendLossNotification avgCpm=" + cpm + " win_bidder=onLine", true);
                    ((UnionRewardVideoAdImpl) loser).getOpAd().notifyRankLoss(1, "other", (int) (cpm * 100));
                    // The compare report gets a null winner here, which marks the case where no
                    // winning ad was present.
                    AdEventReporter.reportCompareCpm("op", slotId, null, loser, "third_bidding_loss");
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "oppo sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportThirdBiddingError("op", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    public static void loadRewardVideoAd(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, AdStrategy adStrategy, String local, boolean isPreLoad) {
        // Fails fast when the slot is missing or the SDK is not initialized. The listener always
        // gets 60006, but the report uses 60001 when only the slot is missing. Preloads report
        // through AdErrorReporter and live loads through AdEventReporter.
        if (adSlot == null || !initialized) {
            if (listener != null) {
                listener.onError(60006, "请求Oppo激励视频广告错误");
            }
            if (isPreLoad) {
                AdErrorReporter.reportErrorBySlotId(adSlot != null ? adSlot.getSlotId() : 0L, "op", initialized ? 60001 : 60006, "");
            } else {
                AdEventReporter.reportErrorBySlotId(adSlot != null ? adSlot.getSlotId() : 0L, "op", initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求Oppo激励视频广告错误60006", true);
            return;
        }
        BLogger.d("UAD_LOG", "请求Oppo激励视频广告 unitId=" + adSlot.getUnitId(), !isPreLoad);
        adSlot.setAdCount(1);// 每次只请求一个广告
        // A preload for a unit already in the cache releases the strategy and sends no request.
        if (isPreLoad && AdCacheUtils.hasCachedUnit(adSlot.getUnitId())) {
            if (adStrategy != null) {
                adStrategy.release();
            }
            return;
        }
        String union_id = AdTool.getAdTool().getAdxManager().getAdUnionId();
        AdEventReporter.reportOrCacheSlot(adSlot, "op", isPreLoad);
        // The wrapper starts with no SDK ad; the ad is attached with setOpAd before loadAd,
        // because the callbacks read it through getOpAd.
        UnionRewardVideoAdImpl unionRewardVideoAd = new UnionRewardVideoAdImpl(null, "op");
        IRewardVideoAdListener iRewardVideoAdListener = new IRewardVideoAdListener() {
            // Set on the first click of an app ad, so download start is reported at most once per
            // load.
            private boolean isDownloadConfirmed = false;

            @Override
            public void onAdClick(long l) {
                if (unionRewardVideoAd.getAdInteractionListener() != null) {
                    unionRewardVideoAd.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportClick(unionRewardVideoAd.getAdInfo(union_id));
                // 首次点击的处理只做一次
                if (unionRewardVideoAd.getAdInfo(union_id) != null && unionRewardVideoAd.getAdInfo(union_id).isApp() && !isDownloadConfirmed) {
                    AdEventReporter.reportDownloadStart(unionRewardVideoAd.getAdInfo(union_id));
                    isDownloadConfirmed = true;
                }
            }

            @Override
            public void onLandingPageOpen() {
            }

            @Override
            public void onLandingPageClose() {
                Log.d("UAD", "onLandingPageClose");
            }

            @Override
            public void onAdSuccess() {
                // Builds the ad info from the SDK ad attached to the wrapper, so this callback
                // depends on setOpAd having run before loadAd.
                AdInfoModel adInfoModel = AdInfoModel.createFromOppoReward(adSlot.getSlotId(), adSlot.getUnitId(), unionRewardVideoAd.getOpAd());
                adInfoModel.setSource("op");
                adInfoModel.setOrigin(local);
                adInfoModel.setAppInfo(adSlot.getAppInfo());
                adInfoModel.setWebInfo(adSlot.getWebInfo());
                try {
                    // When wf_switch is "2", the price comes from the SDK's ECPM divided by 100.
                    // For example, 1234 becomes "12.34". The comma replace is needed because
                    // String.format uses the default locale, which may write "12,34". Otherwise
                    // the slot's configured cpm is used. A failure here only logs, leaving the cpm
                    // unset.
                    if ("2".equals(adSlot.getWf_switch())) {
                        adInfoModel.setEcpm(unionRewardVideoAd.getOpAd().getECPM());
                        String temp = String.format("%.2f", (float) unionRewardVideoAd.getOpAd().getECPM() / 100);
                        adInfoModel.setCpm(temp.replace(",", "."));
                    } else {
                        adInfoModel.setCpm(adSlot.getCpm());
                    }
                } catch (Exception e) {
                    Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                }
                adInfoModel.setEcpmOriginal(adSlot.getWf_switch());
                adInfoModel.setWfSort(adSlot.getWf_sort());
                adInfoModel.setValidTime(adSlot.getValid_time());
                // Load time is measured from the slot's start fetch time. It is cleared to 0 after
                // the fill report, so only the fill report carries it.
                adInfoModel.setLoadTime(System.currentTimeMillis() - adSlot.getStartFetchTime());
                adInfoModel.setSlotCount(adSlot.getReq_count());
                adInfoModel.setAdSubType(adSlot.getRty_cn());
                adInfoModel.setSkipped(adSlot.isIs_force());
                unionRewardVideoAd.setAdInfo(adInfoModel);
                AdEventReporter.reportFill(adInfoModel);
                adInfoModel.setLoadTime(0L);
                // Live loads count as shown as soon as they fill; preloads skip the show report.
                if (!isPreLoad) {
                    AdEventReporter.reportShow(adInfoModel);
                }

                if (listener != null) {
                    listener.onLoad(unionRewardVideoAd);
                }
                BLogger.d("UAD_LOG", "请求oppo激励视频广告成功", !isPreLoad);
                if (adStrategy != null) {
                    adStrategy.release();//该次请求成功
                }
            }

            @Override
            public void onAdFailed(int errorCode, String msg) {
                BLogger.e("UAD_LOG", "请求Oppo激励视频广告失败 " + errorCode + "-" + msg, !isPreLoad);
                if (isPreLoad) {
                    AdErrorReporter.reportError(adSlot, "op", 60007, errorCode + "-" + msg);
                } else {
                    AdEventReporter.reportError(adSlot, "op", 60007, errorCode + "-" + msg);
                }
                // When there is no strategy, or the strategy already reports a loaded ad, the
                // error goes to the listener. Otherwise the failure is handed to the strategy's
                // loadAd with "op", and the listener hears nothing from this request.
                if (adStrategy == null || adStrategy.isLoaded()) {
                    if (listener != null) {
                        listener.onError(60007, errorCode + "-" + msg);
                    }
                } else {
                    adStrategy.loadAd("op");
                }
            }

            @Override
            public void onAdFailed(String msg) {

            }

            @Override
            public void onVideoPlayStart() {
                // Written to a static field, so a later play start overwrites the time used by any
                // earlier ad that is still open.
                playStartTime = System.currentTimeMillis();
                AdEventReporter.reportImpress(unionRewardVideoAd.getAdInfo(union_id));
                if (unionRewardVideoAd.getAdInteractionListener() != null) {
                    unionRewardVideoAd.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onVideoPlayComplete() {
                AdEventReporter.reportAdComplete(unionRewardVideoAd.getAdInfo(union_id));
                if (unionRewardVideoAd.getAdInteractionListener() != null) {
                    unionRewardVideoAd.getAdInteractionListener().onVideoComplete();
                }
            }

            @Override
            public void onVideoPlayError(String msg) {
                if (unionRewardVideoAd.getAdInteractionListener() != null) {
                    unionRewardVideoAd.getAdInteractionListener().onVideoError();
                }
            }

            @Override
            public void onVideoPlayClose(long l) {
                // The listener's onAdClose runs first. Any later exception, for example from
                // missing ad info, silently skips the remaining reports and the preload.
                try {
                    if (unionRewardVideoAd.getAdInteractionListener() != null) {
                        unionRewardVideoAd.getAdInteractionListener().onAdClose();
                    }
                    AdEventReporter.reportClose(unionRewardVideoAd.getAdInfo(union_id));
                    // Exposure is the time from the last onVideoPlayStart to this close, in
                    // milliseconds.
                    AdEventReporter.reportExposure(unionRewardVideoAd.getAdInfo(union_id), System.currentTimeMillis() - playStartTime);
                    BLogger.d("UAD_LOG", "preLoadWfVideoAd slotId=" + adSlot.getSlotId());
                    // 关闭后预加载下一个广告
                    List<Long> slotIds = new ArrayList<>();
                    long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                    long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                    long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                    // The ad counts as coming from a merge slot when its slot id differs from the
                    // manager's bidding, highest and other slot ids.
                    boolean isFromMergeSlot = !(biddingSlotId == unionRewardVideoAd.getAdInfo(union_id).getSlotId()
                            || highestSlotId == unionRewardVideoAd.getAdInfo(union_id).getSlotId()
                            || otherAdSlotId == unionRewardVideoAd.getAdInfo(union_id).getSlotId());
                    // Adds the ad's slot id when it came from a merge slot or its expire time is
                    // not positive. Otherwise it adds the expire time value.
                    slotIds.add(isFromMergeSlot || unionRewardVideoAd.getAdInfo(union_id).getExpireTime() <= 0 ? unionRewardVideoAd.getAdInfo(union_id).getSlotId() : unionRewardVideoAd.getAdInfo(union_id).getExpireTime());
                    // Asks the waterfall manager to preload for the collected id, passing 0 and
                    // true as the remaining arguments.
                    WaterfallAdManager.getInstance().preLoadWfVideoAd(0, slotIds, true);
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onReward(Object... args) {
                AdEventReporter.reportReward(unionRewardVideoAd.getAdInfo(union_id));
                if (unionRewardVideoAd.getAdInteractionListener() != null) {
                    // The reward is always reported as verified, with 3000 and an empty string as
                    // the other arguments.
                    unionRewardVideoAd.getAdInteractionListener().onRewardVerify(true, 3000, "");
                }
            }
        };
        // The SDK ad is bound to whichever activity UnionActivityUtils reports as current when the
        // load starts.
        RewardVideoAd opVideoAd = new RewardVideoAd(UnionActivityUtils.getInstance().getCurrentActivity(), adSlot.getUnitId(), iRewardVideoAdListener);
        unionRewardVideoAd.setOpAd(opVideoAd);// 先设置广告实例，回调中会用到
        // The SDK gives up on the fetch after 2000 ms and reports the result through onAdFailed.
        RewardVideoAdParams build = new RewardVideoAdParams.Builder()
                .setFetchTimeout(2000L)
                .build();
        opVideoAd.loadAd(build);
    }

    /**
     * Shared by every load in this class; holds the time of the most recent onVideoPlayStart.
     */
    private static long playStartTime;

    /**
     * Oppo 广告竞价成功时上报竞胜通知，价格取第二高
     */
    public static void sendWinNotification(long slotId, Object result, Object second) {
        try {
            String union_id = AdTool.getAdTool().getAdxManager().getAdUnionId();
            // Runs for a winning UnionRewardVideoAd whose runner-up is either absent or also a
            // UnionRewardVideoAd. Nothing is sent unless the winner has ad info.
            if (result instanceof UnionRewardVideoAd && (second == null || second instanceof UnionRewardVideoAd)) {
                if (result != null && ((UnionRewardVideoAd) result).getAdInfo(union_id) != null) {
                    BLogger.d("UAD_BIDDING_LOG", "oppo sendWinNotification ecpm=" + ((UnionRewardVideoAd) result).getAdInfo(union_id).getEcpm(), true);
                    double reportCpm = 0;
                    if (second != null) {
                        // The runner-up's cpm times 100 is the price, with "1" meaning the slot's
                        // lowest cpm. For example, a runner-up cpm of "4.10" gives 410.0.
                        int secondCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) second).getAdInfo(union_id).getSlotId());
                        if ("1".equals(((UnionRewardVideoAd) second).getAdInfo(union_id).getCpm())) {
                            reportCpm = Double.parseDouble(secondCpm + "") * 100.0;
                        } else {
                            reportCpm = Double.parseDouble(((UnionRewardVideoAd) second).getAdInfo(union_id).getCpm()) * 100.0;
                        }
                        // 比价数据有来源时，以其价格和来源为准
                        BiddingReportData bData = BiddingReportCalculator.getWinReportData("op", (UnionRewardVideoAd) result, (UnionRewardVideoAd) second);
                        // A calculator result with a source overrides the price and writes it back
                        // unscaled as the runner-up's rank, with the source as its media price.
                        if (!TextUtils.isEmpty(bData.getSource())) {
                            reportCpm = bData.getReportCpm() * 100.0;
                            ((UnionRewardVideoAd) second).getAdInfo(union_id).setRank(String.valueOf(reportCpm / 100.0));
                            ((UnionRewardVideoAd) second).getAdInfo(union_id).setMediaPrice(bData.getSource());
                        }
                    } else {
                        // Without a runner-up, the slot's average cpm is used; an average of 2.5
                        // is sent as 250.
                        reportCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                    }
                    // The price is cast to int for notifyRankWin, which drops any fraction.
                    BLogger.d("UAD_BIDDING_LOG", "oppo 竞价成功，第二高 reportPrice=" + reportCpm, true);
                    BLogger.d("UAD_BIDDING_LOG", "oppo sendWinNotification setPrice=" + ((UnionRewardVideoAd) result).getAdInfo(union_id).getEcpm(), true);
                    //广告竞胜成功
                    ((UnionRewardVideoAdImpl) result).getOpAd().notifyRankWin((int) reportCpm);
                    // 比价上报
                    AdEventReporter.reportCompareCpm("op", slotId, ((UnionRewardVideoAd) result).getAdInfo(union_id), second, "third_bidding_win");
                }
            }
        } catch (Exception e) {
            // Any failure, including missing runner-up ad info, becomes a third_bidding_win error
            // report and no win is sent.
            AdEventReporter.reportThirdBiddingError("op", slotId, "third_bidding_win", e.getLocalizedMessage());
        }

    }


    /**
     * Takes the SDK ad itself, such as the one returned by getOpAd; a null argument does nothing.
     */
    public static void showRewardVideoAd(RewardVideoAd mInterstitialFullVideoAd) {
        if (mInterstitialFullVideoAd != null) {
            mInterstitialFullVideoAd.showAd();
        }
    }
}
