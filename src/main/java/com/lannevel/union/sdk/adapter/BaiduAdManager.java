/*
 * Adapts the Baidu mobile ads SDK to the union ad layer: it starts the SDK on a background thread
 * and loads feed, splash, interstitial, reward video and full-screen video ads. Splash,
 * interstitial and the two video loaders create an empty union holder and then the SDK ad, with an
 * anonymous listener that closes over the holder. They attach the SDK ad to the holder before
 * calling load(), so callbacks can build an AdInfoModel from it, and they forward later lifecycle
 * events to the holder's interaction listener and to AdEventReporter. SDK failure callbacks hand
 * the slot to the fallback AdStrategy while it has not loaded, and otherwise report to the
 * caller's listener. The static initialized flag gates the video loaders, the static install map
 * ties clicked app ads to later install reports, and further static helpers send bidding win or
 * loss results and show loaded ads.
 */
package com.lannevel.union.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.FullScreenVideoAdImpl;
import com.lannevel.union.sdk.ad.InteractionAdHolder;
import com.lannevel.union.sdk.ad.UnionFeedAdImpl;
import com.lannevel.union.sdk.ad.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.ad.UnionSplashAdImpl;
import com.lannevel.union.sdk.bidding.AdCacheUtils;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.report.AdErrorReporter;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.strategy.AdStrategy;
import app.image2.DensityUtils;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Holds no instances: all state is static and shared by every load, so the flag and install map
 * outlive any single ad request.
 */
public class BaiduAdManager {
    /**
     * Becomes true only after the background init in initSdk completes without throwing; reward
     * and full-screen loads take their error path until then, and a failed init leaves it false so
     * a later initSdk call retries.
     */
    private static boolean initialized = false;
    /**
     * 安装监听
     */
    private static WeakHashMap<String, AdInfoModel> installListeners;

    /**
     * SSP竞胜发送接口
     */
    public static void sendWinNotification(long slotId, Object ad, Object compareAd) {
        // Any exception from the casts or SDK calls below is caught and reported as a third-party
        // bidding error, so callers never see it.
        try {
            // Reward video ads keep their AdInfoModel per union id, so this id is needed to look
            // up the right info; splash and interstitial ads have a single info and ignore it.
            String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            // The reward branch also accepts a null compareAd, while the splash and interstitial
            // branches need compareAd to be of the same type, because instanceof is false for
            // null.
            if (ad instanceof UnionRewardVideoAd && (compareAd == null || compareAd instanceof UnionRewardVideoAd)) {
                if (ad != null) {
                    // Without ad info there is no ecpm level to send, so nothing is notified or
                    // reported.
                    if (((UnionRewardVideoAd) ad).getAdInfo(adUnionId) == null) {
                        return;
                    }
                    // Only logs the winning ecpm; the next line tells the Baidu reward ad it won,
                    // passing the ecpm level string that onAdLoaded stored when wf_switch was "2".
                    BLogger.d("UAD_BIDDING_LOG", "SSP sendWinNotification setBidEcpm=" + ((UnionRewardVideoAd) ad).getAdInfo(adUnionId).getEcpm(), true);
                    ((UnionRewardVideoAdImpl) ad).getBaiduAd().biddingSuccess(((UnionRewardVideoAd) ad).getAdInfo(adUnionId).getEcpmLevel());
                    // Reports the winning info and the competing ad under the "third_bidding_win"
                    // event, after the SDK has been told of the win.
                    AdEventReporter.reportCompareCpm("ssp", slotId, ((UnionRewardVideoAd) ad).getAdInfo(adUnionId), compareAd, "third_bidding_win");
                }
            } else if (ad instanceof UnionSplashAd && compareAd instanceof UnionSplashAd) {
                // Splash win: same steps as the reward branch, using the single AdInfoModel and
                // the SplashAd stored by loadSplashAd.
                if (ad != null) {
                    if (((UnionSplashAd) ad).getAdInfo() == null) {
                        return;
                    }
                    // The next line calls biddingSuccess on the Baidu SplashAd held by the winning
                    // union ad, with the ecpm level saved in onAdCacheSuccess.
                    BLogger.d("UAD_BIDDING_LOG", "SSP开屏  sendWinNotification setBidEcpm=" + ((UnionSplashAd) ad).getAdInfo().getEcpm(), true);
                    ((UnionSplashAd) ad).getBdSplashAd().biddingSuccess(((UnionSplashAd) ad).getAdInfo().getEcpmLevel());
                    // Same report as the reward branch, under the win event, for the splash pair.
                    AdEventReporter.reportCompareCpm("ssp", slotId, ((UnionSplashAd) ad).getAdInfo(), compareAd, "third_bidding_win");
                }
            } else if (ad instanceof UnionInteractionAd && compareAd instanceof UnionInteractionAd) {
                if (ad != null) {
                    if (((UnionInteractionAd) ad).getAdInfo() == null) {
                        return;
                    }
                    BLogger.d("UAD_BIDDING_LOG", "SSP插屏  sendWinNotification setBidEcpm=" + ((UnionInteractionAd) ad).getAdInfo().getEcpm(), true);
                    ((UnionInteractionAd) ad).getBdExpressInterstitialAd().biddingSuccess(((UnionInteractionAd) ad).getAdInfo().getEcpmLevel());
                    // Interstitial win: biddingSuccess went to the ExpressInterstitialAd that
                    // loadInteractionAd attached to the holder, then the comparison is reported.
                    AdEventReporter.reportCompareCpm("ssp", slotId, ((UnionInteractionAd) ad).getAdInfo(), compareAd, "third_bidding_win");
                }
            }
        } catch (Exception e) {
            // Uses the localized message; a failure anywhere above is reported once here and the
            // win notification is dropped.
            AdEventReporter.reportThirdBiddingError("ssp", slotId, "third_bidding_win", e.getLocalizedMessage());
        }

    }

