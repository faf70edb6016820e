/*
 * Loads vivo full-screen (interstitial), reward video and splash ads for a UnionAdSlot, wraps each
 * in the union SDK's ad object, and turns vivo callbacks into AdEventReporter or AdErrorReporter
 * events and calls on the caller's listeners. Each load method builds the vivo ad for the current
 * activity and stores it on the wrapper before starting the load, so callbacks can read it back.
 * On ready it fills an AdInfoModel; on failure it either hands control back to the AdStrategy or
 * passes the error to the listener. init sets the shared initialized flag that reward loads
 * require. The bidding methods send vivo win or loss notices priced from CPM values, and
 * addInstallListener records clicked app ads by package name.
 */
package com.lannevel.union.sdk.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.FullScreenVideoAdImpl;
import com.lannevel.union.sdk.ad.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.ad.UnionSplashAdImpl;
import com.lannevel.union.sdk.bidding.AdCacheUtils;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.report.AdErrorReporter;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.strategy.AdStrategy;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * vivo广告加载器
 */
public class VivoAdLoader {

    /**
     * Set to true only by the success callback of init and back to false by its failure callback.
     * loadRewardVideoAd refuses to run while it is false; the full-screen and splash loaders do
     * not read it.
     */
    private static boolean initialized = false;
    /**
     * Static, so one value is shared by every ad type and every load. Each onAdShow overwrites it,
     * and each onAdClose measures the exposure duration as the current time minus the most recent
     * show of any ad.
     */
    private static long lastShowTime = 0L;
    /**
     * 存放监听下载APP的队列
     */
    private static WeakHashMap<String, AdInfoModel> installListeners;