    /**
     * SSP竞败发送接口
     */
    public static void sendLossNotification(long slotId, Object ad, Object compareAd, int lossReason) {
        // Here ad is the winner from the other side and compareAd is the Baidu ad that lost;
        // biddingFail is always called on compareAd, never on ad.
        try {
            // Needed to read the reward winner's per-union AdInfoModel, as in sendWinNotification.
            String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            // The branch is chosen if either argument has the type, so a null winner with a Baidu
            // reward compareAd still lands here.
            if ((ad instanceof UnionRewardVideoAd || compareAd instanceof UnionRewardVideoAd)) {
                // Case with a known winning price: the Baidu ad is told it lost with code "203".
                if (ad != null && ((UnionRewardVideoAd) ad).getAdInfo(adUnionId) != null) {
                    // Worked example for the logged price: a winner cpm of "1" with a lowest cpm
                    // of 5 logs 5 × 100.0 = 500.0, while a cpm of "2.5" logs 250.0; a cpm string
                    // that does not parse throws into the catch below.
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) ad).getAdInfo(adUnionId).getSlotId());
                    // cpm为"1"时按最低价计算上报价格
                    BLogger.d("UAD_BIDDING_LOG", "SSP sendLossNotification reportPrice=" + Double.parseDouble("1".equals(((UnionRewardVideoAd) ad).getAdInfo(adUnionId).getCpm()) ? "" + lowestCpm : ((UnionRewardVideoAd) ad).getAdInfo(adUnionId).getCpm()) * 100.0, true);
                    ((UnionRewardVideoAdImpl) compareAd).getBaiduAd().biddingFail("203");
                    // Reports the winning info against the losing Baidu reward ad under the
                    // "third_bidding_loss" event.
                    AdEventReporter.reportCompareCpm("ssp", slotId, ((UnionRewardVideoAd) ad).getAdInfo(adUnionId), (UnionRewardVideoAd) compareAd, "third_bidding_loss");
                } else if (ad == null && compareAd != null) {
                    // Case with no winner object: only the slot's average cpm is logged, and the
                    // next line fails the Baidu ad with code "201" instead of "203".
                    BLogger.d("UAD_BIDDING_LOG", "SSP sendLossNotification avgCpm=" + AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) + " win_bidder=onLine", true);
                    ((UnionRewardVideoAdImpl) compareAd).getBaiduAd().biddingFail("201");
                    // Passes null as the winner's info, since no winning ad exists in this case.
                    AdEventReporter.reportCompareCpm("ssp", slotId, null, compareAd, "third_bidding_loss");
                }
            } else if ((ad instanceof UnionSplashAd || compareAd instanceof UnionSplashAd)) {
                // The winner's cpm is only logged; the cpm string must parse as a double or the
                // catch below reports the error.
                if (ad != null) {
                    BLogger.d("UAD_BIDDING_LOG", "SSP开屏 sendLossNotification reportPrice=" + Double.parseDouble(((UnionSplashAd) ad).getAdInfo().getCpm()) * 100.0, true);
                }
                ((UnionSplashAd) compareAd).getBdSplashAd().biddingFail(ad != null ? "203" : "201");
                // The code sent to biddingFail follows whether a winner exists: "203" with a
                // winner, "201" without, and the report carries the winner's info or null to
                // match.
                AdEventReporter.reportCompareCpm("ssp", slotId, ad != null ? ((UnionSplashAd) ad).getAdInfo() : null, compareAd, "third_bidding_loss");
            } else if (ad instanceof UnionInteractionAd || compareAd instanceof UnionInteractionAd) {
                if (ad != null) {
                    BLogger.d("UAD_BIDDING_LOG", "SSP插屏 sendLossNotification reportPrice=" + Double.parseDouble(((UnionInteractionAd) ad).getAdInfo().getCpm()) * 100.0, true);
                }
                ((UnionInteractionAd) compareAd).getBdExpressInterstitialAd().biddingFail(ad != null ? "203" : "201");
                // Interstitial loss mirrors the splash branch: the same "203"/"201" choice on the
                // losing ExpressInterstitialAd, then the loss report.
                AdEventReporter.reportCompareCpm("ssp", slotId, ad != null ? ((UnionInteractionAd) ad).getAdInfo() : null, compareAd, "third_bidding_loss");
            }
        } catch (Exception e) {
            // The loss is logged, then reported as a third-party bidding error under the loss
            // event.
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportThirdBiddingError("ssp", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * 初始化百度SDK
     */
    public static void initSdk(Context context, String appId, boolean enableDebug) {
        // Skips work when already initialized or when no app id is given; an empty id neither
        // starts the SDK nor reports an init result.
        if (!initialized && !TextUtils.isEmpty(appId)) {
            Log.i("UAD", "SSP initSdk:" + Thread.currentThread().getName());
            // The call returns at once and the SDK starts on a new thread, so loads issued right
            // after initSdk can still find initialized false.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Builds the SDK config from the host app name and the given app id; the
                        // download dialog type and animation style values are passed as they
                        // stand.
                        BDAdConfig config = new BDAdConfig.Builder()
                                .setAppName(GlobalConfig.getAppName(context))
                                .setAppsid(appId)
                                .setDialogParams(new BDDialogParams.Builder()
                                        .setDlDialogType(1)
                                        .setDlDialogAnimStyle(0)
                                        .build())
                                .build(context);

                        // Runs before the permission switches and before the flag is set, so an
                        // exception here leaves initialized false and reports a failed init.
                        config.init();

                        // Turns on the SDK's device id, location, storage and app list permission
                        // switches once init has returned.
                        MobadsPermissionSettings.setPermissionReadDeviceID(true);
                        MobadsPermissionSettings.setPermissionLocation(true);
                        MobadsPermissionSettings.setPermissionStorage(true);
                        MobadsPermissionSettings.setPermissionAppList(true);

                        // Set only after every step above succeeded, so the video loaders never
                        // see true for a half-finished init.
                        initialized = true;
                        // Reports init status 1 with an empty message on success; the catch
                        // reports 0 with the exception message, or an empty string when it is
                        // null.
                        AdEventReporter.reportInit("ssp", 1, "");
                        BLogger.d("UAD_LOG", "百度SDK初始化成功", true);
                        Log.i("UAD", "SSP endInit:" + Thread.currentThread().getName());
                    } catch (Exception e) {
                        AdEventReporter.reportInit("ssp", 0, e.getMessage() != null ? e.getMessage() : "");
                        BLogger.e("UAD_LOG", "百度SDK初始化失败", true);
                        e.printStackTrace();
                    }
                }
            }).start();

        }
    }

    /**
     * 百度信息流广告
     *
     * @param adSlot     广告位对象
     * @param l          广告监听
     * @param strategy   广告位对应的兜底策略
     * @param fromSource 广告加载来源
     * @param isBuff     是否是兜底广告加载
     */
    public static void loadFeedAd3(final UnionAdSlot adSlot,
                                   final UnionFeedAd.UnionFeedAdListener l,
                                   final AdStrategy strategy,
                                   final String fromSource,
                                   final boolean isBuff) {
        // A null slot skips loading and goes straight to the error branch with code 60001.
        if (adSlot != null) {

            // Reports that this slot is actually being requested from the Baidu source before the
            // request starts.
            AdEventReporter.reportRealSlot(adSlot, "ssp");
            // A new native manager is created on every call, using the application context held by
            // AdUnionTool and the slot's unit id.
            BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(AdUnionTool.getAdTool().getContext(), adSlot.getUnitId());
            // Request options for this feed load; the download confirm policy value is passed as
            // it stands.
            RequestParameters apkReq = new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(1)
                    .build();
            // The SDK calls back asynchronously, and the listener closes over the slot, strategy
            // and listener arguments.
            mBaiduNativeManager.loadFeedAd(apkReq, new BaiduNativeManager.FeedAdListener() {

                @Override
                public void onNativeLoad(List<NativeResponse> list) {
                    // A null or empty result counts as a failure: fallback first, else the
                    // listener error, and code 60008 is reported either way.
                    if (list == null || list.size() == 0) {
                        // Shared fallback rule: while the strategy has not loaded, it is asked to
                        // load for the "ssp" source and the caller's listener is not told of this
                        // failure.
                        if (strategy != null && !strategy.isLoaded()) {
                            strategy.loadAd("ssp");
                        } else {
                            if (l != null) {
                                l.onError(-1, "请求SSP信息流模版广告无返回数据");
                            }
                        }
                        // Reported even when the fallback strategy takes over, so every empty
                        // result leaves an error record for the slot.
                        AdEventReporter.reportErrorBySlotId(adSlot.getSlotId(), "ssp", 60008, "");
                        BLogger.e("UAD_LOG", "请求SSP信息流模版广告无返回数据");
                        return;
                    }
                    // One union feed ad per native response, in the SDK's order.
                    List<UnionFeedAd> adList = new ArrayList<>();
                    int sz = list.size();
                    for (int j = 0; j < sz; ++j) {
                        // Each response gets its own AdInfoModel, and the slot fields below are
                        // copied onto every one of them.
                        AdInfoModel adInfo = AdInfoModel.createFromBaiduNative(adSlot.getSlotId(), adSlot.getUnitId(), list.get(j));
                        adInfo.setOrigin(fromSource);
                        adInfo.setAppInfo(adSlot.getAppInfo());
                        adInfo.setWebInfo(adSlot.getWebInfo());
                        // Slot layout values are kept in these fields: template in priority,
                        // express view width in score and height in ratio, so readers of
                        // AdInfoModel must use the same mapping.
                        adInfo.setPriority(adSlot.getTemplate());
                        adInfo.setScore(adSlot.getExpressViewWidth());
                        adInfo.setRatio(adSlot.getExpressViewHeight());
                        adInfo.setCpm(adSlot.getCpm());
                        // The slot's wf_switch string is stored as the original ecpm marker; feed
                        // ads always take their cpm from the slot, not from the SDK.
                        adInfo.setEcpmOriginal(adSlot.getWf_switch());
                        adInfo.setWfSort(adSlot.getWf_sort());
                        adInfo.setValidTime(adSlot.getValid_time());

                        // The impl keeps the native response, its info, the isBuff flag and the
                        // slot.
                        UnionFeedAdImpl ad = new UnionFeedAdImpl(list.get(j), adInfo, isBuff, adSlot);
                        // Ads are collected only when someone will receive them, but fill is still
                        // reported for each response below.
                        if (l != null) {
                            adList.add(ad);
                        }
                        // One fill report per response, so a batch of three responses gives three
                        // fill events.
                        AdEventReporter.reportFill(adInfo);
                        BLogger.d("UAD_LOG", "请求SSP信息流模版广告成功 " + ad.toString());
                    }

                    // Delivered once with the whole batch after the loop, not once per ad.
                    if (l != null) {
                        l.onLoad(adList);
                    }
                }

                @Override
                public void onNativeFail(int reason, String message) {
                    // Same fallback rule as an empty result, but the SDK's own reason code and
                    // message go to the listener.
                    if (strategy != null && !strategy.isLoaded()) {
                        strategy.loadAd("ssp");
                    } else {
                        if (l != null) {
                            l.onError(reason, message);
                        }
                    }
                    // Fallback loads do not report this error, while an empty result above always
                    // reports 60008.
                    if (!isBuff) {
                        AdEventReporter.reportError(adSlot, "ssp", 60007, reason + ":" + message);
                    }
                    BLogger.e("UAD_LOG", "请求SSP信息流模版广告失败 " + reason + " : " + message);
                }

                @Override
                public void onNoAd(int reason, String message) {
                    // No-fill is handled exactly like onNativeFail, with the same fallback,
                    // listener error and error code.
                    if (strategy != null && !strategy.isLoaded()) {
                        strategy.loadAd("ssp");
                    } else {
                        if (l != null) {
                            l.onError(reason, message);
                        }
                    }
                    if (!isBuff) {
                        AdEventReporter.reportError(adSlot, "ssp", 60007, reason + ":" + message);
                    }
                    BLogger.e("UAD_LOG", "请求SSP信息流模版广告失败 " + reason + " : " + message);
                }

                // Video download and landing page callbacks need no action for feed ads.
                @Override
                public void onVideoDownloadSuccess() {
                }

                @Override
                public void onVideoDownloadFailed() {
                }

                @Override
                public void onLpClosed() {
                }
            });
        } else {
            // Reached only with a null slot, so the slot id reported below is 0.
            if (l != null) {
                l.onError(60001, "请求SSP信息流广告错误");
            }
            AdEventReporter.reportErrorBySlotId(adSlot == null ? 0 : adSlot.getSlotId(), "ssp", 60001, "");
            Log.e("UAD_LOG", "请求SSP信息流广告错误 60001");
        }
    }

    /**
     * 百度开屏广告
     *
     * @param adSlot     广告位对象
     * @param l          广告监听
     * @param strategy   广告位对应的兜底策略
     * @param fromSource 广告加载来源
     * @param timeout    广告超时时间
     * @param isBuff     是否是兜底广告加载
     */
    public static void loadSplashAd(final UnionAdSlot adSlot,
                                    final UnionSplashAd.UnionSplashAdListener l,
                                    final AdStrategy strategy,
                                    final String fromSource,
                                    final long timeout,
                                    final boolean isBuff) {
        // A null slot goes to the error branch; any exception while building or starting the
        // request is caught below and sent to the fallback or the listener.
        if (adSlot != null) {
            try {
                AdEventReporter.reportRealSlot(adSlot, "ssp");
                BLogger.d("UAD_LOG", "请求百度开屏广告 unitId=" + adSlot.getUnitId() + " timeout=" + timeout);
                // The holder starts with no ad info; onAdCacheSuccess fills it, so events that
                // arrive earlier report with a null info.
                UnionSplashAdImpl unionAd = new UnionSplashAdImpl(null, "ssp");
                // Every callback below reads the holder, whose SplashAd is set just before load()
                // is called.
                SplashInteractionListener mSplashInteractionListener = new SplashInteractionListener() {

                    // Per request flag so the download start and install listener are registered
                    // only on the first click of an app ad.
                    private boolean clickReported;

                    @Override
                    public void onADLoaded() {
                        BLogger.d("UAD_LOG", "onADLoaded");
                    }

                    @Override
                    public void onAdPresent() {
                        BLogger.d("UAD_LOG", "onAdPresent");
                        // The interaction listener is optional; impression reporting happens
                        // whether or not one is set.
                        if (unionAd.getInteractionListener() != null) {
                            unionAd.getInteractionListener().onAdShow(null);
                        }

                        // Impression is reported when the SDK presents the ad, after any
                        // interaction listener has been told.
                        AdEventReporter.reportImpress(unionAd.getAdInfo());
                    }

                    @Override
                    public void onAdDismissed() {
                        BLogger.d("UAD_LOG", "onAdDismissed");
                        // A dismissal is reported as the ad reaching its time over, not as a
                        // close.
                        AdEventReporter.reportTimeover(unionAd.getAdInfo());
                        if (unionAd.getInteractionListener() != null) {
                            unionAd.getInteractionListener().onAdTimeOver();
                        }
                    }

                    @Override
                    public void onLpClosed() {
                        BLogger.d("UAD_LOG", "lp页面关闭");
                        // Closing the landing page is reported and forwarded as a skip.
                        AdEventReporter.reportSkip(unionAd.getAdInfo());
                        if (unionAd.getInteractionListener() != null) {
                            unionAd.getInteractionListener().onAdSkip();
                        }
                    }

                    @Override
                    public void onAdFailed(String s) {
                        // Fallback loads report through AdErrorReporter and normal loads through
                        // AdEventReporter, both with code 60007 and the SDK message.
                        if (isBuff) {
                            AdErrorReporter.reportError(adSlot, "ssp", 60007, s);
                        } else {
                            AdEventReporter.reportError(adSlot, "ssp", 60007, s);
                        }
                        BLogger.e("UAD_LOG", "请求ssp开屏广告失败 " + s, true);

                        // Same fallback rule as the other loaders; the listener receives code 1
                        // with the SDK message.
                        if (strategy != null && !strategy.isLoaded()) {
                            strategy.loadAd("ssp");
                        } else {
                            if (l != null) {
                                l.onError(1, "请求ssp开屏广告失败 " + s);
                            }
                        }
                    }

                    @Override
                    public void onAdCacheSuccess() {
                        BLogger.d("UAD_LOG", "onAdCacheSuccess");
                        // Load success is taken from the cache callback, because the ad info needs
                        // the SplashAd stored on the holder.
                        AdInfoModel adInfo = AdInfoModel.createFromBaiduSplash(adSlot.getSlotId(), adSlot.getUnitId(), unionAd.getBdSplashAd());
                        adInfo.setOrigin(fromSource);
                        try {
                            // wf_switch "2" takes the price from the SDK's ecpm level; any other
                            // value keeps the slot's configured cpm.
                            if ("2".equals(adSlot.getWf_switch())) {
                                adInfo.setEcpm(Integer.parseInt(unionAd.getBdSplashAd().getECPMLevel()));
                                // Worked example: an ecpm level of "1234" gives ecpm 1234 and cpm
                                // "12.34", and replacing commas keeps the dot in locales whose
                                // format writes "12,34".
                                adInfo.setCpm(String.format("%.2f", (Float.parseFloat(unionAd.getBdSplashAd().getECPMLevel()) / 100f)).replace(",", "."));
                                adInfo.setEcpmLevel(unionAd.getBdSplashAd().getECPMLevel());
                            } else {
                                adInfo.setCpm(adSlot.getCpm());
                            }
                        } catch (Exception e) {
                            adInfo.setCpm(adSlot.getCpm());
                        }
                        adInfo.setWfSort(adSlot.getWf_sort());
                        adInfo.setEcpmOriginal(adSlot.getWf_switch());
                        adInfo.setAppInfo(adSlot.getAppInfo());
                        adInfo.setWebInfo(adSlot.getWebInfo());
                        adInfo.setUnitId(adSlot.getUnitId());
                        adInfo.setValidTime(adSlot.getValid_time());
                        // Load time is measured from the slot's fetch start; for example a fetch
                        // started at 1000 and cached at 1850 gives 850 ms.
                        adInfo.setLoadTime(System.currentTimeMillis() - adSlot.getStartFetchTime());
                        unionAd.setAdInfo(adInfo);
                        AdEventReporter.reportFill(adInfo);
                        // Cleared after the fill report, so later reports that read this adInfo
                        // see a load time of 0.
                        adInfo.setLoadTime(0);
                        // The listener gets the holder only after its ad info is set, so callers
                        // can read the price when choosing an ad.
                        if (l != null) {
                            l.onLoad(unionAd);
                        }
                        BLogger.d("UAD_LOG", ("2".equals(adInfo.getEcpmOriginal()) ? "请求SSP bidding开屏广告成功 cpm=" : "请求SSP开屏广告成功 cpm=") + adInfo.getCpm());
                    }

                    @Override
                    public void onAdCacheFailed() {
                        BLogger.d("UAD_LOG", "onAdCacheFailed");
                    }

                    @Override
                    public void onAdClick() {
                        BLogger.d("UAD_LOG", "onAdClick");
                        if (unionAd.getInteractionListener() != null) {
                            unionAd.getInteractionListener().onAdClick(null);
                        }
                        AdEventReporter.reportClick(unionAd.getAdInfo());
                        // App ads register the download start and install listener once per
                        // request, no matter how many clicks follow.
                        if (unionAd.getAdInfo() != null && unionAd.getAdInfo().isApp() && !clickReported) {
                            AdEventReporter.reportDownloadStart(unionAd.getAdInfo());
                            // The package goes into GdtAdLoader's install listener, not this
                            // class's map.
                            GdtAdLoader.addInstallListener(unionAd.getAdInfo().getPackageName(), unionAd.getAdInfo());
                            clickReported = true;
                        }
                    }

                };
                // Extras passed as strings: the timeout in ms plus the download info and dialog
                // frame switches.
                RequestParameters.Builder builder = new RequestParameters.Builder();
                builder.addExtra("timeout", timeout + "");
                builder.addExtra("displayDownloadInfo", "true");
                builder.addExtra("use_dialog_frame", "true");

                // The splash size is the full screen in dp, with the height converted from pixels.
                float widthDp = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
                int heightPx = DensityUtils.getScreenHeight(AdUnionTool.getAdTool().getContext());
                float heightDp = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), heightPx);

                // Casting truncates, so a width of 392.7 dp is requested as 392.
                builder.setWidth((int) widthDp);
                builder.setHeight((int) heightDp);
                // Built on the current activity from UnionActivityUtils; if none is available, the
                // SDK call can throw into the catch below.
                SplashAd splashAd = new SplashAd(UnionActivityUtils.getInstance().getCurrentActivity(), adSlot.getUnitId(), builder.build(), mSplashInteractionListener);
                // Must run before load() so that onAdCacheSuccess can read the SplashAd from the
                // holder.
                unionAd.setBdSplashAd(splashAd);
                splashAd.load();
            } catch (Exception e) {
                // A build or start failure goes to the fallback if it has not loaded, else to the
                // listener with 60001; no error event is reported here.
                BLogger.e("UAD_LOG", "请求百度开屏广告异常 " + e.getMessage(), true);
                if (strategy != null && !strategy.isLoaded()) {
                    strategy.loadAd("ssp");
                } else if (l != null) {
                    l.onError(60001, "请求百度开屏广告错误");
                }
            }
        } else {
            // Null slot: the listener gets 60001 and slot id 0 is reported.
            if (l != null) {
                l.onError(60001, "请求百度开屏广告错误");
            }
            AdEventReporter.reportErrorBySlotId(adSlot == null ? 0 : adSlot.getSlotId(), "ssp", 60001, "");
            BLogger.e("UAD_LOG", "请求百度开屏广告错误 60001", true);
        }
    }

    /**
     * 百度插屏广告
     *
     * @param adSlot     广告位对象
     * @param l          广告监听
     * @param strategy   广告位对应的兜底策略
     * @param fromSource 广告加载来源
     * @param isBuff     是否是兜底广告加载
     */
    public static void loadInteractionAd(final UnionAdSlot adSlot,
                                         final UnionInteractionAd.UnionInteractionAdListener l,
                                         final AdStrategy strategy,
                                         final String fromSource,
                                         final boolean isBuff) {
        // A null slot skips straight to the error branch; unlike the video loaders, initialization
        // is not checked.
        if (adSlot != null) {
            AdEventReporter.reportRealSlot(adSlot, "ssp");
            // The holder starts empty; its ExpressInterstitialAd is set before load() and its ad
            // info in onAdCacheSuccess.
            InteractionAdHolder unionAd = new InteractionAdHolder(null, "ssp");
            ExpressInterstitialListener mInterstitialAdListener = new ExpressInterstitialListener() {

                // Same once-per-request guard for app download start and install listener as in
                // the splash loader.
                private boolean clickReported;

                // Zero until the ad is exposed; a close without exposure measures from 0 and gives
                // the full current time as the duration.
                private long exposureTime = 0;

                @Override
                public void onADExposed() {
                    BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onADExposed", true);
                    // Stamped here so onAdClose can report how long the interstitial was on
                    // screen.
                    exposureTime = System.currentTimeMillis();
                    if (unionAd.getInteractionListener() != null) {
                        unionAd.getInteractionListener().onAdShow(null);
                    }
                    AdEventReporter.reportImpress(unionAd.getAdInfo());
                }

                @Override
                public void onADExposureFailed() {
                    BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onADExposureFailed", true);
                }

                @Override
                public void onADLoaded() {
                    BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onADLoaded", true);
                }

                @Override
                public void onAdCacheFailed() {
                    BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdCacheFailed", true);
                    // Cache failure is passed on as a render failure with empty text and code 0;
                    // no error event or fallback follows.
                    if (unionAd.getInteractionListener() != null) {
                        unionAd.getInteractionListener().onRenderFail(null, "", 0);
                    }
                }

                @Override
                public void onAdCacheSuccess() {
                    BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdCacheSuccess", true);
                    // As with splash, success is taken from the cache callback and the info is
                    // built from the SDK ad stored on the holder.
                    AdInfoModel adInfo = AdInfoModel.createFromBaiduInterstitial(adSlot.getSlotId(), adSlot.getUnitId(), unionAd.getBdExpressInterstitialAd());
                    adInfo.setOrigin(fromSource);
                    adInfo.setAppInfo(adSlot.getAppInfo());
                    adInfo.setWebInfo(adSlot.getWebInfo());
                    // The slot's screen type is kept in retryCount, along with the same layout
                    // mapping the feed loader uses.
                    adInfo.setRetryCount(adSlot.getScreenType());
                    adInfo.setPriority(adSlot.getTemplate());
                    adInfo.setScore(adSlot.getExpressViewWidth());
                    adInfo.setRatio(adSlot.getExpressViewHeight());
                    try {
                        // Same pricing rule as splash: wf_switch "2" takes the SDK ecpm level
                        // divided by 100, and anything else or a parse failure keeps the slot cpm.
                        if ("2".equals(adSlot.getWf_switch())) {
                            adInfo.setEcpm(Integer.parseInt(unionAd.getBdExpressInterstitialAd().getECPMLevel()));
                            adInfo.setCpm(String.format("%.2f", (Float.parseFloat(unionAd.getBdExpressInterstitialAd().getECPMLevel()) / 100f)).replace(",", "."));
                            adInfo.setEcpmLevel(unionAd.getBdExpressInterstitialAd().getECPMLevel());
                        } else {
                            adInfo.setCpm(adSlot.getCpm());
                        }
                    } catch (Exception e) {
                        adInfo.setCpm(adSlot.getCpm());
                    }
                    adInfo.setEcpmOriginal(adSlot.getWf_switch());
                    adInfo.setWfSort(adSlot.getWf_sort());
                    adInfo.setValidTime(adSlot.getValid_time());
                    adInfo.setAdSubType(adSlot.getRty_cn());
                    // Load time is attached for the fill report only and cleared right after it.
                    adInfo.setLoadTime(System.currentTimeMillis() - adSlot.getStartFetchTime());
                    unionAd.setAdInfo(adInfo);
                    AdEventReporter.reportFill(adInfo);
                    adInfo.setLoadTime(0);
                    // Fallback loads report fill but not show; normal loads report both.
                    if (!isBuff) {
                        AdEventReporter.reportShow(adInfo);
                    }
                    if (l != null) {
                        // The listener expects a list, so the single holder is wrapped.
                        List<UnionInteractionAd> list = new ArrayList<>();
                        list.add(unionAd);
                        l.onLoad(list);
                    }
                    BLogger.d("UAD_LOG", "请求百度插屏广告成功");
                }

                @Override
                public void onAdClick() {
                    BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdClick", true);
                    if (unionAd.getInteractionListener() != null) {
                        unionAd.getInteractionListener().onAdClick(null);
                    }
                    AdEventReporter.reportClick(unionAd.getAdInfo());
                    if (unionAd.getAdInfo() != null && unionAd.getAdInfo().isApp() && !clickReported) {
                        AdEventReporter.reportDownloadStart(unionAd.getAdInfo());
                        GdtAdLoader.addInstallListener(unionAd.getAdInfo().getPackageName(), unionAd.getAdInfo());
                        clickReported = true;
                    }
                }

                @Override
                public void onAdClose() {
                    BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdClose", true);
                    // Exceptions in the close handling are swallowed, so a failed report or
                    // preload never reaches the SDK.
                    try {
                        if (unionAd.getInteractionListener() != null) {
                            unionAd.getInteractionListener().onAdClose();
                        }
                        // Worked example: exposed at 10000 and closed at 16500 gives an exposure
                        // of 6500 ms.
                        long exposureDuration = System.currentTimeMillis() - exposureTime;
                        AdEventReporter.reportExposure(unionAd.getAdInfo(), exposureDuration);
                        AdEventReporter.reportClose(unionAd.getAdInfo());

                        // Closing an interstitial starts the waterfall preload for this same slot.
                        WaterfallAdManager.getInstance().preloadInteractionAdWf(adSlot);

                    } catch (Exception e) {
                    }
                }

                // Failure handling: log, report with the buff-dependent reporter, then apply the
                // fallback rule; exceptions are swallowed.
                @Override
                public void onAdFailed(int reason, String message) {
                    BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onAdFailed message=" + message, true);
                    try {
                        BLogger.e("UAD_LOG", "请求ssp插屏广告失败onAdFailed " + reason + " : " + message + " isBuff:" + isBuff + " unitId=" + adSlot.getUnitId());
                        if (isBuff) {
                            AdErrorReporter.reportError(adSlot, "ssp", 60007, reason + ":" + message);
                        } else {
                            AdEventReporter.reportError(adSlot, "ssp", 60007, reason + ":" + message);
                        }
                        // While the fallback has not loaded it takes over; otherwise the listener
                        // gets the SDK reason and message.
                        if (strategy != null && !strategy.isLoaded()) {
                            strategy.loadAd("ssp");
                        } else {
                            if (l != null) {
                                l.onError(reason, message);
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onVideoDownloadSuccess() {
                }

                @Override
                public void onVideoDownloadFailed() {
                }

                @Override
                public void onLpClosed() {
                    BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onLpClosed", true);
                }

                // No-fill follows exactly the same path as onAdFailed.
                @Override
                public void onNoAd(int reason, String message) {
                    BLogger.d("UAD_LOG", "ssp unifiedInterstitialAD onNoAd message=" + message, true);
                    try {
                        BLogger.e("UAD_LOG", "请求ssp插屏广告失败onNoAd " + reason + " : " + message + " isBuff:" + isBuff + " unitId=" + adSlot.getUnitId());
                        if (isBuff) {
                            AdErrorReporter.reportError(adSlot, "ssp", 60007, reason + ":" + message);
                        } else {
                            AdEventReporter.reportError(adSlot, "ssp", 60007, reason + ":" + message);
                        }
                        if (strategy != null && !strategy.isLoaded()) {
                            strategy.loadAd("ssp");
                        } else {
                            if (l != null) {
                                l.onError(reason, message);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            };
            // Uses the current activity from UnionActivityUtils and the slot's unit id.
            ExpressInterstitialAd mInterstitialAd = new ExpressInterstitialAd(UnionActivityUtils.getInstance().getCurrentActivity(), adSlot.getUnitId());
            mInterstitialAd.setLoadListener(mInterstitialAdListener);
            // Attached before load() because onAdCacheSuccess reads it from the holder.
            unionAd.setBdExpressInterstitialAd(mInterstitialAd);
            mInterstitialAd.load();
        } else {
            if (l != null) {
                l.onError(60001, "请求SSP插屏1.0广告错误");
            }
            // The reporter follows isBuff, and the slot id is 0 since the slot is null here.
            if (isBuff) {
                AdErrorReporter.reportErrorBySlotId(adSlot == null ? 0 : adSlot.getSlotId(), "ssp", 60001, "");
            } else {
                AdEventReporter.reportErrorBySlotId(adSlot == null ? 0 : adSlot.getSlotId(), "ssp", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求SSP插屏1.0广告错误 60001");
        }
    }

    /**
     * 百度激励视频广告
     *
     * @param adSlot     广告位对象
     * @param l          广告监听
     * @param strategy   广告位对应的兜底策略
     * @param fromSource 广告加载来源
     * @param isBuff     是否是兜底广告加载
     */
    public static void loadRewardVideoAd(final UnionAdSlot adSlot,
                                         final UnionRewardVideoAd.UnionRewardVideoAdListener l,
                                         final AdStrategy strategy,
                                         final String fromSource,
                                         final boolean isBuff) {
        // Besides a null slot, a load before initSdk has finished also goes to the 60001 error
        // branch.
        if (adSlot != null && initialized) {
            // Reward loads always request a single ad.
            adSlot.setAdCount(1);
            // For a fallback load, an ad already cached for this unit makes the request unneeded:
            // the strategy is released and no error or callback is sent.
            if (isBuff && AdCacheUtils.hasCachedUnit(adSlot.getUnitId())) {
                if (strategy != null) {
                    strategy.release();
                }
                return;
            }
            // Captured once and used for every per-union info lookup in the callbacks below.
            String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            // Reports the slot, or caches the report when isBuff is true.
            AdEventReporter.reportOrCacheSlot(adSlot, "ssp", isBuff);
            // Starts with no info; onAdLoaded sets it, so callbacks before that report with a null
            // info.
            UnionRewardVideoAdImpl unionAd = new UnionRewardVideoAdImpl(null, "ssp");
            final RewardVideoAd mRewardVideoAd = new RewardVideoAd(UnionActivityUtils.getInstance().getCurrentActivity(), adSlot.getUnitId(), new RewardVideoAd.RewardVideoAdListener() {

                // Set in onAdShow and used by onAdClose to compute the watch time.
                private long exposureTime = 0;


                @Override
                public void onAdShow() {
                    // Impression is reported before the start time is taken and before the
                    // listener is told.
                    AdEventReporter.reportImpress(unionAd.getAdInfo(adUnionId));
                    exposureTime = System.currentTimeMillis();
                    if (unionAd.getAdInteractionListener() != null) {
                        unionAd.getAdInteractionListener().onAdShow();
                    }
                }

                @Override
                public void onAdClose(float v) {
                    try {
                        AdEventReporter.reportClose(unionAd.getAdInfo(adUnionId));
                        // Watch time in ms since onAdShow, for example 30500 - 500 = 30000.
                        long exposureDuration = System.currentTimeMillis() - exposureTime;
                        AdEventReporter.reportExposure(unionAd.getAdInfo(adUnionId), exposureDuration);
                        if (unionAd.getAdInteractionListener() != null) {
                            unionAd.getAdInteractionListener().onAdClose();
                        }

                        // A one-element list whose value depends on which tracked slot this ad
                        // belongs to.
                        final List<Long> sortArray = new ArrayList<>();
                        long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                        long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                        long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                        // If this ad's slot is the bidding, highest or other slot known to the ADX
                        // manager, its expire time is used when positive, else its slot id; any
                        // other slot uses the slot id.
                        if (biddingSlotId == unionAd.getAdInfo(adUnionId).getSlotId()
                                || highestSlotId == unionAd.getAdInfo(adUnionId).getSlotId()
                                || otherSlotId == unionAd.getAdInfo(adUnionId).getSlotId()
                        ) {
                            // Example: slot 42 is the highest slot with expire time 0, so 42 is
                            // added; with expire time 900, 900 is added instead.
                            if (unionAd.getAdInfo(adUnionId).getExpireTime() > 0) {
                                sortArray.add(unionAd.getAdInfo(adUnionId).getExpireTime());
                            } else {
                                sortArray.add(unionAd.getAdInfo(adUnionId).getSlotId());
                            }
                        } else {
                            sortArray.add(unionAd.getAdInfo(adUnionId).getSlotId());
                        }
                        // Starts the next waterfall video preload with the chosen value; failures
                        // here are swallowed with the rest of the close handling.
                        WaterfallAdManager.getInstance().preLoadWfVideoAd(0, sortArray, true);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdClick() {
                    // Exceptions are swallowed, so a click with no ad info still reaches the
                    // listener but skips the reports.
                    try {
                        if (unionAd.getAdInteractionListener() != null) {
                            unionAd.getAdInteractionListener().onAdVideoBarClick();
                        }
                        AdEventReporter.reportClick(unionAd.getAdInfo(adUnionId));
                        // There is no once-only guard here; each click of an app ad re-puts the
                        // same package key and reports download start again.
                        if (unionAd.getAdInfo(adUnionId).isApp()) {
                            BaiduAdManager.addInstallListener(unionAd.getAdInfo(adUnionId).getPackageName(), unionAd.getAdInfo(adUnionId));
                            AdEventReporter.reportDownloadStart(unionAd.getAdInfo(adUnionId));
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdFailed(String message) {
                    Log.e("UAD_LOG", adSlot.getSlotId() + " 请求百度激励视频广告失败 " + message);
                    // Fallback rule as elsewhere; the listener gets -1 with the SDK message.
                    if (strategy != null && !strategy.isLoaded()) {
                        strategy.loadAd("ssp");
                    } else {
                        if (l != null) {
                            l.onError(-1, message);
                        }
                    }
                    // Reported with 60007 even when the fallback strategy takes over.
                    AdEventReporter.reportErrorBySlotId(adSlot.getSlotId(), "ssp", 60007, message);
                }

                @Override
                public void onRewardVerify(boolean verified) {
                    if (unionAd.getAdInteractionListener() != null) {
                        // The SDK only gives a verified flag, so the reward amount and name are
                        // sent as 0 and an empty string.
                        unionAd.getAdInteractionListener().onRewardVerify(verified, 0, "");
                    }
                    AdEventReporter.reportReward(unionAd.getAdInfo(adUnionId));
                }

                @Override
                public void onVideoDownloadSuccess() {
                    Log.e("UAD_LOG", "onVideoDownloadSuccess");
                }

                @Override
                public void onVideoDownloadFailed() {
                }

                @Override
                public void playCompletion() {
                    // Completion is reported before the listener is told.
                    AdEventReporter.reportAdComplete(unionAd.getAdInfo(adUnionId));
                    if (unionAd.getAdInteractionListener() != null) {
                        unionAd.getAdInteractionListener().onVideoComplete();
                    }
                }

                @Override
                public void onAdSkip(float v) {
                    // Skip is reported and forwarded as a skipped video.
                    AdEventReporter.reportSkip(unionAd.getAdInfo(adUnionId));
                    if (unionAd.getAdInteractionListener() != null) {
                        unionAd.getAdInteractionListener().onSkippedVideo();
                    }
                }

                @Override
                public void onAdLoaded() {
                    Log.e("UAD_LOG", "onAdLoaded");
                    // Built from the RewardVideoAd on the holder, which is set right after
                    // construction and before load().
                    AdInfoModel adInfo = AdInfoModel.createFromBaiduReward(adSlot.getSlotId(), adSlot.getUnitId(), unionAd.getBaiduAd());
                    adInfo.setOrigin(fromSource);
                    adInfo.setAppInfo(adSlot.getAppInfo());
                    adInfo.setWebInfo(adSlot.getWebInfo());
                    try {
                        String cpm;
                        // Same pricing rule as the splash and interstitial loaders: wf_switch "2"
                        // uses the ecpm level divided by 100, e.g. "850" gives "8.50".
                        if ("2".equals(adSlot.getWf_switch())) {
                            adInfo.setEcpm(Integer.parseInt(unionAd.getBaiduAd().getECPMLevel()));
                            adInfo.setEcpmLevel(unionAd.getBaiduAd().getECPMLevel());
                            cpm = (String.format("%.2f", (Float.parseFloat(unionAd.getBaiduAd().getECPMLevel()) / 100f)).replace(",", "."));
                        } else {
                            cpm = adSlot.getCpm();
                        }
                        adInfo.setCpm(cpm);
                    } catch (Exception e) {
                        // A bad ecpm level lands here and keeps the slot cpm.
                        adInfo.setCpm(adSlot.getCpm());
                    }
                    adInfo.setEcpmOriginal(adSlot.getWf_switch());
                    adInfo.setWfSort(adSlot.getWf_sort());
                    adInfo.setValidTime(adSlot.getValid_time());
                    adInfo.setLoadTime(System.currentTimeMillis() - adSlot.getStartFetchTime());
                    // The slot's request count, screen sub type and force flag are copied:
                    // req_count as slot count, rty_cn as sub type and is_force as skipped.
                    adInfo.setSlotCount(adSlot.getReq_count());
                    adInfo.setAdSubType(adSlot.getRty_cn());
                    adInfo.setSkipped(adSlot.isIs_force());
                    unionAd.setAdInfo(adInfo);
                    AdEventReporter.reportFill(adInfo);
                    adInfo.setLoadTime(0);
                    // Fallback loads report fill only; normal loads also report show.
                    if (!isBuff) {
                        AdEventReporter.reportShow(adInfo);
                    }
                    if (l != null) {
                        l.onLoad(unionAd);
                    }
                    BLogger.d("UAD_LOG", "请求SSP激励视频广告成功", !isBuff);
                    // Released after the listener has the ad, so the fallback strategy stops once
                    // this source filled.
                    if (strategy != null) {
                        strategy.release();
                    }
                }

            }, false);
            // Stored before the settings and load() so that onAdLoaded can read it from the
            // holder.
            unionAd.setBaiduAd(mRewardVideoAd);
            mRewardVideoAd.setDownloadAppConfirmPolicy(3);
            // The device id from GlobalConfig is sent as the SDK user id.
            mRewardVideoAd.setUserId(GlobalConfig.getDeviceId(AdTool.getAdTool().getContext()));
            mRewardVideoAd.setExtraInfo("aa?=bb&cc?=dd");
            // Starts the request; results arrive through the listener above.
            mRewardVideoAd.load();
        } else {
            // Reached for a null slot or before init; the listener gets 60001 and the slot id is 0
            // when the slot is null.
            if (l != null) {
                l.onError(60001, "请求SSP激励视频广告错误");
            }
            AdEventReporter.reportErrorBySlotId(adSlot == null ? 0 : adSlot.getSlotId(), "ssp", 60001, "");
            Log.e("UAD_LOG", "请求SSP激励视频广告错误 60001");
        }
    }

    /**
     * 百度全屏视频广告
     *
     * @param adSlot     广告位对象
     * @param l          广告监听
     * @param strategy   广告位对应的兜底策略
     * @param fromSource 广告加载来源
     * @param isBuff     是否是兜底广告加载
     */
    public static void loadFullScreenVideoAd(final UnionAdSlot adSlot,
                                             final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener l,
                                             final AdStrategy strategy,
                                             final String fromSource,
                                             final boolean isBuff) {
        // Same gate as reward video: a null slot or an unfinished init goes to the error branch.
        if (adSlot != null && initialized) {
            adSlot.setAdCount(1);
            BLogger.d("UAD_LOG", "请求ssp全屏视频广告 unitId = " + adSlot.getUnitId() + " isBuff:" + isBuff);
            // Reports the slot, or caches the report for fallback loads, as the reward loader
            // does.
            AdEventReporter.reportOrCacheSlot(adSlot, "ssp", isBuff);
            // Starts with no ad info until onAdLoaded sets it.
            FullScreenVideoAdImpl unionAd = new FullScreenVideoAdImpl(null, "ssp");
            final FullScreenVideoAd mFullScreenVideoAd = new FullScreenVideoAd(UnionActivityUtils.getInstance().getCurrentActivity(), adSlot.getUnitId(),
                    new FullScreenVideoAd.FullScreenVideoAdListener() {

                        // Stamped in onAdShow for the exposure time reported on close.
                        private long exposureTime = 0;

                        @Override
                        public void onAdShow() {
                            AdEventReporter.reportImpress(unionAd.getAdInfo());
                            exposureTime = System.currentTimeMillis();
                            if (unionAd.getAdInteractionListener() != null) {
                                unionAd.getAdInteractionListener().onAdShow();
                            }
                        }

                        @Override
                        public void onAdClose(float v) {
                            try {
                                AdEventReporter.reportClose(unionAd.getAdInfo());
                                long exposureDuration = System.currentTimeMillis() - exposureTime;
                                AdEventReporter.reportExposure(unionAd.getAdInfo(), exposureDuration);
                                if (unionAd.getAdInteractionListener() != null) {
                                    unionAd.getAdInteractionListener().onAdClose();
                                }

                                // Same choice of preload value as the reward video close, using
                                // this ad's single info.
                                final List<Long> sortArray = new ArrayList<>();
                                long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                                long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                                long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                                if (biddingSlotId == unionAd.getAdInfo().getSlotId()
                                        || highestSlotId == unionAd.getAdInfo().getSlotId()
                                        || otherSlotId == unionAd.getAdInfo().getSlotId()
                                ) {
                                    if (unionAd.getAdInfo().getExpireTime() > 0) {
                                        sortArray.add(unionAd.getAdInfo().getExpireTime());
                                    } else {
                                        sortArray.add(unionAd.getAdInfo().getSlotId());
                                    }
                                } else {
                                    sortArray.add(unionAd.getAdInfo().getSlotId());
                                }
                                WaterfallAdManager.getInstance().preLoadWfVideoAd(0, sortArray, true);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onAdClick() {
                            try {
                                if (unionAd.getAdInteractionListener() != null) {
                                    unionAd.getAdInteractionListener().onAdVideoBarClick();
                                }
                                AdEventReporter.reportClick(unionAd.getAdInfo());
                                // As with reward video, each click of an app ad re-registers the
                                // package and reports download start.
                                if (unionAd.getAdInfo().isApp()) {
                                    BaiduAdManager.addInstallListener(unionAd.getAdInfo().getPackageName(), unionAd.getAdInfo());
                                    AdEventReporter.reportDownloadStart(unionAd.getAdInfo());
                                }
                            } catch (Exception e) {
                            }
                        }

                        // Fallback rule, then a 60007 error report in either case.
                        @Override
                        public void onAdFailed(String message) {
                            if (strategy != null && !strategy.isLoaded()) {
                                strategy.loadAd("ssp");
                            } else {
                                if (l != null) {
                                    l.onError(-1, message);
                                }
                            }
                            AdEventReporter.reportErrorBySlotId(adSlot.getSlotId(), "ssp", 60007, message);
                            Log.e("UAD_LOG", "请求百度激励视频广告失败 " + message);
                        }


                        @Override
                        public void onVideoDownloadSuccess() {
                        }

                        @Override
                        public void onVideoDownloadFailed() {
                        }

                        @Override
                        public void playCompletion() {
                            AdEventReporter.reportAdComplete(unionAd.getAdInfo());
                            if (unionAd.getAdInteractionListener() != null) {
                                unionAd.getAdInteractionListener().onVideoComplete();
                            }
                        }

                        @Override
                        public void onAdSkip(float v) {
                            AdEventReporter.reportSkip(unionAd.getAdInfo());
                            if (unionAd.getAdInteractionListener() != null) {
                                unionAd.getAdInteractionListener().onSkippedVideo();
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                            // Full-screen ads always take the slot cpm; no ecpm level is read from
                            // the SDK here.
                            AdInfoModel adInfo = AdInfoModel.createFromBaiduFullScreen(adSlot.getSlotId(), adSlot.getUnitId(), unionAd.getBaiduAd());
                            adInfo.setOrigin(fromSource);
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
                            unionAd.setAdInfo(adInfo);
                            AdEventReporter.reportFill(adInfo);
                            // Load time is kept for the fill report only, as in the other loaders.
                            adInfo.setLoadTime(0);
                            if (!isBuff) {
                                AdEventReporter.reportShow(adInfo);
                            }
                            if (l != null) {
                                l.onLoad(unionAd);
                            }
                            BLogger.d("UAD_LOG", "请求SSP全屏视频广告成功", !isBuff);
                            // Released once the listener has received the ad.
                            if (strategy != null) {
                                strategy.release();
                            }
                        }

                    }, false);
            // Attached before load() so onAdLoaded can read it from the holder.
            unionAd.setBaiduAd(mFullScreenVideoAd);
            mFullScreenVideoAd.load();
        } else {
            if (l != null) {
                // The listener always gets 60006, while the reported code depends on the cause
                // below.
                l.onError(60006, "请求ssp全屏视频广告错误");
            }
            // The reported code is 60001 when the SDK is initialized, which means the slot was
            // null, and 60006 when init has not finished.
            if (isBuff) {
                AdErrorReporter.reportErrorBySlotId(adSlot == null ? 0 : adSlot.getSlotId(), "ssp", initialized ? 60001 : 60006, "");
            } else {
                AdEventReporter.reportErrorBySlotId(adSlot == null ? 0 : adSlot.getSlotId(), "ssp", initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求ssp全屏视频广告错误60006 isBuff:" + isBuff, true);
        }
    }


    /**
     * Ignores an empty package name or null info.
     */
    public static void addInstallListener(String pkgName, AdInfoModel adInfo) {
        if (!TextUtils.isEmpty(pkgName) && adInfo != null) {
            // The map is created lazily on the first registration.
            if (installListeners == null) {
                installListeners = new WeakHashMap<>();
            }
            Log.d("UAD_LOG", "添加进SSP安装监听队列 " + pkgName);
            // One entry per package: a second ad for the same package replaces the first, and as a
            // WeakHashMap the entry can vanish once no strong reference to the key remains.
            installListeners.put(pkgName, adInfo);
        }
    }

    /**
     * Returns true only when this package had a registered ad, and reports the install for it.
     */
    public static boolean reportInstallEvent(String pkgName) {
        // An absent or empty map returns false without a lookup.
        if (installListeners != null && installListeners.size() != 0) {
            // Removing the entry means a package's install is reported at most once per
            // registration.
            AdInfoModel adInfo = installListeners.remove(pkgName);
            if (adInfo != null) {
                Log.d("UAD_LOG", "安装SSP广告事件上报 " + pkgName);
                AdEventReporter.reportInstalled(adInfo);
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing for a null ad; no no-show event is reported here.
     */
    public static void showFullScreenVideo(FullScreenVideoAd bdFullScreenVideoAd) {
        if (bdFullScreenVideoAd != null) {
            bdFullScreenVideoAd.show();
        }
    }

    /**
     * A null ad is ignored; otherwise the reward countdown is turned on before showing.
     */
    public static void showRewardVideo(RewardVideoAd mRewardVideoAd) {
        if (mRewardVideoAd != null) {
            mRewardVideoAd.setShowDialogOnSkip(false); // 跳过/完成视频时不显示安装确认弹窗
            mRewardVideoAd.setUseRewardCountdown(true);
            mRewardVideoAd.show();
        }
    }

    /**
     * Shows an interstitial loaded by loadInteractionAd on the given activity.
     */
    public static void showInterstitial(ExpressInterstitialAd expressInterstitialAd, AdInfoModel adInfo, Activity activity) {
        if (expressInterstitialAd != null) {
            // Nothing happens when the ad is not ready: it is not shown and no no-show event is
            // reported.
            if (expressInterstitialAd.isReady()) {
                BLogger.e("UAD_LOG", "unifiedInterstitialAD.isValid()", true);
                expressInterstitialAd.show(activity);//展示插屏
            }
        } else {
            // Only a missing ad object reports a no-show for the "ssp" source.
            AdEventReporter.reportNoShow(adInfo, "ssp");
        }
    }

}