    /**
     * Reports the slot and builds a UnifiedVivoInterstitialAd whose listener fills the wrapper's
     * ad info on ready. It also counts display seconds to decide the reward flag at close and
     * triggers a waterfall preload after close. Success and failure reach the caller only through
     * listener. A null slot ends the call at once with code 60001.
     */
    public static void loadFullScreenVideoAd(UnionAdSlot slot,
                                             UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener,
                                             AdStrategy adStrategy,
                                             String origin,
                                             boolean isBuff) {
        // The listener receives the error before it is reported. Because slot is null on this
        // path, the slot-id argument below always resolves to 0.
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求vivo全屏插屏广告错误");
            }
            // When isBuff is true, errors go to AdErrorReporter; otherwise they go to
            // AdEventReporter. The same split recurs in every failure path except the splash
            // null-slot path.
            if (isBuff) {
                AdErrorReporter.reportErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "vv", 60001, "");
            } else {
                AdEventReporter.reportErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "vv", 60001, "");
            }
            BLogger.e("UAD_LOG", "请求vivo全屏插屏广告错误 60001", true);
            return;
        }
        // Runs before the vivo ad is built, with isBuff passed along, so the slot request is
        // recorded even when the load later fails.
        AdEventReporter.reportOrCacheSlot(slot, "vv", isBuff);
        FullScreenVideoAdImpl unionFullScreenVideoAd = new FullScreenVideoAdImpl(null, "vv");
        AdParams adParams = new AdParams.Builder(slot.getUnitId())
                .build();
        UnifiedVivoInterstitialAd unifiedVivoInterstitialAd = new UnifiedVivoInterstitialAd(
                UnionActivityUtils.getInstance().getCurrentActivity(),
                adParams,
                new UnifiedVivoInterstitialAdListener() {
                    // These three fields belong to this anonymous listener, so each load call gets
                    // its own copies. downloadReported limits the download-start report to one per
                    // load. downTime counts whole display seconds, and downloadTimer drives that
                    // count.
                    private boolean downloadReported = false;
                    private CountDownTimer downloadTimer;
                    private long downTime;

                    @Override
                    public void onAdReady() {
                        // getVivoAd() returns the interstitial because setVivoAd runs before
                        // loadVideoAd further down. Reordering those two calls would pass null
                        // here.
                        AdInfoModel adInfo = AdInfoModel.createFromVivoInterstitial(slot.getSlotId(), slot.getUnitId(), unionFullScreenVideoAd.getVivoAd(), true);
                        adInfo.setSource("vv");
                        adInfo.setOrigin(origin);
                        adInfo.setAppInfo(slot.getAppInfo());
                        adInfo.setWebInfo(slot.getWebInfo());
                        //vivo 金额
                        adInfo.setCpm(slot.getCpm());

                        // The remaining fields are copied from the slot. Load time is the time
                        // elapsed since slot.getStartFetchTime(), for example a start of 1000 ms
                        // earlier gives 1000.
                        adInfo.setValidTime(slot.getValid_time());

                        adInfo.setEcpmOriginal(slot.getWf_switch());//用做判断bidding  wf
                        adInfo.setWfSort(slot.getWf_sort());
                        adInfo.setAdLevel("1");
                        adInfo.setLoadTime(System.currentTimeMillis() - slot.getStartFetchTime());
                        adInfo.setSlotCount(slot.getReq_count());
                        adInfo.setAdSubType(slot.getRty_cn());
                        adInfo.setSkipped(slot.isIs_force());
                        unionFullScreenVideoAd.setAdInfo(adInfo);
                        AdEventReporter.reportFill(adInfo);
                        // Reset after the fill report, so reportShow and any later event built
                        // from this same object carry a load time of 0. Only the fill report
                        // carries the measured value.
                        adInfo.setLoadTime(0);
                        // The show report is sent only when isBuff is false. A buffered load stops
                        // after the fill report.
                        if (!isBuff) {
                            AdEventReporter.reportShow(adInfo);
                        }
                        if (listener != null) {
                            listener.onLoad(unionFullScreenVideoAd);
                        }
                        BLogger.d("UAD_LOG", "请求vivo全屏视频广告成功", !isBuff);
                        // The strategy is released only on success. The failure path below instead
                        // asks it to load again.
                        if (adStrategy != null) {
                            adStrategy.release();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        // The click is forwarded and reported on every call. For app ads, the
                        // download-start report and install registration happen only on the first
                        // click, because the flag returns early afterwards.
                        if (unionFullScreenVideoAd.getAdInteractionListener() != null) {
                            unionFullScreenVideoAd.getAdInteractionListener().onAdVideoBarClick();
                        }
                        AdEventReporter.reportClick(unionFullScreenVideoAd.getAdInfo());
                        if (unionFullScreenVideoAd.getAdInfo() != null) {
                            if (unionFullScreenVideoAd.getAdInfo().isApp()) {
                                if (downloadReported) return;
                                AdEventReporter.reportDownloadStart(unionFullScreenVideoAd.getAdInfo());
                                VivoAdLoader.addInstallListener(unionFullScreenVideoAd.getAdInfo().getPackageName(), unionFullScreenVideoAd.getAdInfo());
                                downloadReported = true;
                            }
                        }
                    }

                    @Override
                    public void onAdClose() {
                        // The reward flag and onAdClose are sent only when an interaction listener
                        // is set. The timer, exposure, close and preload steps run either way. Any
                        // exception, for example from a null ad info, silently ends the rest of
                        // the method.
                        try {
                            if (unionFullScreenVideoAd.getAdInteractionListener() != null) {
                                boolean isReward = false;
                                if (unionFullScreenVideoAd.getAdInfo() != null) {
                                    double tempTime;
                                    // The threshold is the video duration in milliseconds divided
                                    // by 1000, or 30 when no positive duration is known. For
                                    // example, a duration of 15000 gives 15, so at least 15
                                    // counted ticks grant the reward. With no ad info at all, the
                                    // reward is granted unconditionally.
                                    tempTime = unionFullScreenVideoAd.getAdInfo().getVideoDuration() > 0 ? unionFullScreenVideoAd.getAdInfo().getVideoDuration() / 1000 : 30;
                                    if (downTime >= tempTime) {
                                        isReward = true;
                                    }
                                } else {
                                    isReward = true;
                                }
                                BLogger.d("UAD_LOG", "isReward=" + isReward);
                                unionFullScreenVideoAd.getAdInteractionListener().onRewardVerify(isReward, 0, "");
                                unionFullScreenVideoAd.getAdInteractionListener().onAdClose();
                            }
                            // The timer is stopped and the counter reset, so a later show on the
                            // same listener starts counting from zero.
                            if (downloadTimer != null) {
                                downloadTimer.cancel();
                                downloadTimer = null;
                                downTime = 0;
                            }
                            // Exposure duration is measured from the shared lastShowTime, which
                            // the latest onAdShow of any ad type set.
                            AdEventReporter.reportExposure(unionFullScreenVideoAd.getAdInfo(), System.currentTimeMillis() - lastShowTime);
                            AdEventReporter.reportClose(unionFullScreenVideoAd.getAdInfo());
                            // A single id is chosen for the preload. If the ad's slot id equals
                            // the bidding, highest or other slot id from the ADX manager and its
                            // expire time is positive, the expire time value goes into the list.
                            // Otherwise the slot id itself goes in.
                            List<Long> slotIdList = new ArrayList<>();
                            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                            long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                            long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                            if ((biddingSlotId == unionFullScreenVideoAd.getAdInfo().getSlotId()
                                    || highestSlotId == unionFullScreenVideoAd.getAdInfo().getSlotId()
                                    || otherAdSlotId == unionFullScreenVideoAd.getAdInfo().getSlotId())
                                    && unionFullScreenVideoAd.getAdInfo().getExpireTime() > 0) {
                                slotIdList.add(unionFullScreenVideoAd.getAdInfo().getExpireTime());
                            } else {
                                slotIdList.add(unionFullScreenVideoAd.getAdInfo().getSlotId());
                            }
                            WaterfallAdManager.getInstance().preLoadWfVideoAd(0, slotIdList, true);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onAdShow() {
                        // The shared show timestamp is set before the impression is reported.
                        // onAdClose later reads it to compute exposure.
                        lastShowTime = System.currentTimeMillis();
                        AdEventReporter.reportImpress(unionFullScreenVideoAd.getAdInfo());
                        if (unionFullScreenVideoAd.getAdInteractionListener() != null) {
                            unionFullScreenVideoAd.getAdInteractionListener().onAdShow();
                        }

                        //展示时长计时，关闭时用于判断是否发放奖励
                        if (downloadTimer != null) {
                            downloadTimer.cancel();
                        }
                        // Integer.MAX_VALUE milliseconds with a 1000 ms interval makes the timer
                        // tick about once per second and, in practice, never finish. It runs until
                        // onAdClose cancels it, and each tick adds one to downTime.
                        downloadTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                downTime++;
                                BLogger.d("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        downloadTimer.start();
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        // The exception catch keeps the vivo callback from throwing, for example
                        // if the error object is null.
                        try {
                            BLogger.e("UAD_LOG", "请求vivo全屏视频广告失败 " + vivoAdError.getCode() + " : " + vivoAdError.getMsg() + " isBuff:" + isBuff, !isBuff);
                            if (isBuff) {
                                AdErrorReporter.reportError(slot, "vv", 60007, vivoAdError.getCode() + ":" + vivoAdError.getMsg());
                            } else {
                                AdEventReporter.reportError(slot, "vv", 60007, vivoAdError.getCode() + ":" + vivoAdError.getMsg());
                            }
                            // When a strategy exists and has not yet loaded, it gets another
                            // chance through loadAd("vv") and the listener hears nothing. The
                            // listener receives the vivo code and message only when there is no
                            // strategy or the strategy has already loaded.
                            if (adStrategy != null && !adStrategy.isLoaded()) {
                                adStrategy.loadAd("vv");
                            } else {
                                if (listener != null) {
                                    listener.onError(vivoAdError.getCode(), vivoAdError.getMsg());
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
        );
        // Of the media events, only completion is acted on. It notifies the interaction listener
        // and reports completion; the others are ignored.
        unifiedVivoInterstitialAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPlay() {
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoCompletion() {
                if (unionFullScreenVideoAd.getAdInteractionListener() != null) {
                    unionFullScreenVideoAd.getAdInteractionListener().onVideoComplete();
                }
                AdEventReporter.reportAdComplete(unionFullScreenVideoAd.getAdInfo());
            }

            @Override
            public void onVideoCached() {
            }

        });
        // The wrapper must hold the vivo ad before loading starts, because onAdReady builds the ad
        // info from getVivoAd().
        unionFullScreenVideoAd.setVivoAd(unifiedVivoInterstitialAd);
        unifiedVivoInterstitialAd.loadVideoAd();
    }

    /**
     * Works like loadFullScreenVideoAd but also requires a finished init. It skips the network
     * load for buffered requests whose unit is already cached, reads the bid price from vivo in
     * bidding mode, and takes the reward decision from vivo's onRewardVerify callback rather than
     * a local timer.
     */
    public static void loadRewardVideoAd(UnionAdSlot slot,
                                         UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                         AdStrategy adStrategy,
                                         String origin,
                                         boolean isBuff) {
        // The listener always gets 60006 here. The reported code distinguishes the two causes:
        // 60001 for a null slot after init, 60006 when init has not succeeded.
        if (slot == null || !initialized) {
            if (listener != null) {
                listener.onError(60006, "请求vivo激励视频广告错误");
            }

            if (isBuff) {
                AdErrorReporter.reportErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "vv", initialized ? 60001 : 60006, "");
            } else {
                AdEventReporter.reportErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "vv", initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求vivo激励视频广告错误60006", true);
            return;
        }
        slot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求vivo激励视频广告 unitId=" + slot.getUnitId(), !isBuff);
        // A buffered request whose unit is already in AdCacheUtils releases the strategy and
        // returns without loading, reporting or calling the listener.
        if (isBuff && AdCacheUtils.hasCachedUnit(slot.getUnitId())) {
            if (adStrategy != null) {
                adStrategy.release();
            }
            return;
        }

        AdParams adParams = new AdParams.Builder(slot.getUnitId())
                .build();
        AdEventReporter.reportOrCacheSlot(slot, "vv", isBuff);
        UnionRewardVideoAdImpl unionRewardVideoAd = new UnionRewardVideoAdImpl(null, "vv");
        // The ADX union id is read once per load. Every later ad-info lookup on this wrapper
        // passes it to getAdInfo.
        String thirdId = AdTool.getAdTool().getAdxManager().getAdUnionId();
        UnifiedVivoRewardVideoAd unifiedVivoRewardVideoAd = new UnifiedVivoRewardVideoAd(
                UnionActivityUtils.getInstance().getCurrentActivity(),
                adParams,
                new UnifiedVivoRewardVideoAdListener() {

                    @Override
                    public void onAdReady() {
                        AdInfoModel adInfo = AdInfoModel.createFromVivoReward(slot.getSlotId(), slot.getUnitId(), unionRewardVideoAd.getVivoAd());
                        adInfo.setSource("vv");
                        adInfo.setOrigin(origin);
                        adInfo.setAppInfo(slot.getAppInfo());
                        adInfo.setWebInfo(slot.getWebInfo());
                        //vivo 金额
                        try {
                            // When wf_switch is "2", the price comes from vivo: eCPM and level get
                            // the raw price, and cpm gets price divided by 100 to two decimals.
                            // For example, 1234 becomes "12.34". The comma replacement keeps a dot
                            // separator in locales that format decimals with a comma.
                            if ("2".equals(slot.getWf_switch())) {
                                adInfo.setEcpm(unionRewardVideoAd.getVivoAd().getPrice());
                                adInfo.setEcpmLevel(unionRewardVideoAd.getVivoAd().getPrice() + "");
                                adInfo.setCpm(String.format("%.2f", unionRewardVideoAd.getVivoAd().getPrice() / 100.0f).replace(",", "."));
                            } else {
                                adInfo.setCpm(slot.getCpm());
                            }

                        } catch (Exception e) {
                        }
                        adInfo.setEcpmOriginal(slot.getWf_switch());
                        adInfo.setWfSort(slot.getWf_sort());
                        adInfo.setValidTime(slot.getValid_time());
                        adInfo.setLoadTime(System.currentTimeMillis() - slot.getStartFetchTime());
                        adInfo.setSlotCount(slot.getReq_count());
                        adInfo.setAdSubType(slot.getRty_cn());
                        adInfo.setSkipped(slot.isIs_force());

                        unionRewardVideoAd.setAdInfo(adInfo);
                        AdEventReporter.reportFill(adInfo);
                        adInfo.setLoadTime(0);
                        if (!isBuff) {
                            AdEventReporter.reportShow(adInfo);
                        }
                        if (listener != null) {
                            listener.onLoad(unionRewardVideoAd);
                        }
                        BLogger.d("UAD_LOG", "请求vivo激励视频广告成功", !isBuff);
                        if (adStrategy != null) {
                            adStrategy.release();
                        }
                    }

                    // This per-load flag limits the download-start report and install registration
                    // to the first click on an app ad. Clicks themselves are still reported every
                    // time.
                    private boolean clickRewarded;

                    @Override
                    public void onAdClick() {
                        if (unionRewardVideoAd.getAdInteractionListener() != null) {
                            unionRewardVideoAd.getAdInteractionListener().onAdVideoBarClick();
                        }
                        AdEventReporter.reportClick(unionRewardVideoAd.getAdInfo(thirdId));
                        if (unionRewardVideoAd.getAdInfo(thirdId) != null) {
                            if (unionRewardVideoAd.getAdInfo(thirdId).isApp()) {
                                if (clickRewarded) return;
                                AdEventReporter.reportDownloadStart(unionRewardVideoAd.getAdInfo(thirdId));
                                VivoAdLoader.addInstallListener(unionRewardVideoAd.getAdInfo(thirdId).getPackageName(), unionRewardVideoAd.getAdInfo(thirdId));
                                clickRewarded = true;
                            }
                        }
                    }

                    @Override
                    public void onAdClose() {
                        // Close is forwarded before reporting. As in the full-screen flow, the
                        // preload uses the expire time value when the slot matches one of the
                        // three ADX slot ids and the expire time is positive. A thrown exception
                        // silently skips everything after the failing step.
                        try {
                            if (unionRewardVideoAd.getAdInteractionListener() != null) {
                                unionRewardVideoAd.getAdInteractionListener().onAdClose();
                            }
                            AdEventReporter.reportClose(unionRewardVideoAd.getAdInfo(thirdId));
                            AdEventReporter.reportExposure(unionRewardVideoAd.getAdInfo(thirdId), System.currentTimeMillis() - lastShowTime);

                            BLogger.d("UAD_LOG", "preLoadWfVideoAd slotId=" + slot.getSlotId());
                            List<Long> slotIdList = new ArrayList<>();
                            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                            long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                            long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                            if ((biddingSlotId == unionRewardVideoAd.getAdInfo(thirdId).getSlotId()
                                    || highestSlotId == unionRewardVideoAd.getAdInfo(thirdId).getSlotId()
                                    || otherAdSlotId == unionRewardVideoAd.getAdInfo(thirdId).getSlotId())
                                    && unionRewardVideoAd.getAdInfo(thirdId).getExpireTime() > 0) {
                                slotIdList.add(unionRewardVideoAd.getAdInfo(thirdId).getExpireTime());
                            } else {
                                slotIdList.add(unionRewardVideoAd.getAdInfo(thirdId).getSlotId());
                            }
                            WaterfallAdManager.getInstance().preLoadWfVideoAd(0, slotIdList, true);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onAdShow() {
                        // Sets the shared timestamp that onAdClose subtracts from the current time
                        // to compute exposure.
                        lastShowTime = System.currentTimeMillis();
                        AdEventReporter.reportImpress(unionRewardVideoAd.getAdInfo(thirdId));
                        if (unionRewardVideoAd.getAdInteractionListener() != null) {
                            unionRewardVideoAd.getAdInteractionListener().onAdShow();
                        }
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        // Unlike the full-screen failure handler, this one has no try block, and
                        // the code and message are joined with "-" rather than ":".
                        BLogger.e("UAD_LOG", "请求vivo激励视频广告失败 " + vivoAdError.getCode() + "-" + vivoAdError.getMsg(), !isBuff);
                        if (isBuff) {
                            AdErrorReporter.reportError(slot, "vv", 60007, vivoAdError.getCode() + "-" + vivoAdError.getMsg());
                        } else {
                            AdEventReporter.reportError(slot, "vv", 60007, vivoAdError.getCode() + "-" + vivoAdError.getMsg());
                        }

                        // The fallback order is the same as for full-screen ads: an unloaded
                        // strategy retries, and only otherwise does the listener receive the vivo
                        // error.
                        if (adStrategy != null && !adStrategy.isLoaded()) {
                            adStrategy.loadAd("vv");
                        } else {
                            if (listener != null) {
                                listener.onError(vivoAdError.getCode(), vivoAdError.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onRewardVerify() {
                        AdEventReporter.reportReward(unionRewardVideoAd.getAdInfo(thirdId));
                        if (unionRewardVideoAd.getAdInteractionListener() != null) {
                            unionRewardVideoAd.getAdInteractionListener().onRewardVerify(true, 3000, "");
                        }
                    }

                }
        );

        unifiedVivoRewardVideoAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoPlay() {
            }

            // Unlike the full-screen media listener, video errors are forwarded to the interaction
            // listener here.
            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                if (unionRewardVideoAd.getAdInteractionListener() != null) {
                    unionRewardVideoAd.getAdInteractionListener().onVideoError();
                }
            }

            @Override
            public void onVideoCompletion() {
                AdEventReporter.reportAdComplete(unionRewardVideoAd.getAdInfo(thirdId));

                if (unionRewardVideoAd.getAdInteractionListener() != null) {
                    unionRewardVideoAd.getAdInteractionListener().onVideoComplete();
                }
            }

            @Override
            public void onVideoCached() {

            }
        });

        // Must precede loadAd so that onAdReady and the bidding methods can reach the vivo ad
        // through getVivoAd().
        unionRewardVideoAd.setVivoAd(unifiedVivoRewardVideoAd);
        unifiedVivoRewardVideoAd.loadAd();

    }

    /**
     * Loads a vivo splash ad with the given fetch timeout. On ready, it stores the returned view
     * and priced ad info on the wrapper and passes the wrapper to the listener. It does not check
     * initialized or isBuff before loading, and it records the slot through reportRealSlot.
     */
    public static void loadSplashAd(UnionAdSlot slot,
                                    UnionSplashAd.UnionSplashAdListener listener,
                                    AdStrategy adStrategy,
                                    String origin,
                                    long timeoutCache,
                                    boolean isBuff) {
        // This null-slot path always reports through AdEventReporter with slot id 0, whatever
        // isBuff is.
        if (slot == null) {
            if (listener != null) {
                listener.onError(60001, "请求vivo开屏广告错误");
            }
            AdEventReporter.reportErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "vv", 60001, "");
            BLogger.e("UAD_LOG", "请求vivo开屏广告错误 60001", true);
            return;
        }
        AdEventReporter.reportRealSlot(slot, "vv");
        BLogger.d("UAD_LOG", "请求vivo开屏广告 unitId=" + slot.getUnitId() + " timeout=" + timeoutCache);
        UnionSplashAd unionSplashAd = new UnionSplashAdImpl(null, "vv");
        AdParams.Builder builder = new AdParams.Builder(slot.getUnitId());
        // The timeout is narrowed to int. Values above Integer.MAX_VALUE would wrap, so callers
        // are expected to pass a value in int range.
        builder.setSplashOrientation(1);
        builder.setFetchTimeout((int) timeoutCache);
        UnifiedVivoSplashAd unifiedVivoSplashAd = new UnifiedVivoSplashAd(UnionActivityUtils.getInstance().getCurrentActivity(),
                new UnifiedVivoSplashAdListener() {

                    @Override
                    public void onAdReady(@NonNull View view) {
                        // The view is stored before the ad info is built, so it is available by
                        // the time the listener's onLoad runs.
                        unionSplashAd.setVivoSplashAdView(view);
                        AdInfoModel adInfo = AdInfoModel.createFromVivoSplash(slot.getSlotId(), slot.getUnitId(), unionSplashAd.getVivoSplashAd());
                        adInfo.setOrigin(origin);
                        try {
                            // In bidding mode ("2"), eCPM comes from vivo's price and the level
                            // from its price level. cpm is the price divided by 100 to two
                            // decimals, so 500 gives "5.00". Any exception falls back to the slot
                            // cpm, so cpm is always set.
                            if ("2".equals(slot.getWf_switch())) {
                                adInfo.setEcpm(unionSplashAd.getVivoSplashAd().getPrice());
                                adInfo.setEcpmLevel(unionSplashAd.getVivoSplashAd().getPriceLevel());
                                adInfo.setCpm(String.format("%.2f", unionSplashAd.getVivoSplashAd().getPrice() / 100.0f).replace(",", "."));
                            } else {
                                adInfo.setCpm(slot.getCpm());
                            }
                        } catch (Exception e) {
                            adInfo.setCpm(slot.getCpm());
                        }
                        adInfo.setWfSort(slot.getWf_sort());
                        adInfo.setEcpmOriginal(slot.getWf_switch());
                        adInfo.setAppInfo(slot.getAppInfo());
                        adInfo.setWebInfo(slot.getWebInfo());
                        adInfo.setUnitId(slot.getUnitId());
                        adInfo.setValidTime(slot.getValid_time());
                        adInfo.setLoadTime(System.currentTimeMillis() - slot.getStartFetchTime());

                        unionSplashAd.setAdInfo(adInfo);
                        // As in the other loaders, only the fill report carries the measured load
                        // time before it is reset to 0. Unlike them, no show report is sent here
                        // and the strategy is not released on success.
                        AdEventReporter.reportFill(adInfo);
                        adInfo.setLoadTime(0);

                        if (listener != null) {
                            listener.onLoad(unionSplashAd);
                        }
                        BLogger.d("UAD_LOG", "2".equals(adInfo.getEcpmOriginal()) ? "请求VV bidding开屏广告成功 cpm=" + adInfo.getCpm() : "请求VV开屏广告成功 cpm=" + adInfo.getCpm());
                    }

                    @Override
                    public void onAdFailed(@NonNull VivoAdError vivoAdError) {
                        // Failure reporting follows isBuff, but the log line is always printed.
                        // The listener's message gets a prefix added, unlike the other loaders,
                        // which pass the vivo message unchanged.
                        if (isBuff) {
                            AdErrorReporter.reportError(slot, "vv", 60007, vivoAdError.getCode() + ":" + vivoAdError.getMsg());
                        } else {
                            AdEventReporter.reportError(slot, "vv", 60007, vivoAdError.getCode() + ":" + vivoAdError.getMsg());
                        }
                        BLogger.e("UAD_LOG", "请求VV开屏广告失败 " + vivoAdError.getCode() + " : " + vivoAdError.getMsg(), true);
                        if (adStrategy != null && !adStrategy.isLoaded()) {
                            adStrategy.loadAd("vv");
                        } else {
                            if (listener != null) {
                                listener.onError(vivoAdError.getCode(), "请求VV开屏广告失败 " + vivoAdError.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onAdShow() {
                        // The interaction listener gets null in place of a view. The impression is
                        // reported after forwarding.
                        if (unionSplashAd.getInteractionListener() != null) {
                            unionSplashAd.getInteractionListener().onAdShow(null);
                        }
                        AdEventReporter.reportImpress(unionSplashAd.getAdInfo());
                    }

                    @Override
                    public void onAdSkip() {
                        AdEventReporter.reportSkip(unionSplashAd.getAdInfo());
                        if (unionSplashAd.getInteractionListener() != null) {
                            unionSplashAd.getInteractionListener().onAdSkip();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        AdEventReporter.reportTimeover(unionSplashAd.getAdInfo());
                        if (unionSplashAd.getInteractionListener() != null) {
                            unionSplashAd.getInteractionListener().onAdTimeOver();
                        }
                    }

                    // Limits the download-start report for app ads to the first click in this
                    // load. Install registration here goes through GdtAdLoader.addInstallListener
                    // instead of this class's map.
                    private boolean clickRewarded;

                    @Override
                    public void onAdClick() {
                        if (unionSplashAd.getInteractionListener() != null) {
                            unionSplashAd.getInteractionListener().onAdClick(null);
                        }
                        AdEventReporter.reportClick(unionSplashAd.getAdInfo());

                        if (unionSplashAd.getAdInfo() != null) {
                            if (unionSplashAd.getAdInfo().isApp()) {
                                if (clickRewarded) return;
                                AdEventReporter.reportDownloadStart(unionSplashAd.getAdInfo());
                                GdtAdLoader.addInstallListener(unionSplashAd.getAdInfo().getPackageName(), unionSplashAd.getAdInfo());
                                clickRewarded = true;
                            }
                        }
                    }
                }, builder.build());
        // Stores the vivo splash ad before loading, so onAdReady and the bidding methods can use
        // getVivoSplashAd().
        unionSplashAd.setVivoSplashAd(unifiedVivoSplashAd);
        unifiedVivoSplashAd.loadAd();
    }

    /**
     * Sends a vivo win notice for the winning ad and records the comparison. There are two cases.
     * Reward path: winAd is a reward ad and otherAd is null or also a reward ad. Splash path: both
     * are splash ads. Every other combination returns without action. Exceptions are reported as
     * third-party bidding errors instead of being thrown.
     */
    public static void reportBiddingWin(long slotId, Object winAd, Object otherAd) {
        try {
            // This condition is true unless winAd is a reward ad and otherAd is absent or a reward
            // ad. Inside it, only the splash-versus-splash case does any work.
            if (!(winAd instanceof UnionRewardVideoAd) || (otherAd != null && !(otherAd instanceof UnionRewardVideoAd))) {
                if ((winAd instanceof UnionSplashAd) && (otherAd instanceof UnionSplashAd)) {
                    if (winAd != null) {
                        if (((UnionSplashAd) winAd).getAdInfo() != null) {
                            BLogger.d("UAD_BIDDING_LOG", "开屏VV sendWinNotification setBidEcpm=" + ((UnionSplashAd) winAd).getAdInfo().getEcpm(), true);
                            ((UnionSplashAd) winAd).getVivoSplashAd().sendWinNotification(0);
                            AdEventReporter.reportCompareCpm("vv", slotId, ((UnionSplashAd) winAd).getAdInfo(), otherAd, "third_bidding_win");
                        }
                    }
                    return;
                }
                return;
            }

            // Reached only when winAd is a UnionRewardVideoAd, so the casts below hold. A missing
            // ad info skips the notice silently.
            String thirdId = AdTool.getAdTool().getAdxManager().getAdUnionId();

            if (winAd != null) {
                if (((UnionRewardVideoAd) winAd).getAdInfo(thirdId) != null) {
                    BLogger.d("UAD_BIDDING_LOG", "VV sendWinNotification setBidEcpm=" + ((UnionRewardVideoAd) winAd).getAdInfo(thirdId).getEcpm(), true);
                    ((UnionRewardVideoAdImpl) winAd).getVivoAd().sendWinNotification(0);
                    AdEventReporter.reportCompareCpm("vv", slotId, ((UnionRewardVideoAd) winAd).getAdInfo(thirdId), otherAd, "third_bidding_win");
                }
            }
        } catch (Exception e) {
            AdEventReporter.reportThirdBiddingError("vv", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Sends a vivo loss notice to otherAd, priced in hundredths of the winning CPM. For splash,
     * the price is the winner's cpm, or the slot's average CPM when winAd is not a splash ad, and
     * the notice carries code 10001. For reward ads with a winner, the price is the winner's cpm
     * and the code is 1. With no winner, it falls back to the average CPM with code 10001. Cast
     * and parse failures land in the catch, which logs and reports them.
     */
    public static void reportBiddingLoss(long slotId, Object winAd, Object otherAd, int winBidder) {
        try {
            String thirdId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            // The splash branch is taken only when neither ad is a reward ad and at least one is a
            // splash ad. Anything else that is not a reward ad returns with no report.
            if (!(winAd instanceof UnionRewardVideoAd) && !(otherAd instanceof UnionRewardVideoAd)) {
                if ((winAd instanceof UnionSplashAd) || ((otherAd instanceof UnionSplashAd))) {
                    // For example, a winning splash cpm of "5.5" gives 550. The int cast below
                    // drops any fraction. If otherAd is not a splash ad, the cast for the notice
                    // throws and the catch reports it.
                    double reportPrice = winAd instanceof UnionSplashAd
                            ? Double.parseDouble(((UnionSplashAd) winAd).getAdInfo().getCpm()) * 100
                            : AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                    BLogger.d("UAD_BIDDING_LOG", "开屏VV sendLossNotification reportPrice=" + reportPrice, true);
                    ((UnionSplashAd) otherAd).getVivoSplashAd().sendLossNotification(10001, (int) reportPrice);
                } else {
                    return;
                }
            } else {

                // This reward branch is entered when either ad is a reward ad. A winning ad with
                // ad info sends the notice, records the comparison and returns, so the shared
                // report at the end is not repeated.
                if (winAd != null) {
                    if (((UnionRewardVideoAd) winAd).getAdInfo(thirdId) != null) {
                        double results = 0;
                        int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winAd).getAdInfo(thirdId).getSlotId());
                        String adCpm;
                        // A cpm of exactly "1" is replaced by the slot's lowest CPM from the ADX
                        // manager before scaling. For example, a lowest CPM of 3 gives 300, while
                        // a cpm of "4.5" gives 450.
                        if ("1".equals(((UnionRewardVideoAd) winAd).getAdInfo(thirdId).getCpm())) {
                            adCpm = lowestCpm + "";
                        } else {
                            adCpm = ((UnionRewardVideoAd) winAd).getAdInfo(thirdId).getCpm();
                        }
                        double bidEcpm = Double.parseDouble(adCpm) * 100;
                        results = bidEcpm;
                        BLogger.d("UAD_BIDDING_LOG", "VV sendLossNotification reportPrice=" + results, true);
                        ((UnionRewardVideoAdImpl) otherAd).getVivoAd().sendLossNotification(1, (int) results);
                        AdEventReporter.reportCompareCpm("vv", slotId, ((UnionRewardVideoAd) winAd).getAdInfo(thirdId), (UnionRewardVideoAd) otherAd, "third_bidding_loss");
                        return;
                    }
                }
                // A non-null winner that lacks ad info, or a missing otherAd, ends here without
                // any notice.
                if (winAd != null || otherAd == null) {
                    return;
                }

                // With no winner, the price is the slot's average CPM times 100, truncated. For
                // example, 8.5 gives 850.
                double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                BLogger.d("UAD_BIDDING_LOG", "VV sendLossNotification avgCpm=" + avgCpm + " win_bidder=onLine", true);
                ((UnionRewardVideoAdImpl) otherAd).getVivoAd().sendLossNotification(10001, (int) (avgCpm * 100));
            }
            // Reached after the splash notice or the no-winner reward notice. It records the loss
            // with no winning ad info.
            AdEventReporter.reportCompareCpm("vv", slotId, null, otherAd, "third_bidding_loss");
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportThirdBiddingError("vv", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * Does nothing when the ad is null. Otherwise the vivo interstitial is shown on the given
     * activity.
     */
    public static void showInterstitialAd(UnifiedVivoInterstitialAd interstitialAd, Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.showVideoAd(activity);
        }
    }


    /**
     * Does nothing when the ad is null. Otherwise the vivo reward video is shown on the given
     * activity.
     */
    public static void showRewardVideoAd(UnifiedVivoRewardVideoAd rewardVideoAd, Activity activity) {
        if (rewardVideoAd != null) {
            rewardVideoAd.showAd(activity);
        }
    }

    /**
     * Starts the vivo SDK once per process with the given media id and debug flag. An empty id, or
     * a flag already set by a finished success, returns at once. Because the flag changes only
     * inside the callback, a second call made before that callback arrives still passes the guard.
     */
    public static void init(Application application, String idString, boolean debug) {
        if (TextUtils.isEmpty(idString) || initialized) {
            return;
        }
        try {
            // 初始化配置
            VAdConfig config = new VAdConfig.Builder()
                    .setMediaId(idString) // 传开发者自己申请的媒体id
                    .setDebug(debug) // 是否开启debug
                    .build();
            // The callback methods report the result as "vv" with status 1 or 0. On failure, the
            // detail is "code:message", or an empty string when the message is null.
            VivoAdManager.getInstance().init(application, config, new VInitCallback() {
                public void suceess() {
                    initialized = true;
                    AdEventReporter.reportInit("vv",1,"");
                    BLogger.d("UAD_LOG", "Vivo SDK初始化成功", true);
                }

                public void failed(@NonNull VivoAdError error) {
                    initialized = false;
                    AdEventReporter.reportInit("vv",0,(error.getMsg() == null ? "" : error.getCode() + ":" + error.getMsg()));
                    BLogger.d("UAD_LOG", "Vivo SDK初始化失败：" + error.toString(), true);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building the config or starting init are only logged, so
            // initialized stays false and reward loads keep failing with 60006.
            BLogger.e("UAD_LOG", "VivoSDK初始化失败", true);
            e.printStackTrace();
        }
    }

    /**
     * 添加进Vivo安装监听队列
     *
     * @param packageName           包名
     * @param unionSplashAdInfoModel 广告数据模型
     */
    public static void addInstallListener(String packageName, AdInfoModel unionSplashAdInfoModel) {
        // An empty package name or a null model is ignored. The map is created on the first valid
        // call, and a later call for the same package replaces the stored model.
        if (TextUtils.isEmpty(packageName) || unionSplashAdInfoModel == null) {
            return;
        }
        if (installListeners == null) {
            installListeners = new WeakHashMap<>();
        }
        BLogger.d("UAD_LOG", "添加进Vivo安装监听队列 " + packageName);
        installListeners.put(packageName, unionSplashAdInfoModel);
    }
}
