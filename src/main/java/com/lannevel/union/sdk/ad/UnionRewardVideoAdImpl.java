/*
 * Wraps one loaded reward-video ad from any of several ad network SDKs behind the
 * UnionRewardVideoAd interface. A constructor or setter stores that network's ad object together
 * with an AdInfoModel, stamps createTime and fixes adSource, and adSource alone decides which
 * branch showRewardVideoAd takes. At show time, on the main thread, the matching bind method
 * attaches a network listener; it reports events through AdEventReporter, forwards them to the
 * caller's UnionRewardAdInteractionListener and, on close, asks WaterfallAdManager to preload a
 * replacement. Set the interaction listener before calling showRewardVideoAd, because each bind
 * method captures the listener passed to it. Price, id, source and close answers also depend on
 * flags read from AdTool's ADX manager.
 */
package com.lannevel.union.sdk.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdListener;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.DeviceUtil;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.BaiduAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsAdHelper;
import com.lannevel.union.sdk.adapter.MintegralAdHelper;
import com.lannevel.union.sdk.adapter.OppoRewardVideoUtil;
import com.lannevel.union.sdk.adapter.PddRewardVideoBridge;
import com.lannevel.union.sdk.adapter.SigmobAdapter;
import com.lannevel.union.sdk.adapter.TGSDKHelper;
import com.lannevel.union.sdk.adapter.TouTiaoAdLoader;
import com.lannevel.union.sdk.hook.HookGuard;
import com.lannevel.union.sdk.adapter.VivoAdLoader;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.valdanor.amiibo.rewardvideo.RewardVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnionRewardVideoAdImpl implements UnionRewardVideoAd {
    /**
     * Every show is posted through this handler, so showRewardVideoAd may be called from any
     * thread and the SDK show calls still run on the main looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private TTRewardVideoAd ttAd;
    private KsRewardVideoAd ksAd;
    private RewardVideoAd baiduAd;
    private RewardVideoAD gdtAd;
    private AdInfoModel adInfo;
    private LiquidRewardVideoAd adxAd;
    private UnionRewardAdInteractionListener adInteractionListener;
    private UnifiedVivoRewardVideoAd vivoAd;
    private com.heytap.msp.mobad.api.ad.RewardVideoAd opAd;
    private RewardAd huaweiAd;
    private RewardVideo pddAd;
    private MBRewardVideoHandler mtgHandler;
    private MBBidRewardVideoHandler mtgBidHandler;
    private BidResponsed bidResponsed;
    /**
     * Creation time in epoch milliseconds; isValid compares it with the validity window and
     * getCacheTime turns the elapsed time into seconds.
     */
    private long createTime = 0L;
    /**
     * Chooses the show branch. Constructors set "tt", "ks", "adx" or "mtg" directly; the others
     * take the string from the caller, and the matching is case-insensitive.
     */
    private String adSource;
    /**
     * Set when a show callback fires and subtracted from the clock for exposure and reward
     * durations. The ADX and RewardAd listeners never set it, so it stays 0 on those paths.
     */
    private long playStartTime = 0;
    private WindRewardAdRequest sigmobRequest;
    private WindRewardedVideoAd sigmobAd;

    public UnionRewardVideoAdImpl(TTRewardVideoAd ttAd, AdInfoModel adInfo) {
        this.createTime = System.currentTimeMillis();
        this.adSource = "tt";
        this.ttAd = ttAd;
        this.adInfo = adInfo;
    }

    public UnionRewardVideoAdImpl(KsRewardVideoAd ksAd, AdInfoModel adInfo) {
        this.createTime = System.currentTimeMillis();
        this.adSource = "ks";
        this.ksAd = ksAd;
        this.adInfo = adInfo;
    }

    public UnionRewardVideoAdImpl(LiquidRewardVideoAd liquidRewardVideoAd, AdInfoModel adInfoModel) {
        this.createTime = System.currentTimeMillis();
        this.adSource = "adx";
        this.adxAd = liquidRewardVideoAd;
        this.adInfo = adInfoModel;
    }

    /**
     * Delegates to the generic constructor and then keeps the RewardAd. showRewardVideoAd shows it
     * only when the supplied adSource is "hw".
     */
    public UnionRewardVideoAdImpl(RewardAd huaweiAd, AdInfoModel adInfoModel, String adSource) {
        this(adInfoModel, adSource);
        this.huaweiAd = huaweiAd;
    }

    /**
     * Used for networks whose ad object arrives later through a setter (setGdtAd, setOpAd,
     * setPddAd, setBaiduAd, setVivoAd); until that setter runs, the matching show branch is
     * skipped or gets a null ad.
     */
    public UnionRewardVideoAdImpl(AdInfoModel adInfoModel, String adSource) {
        this.createTime = System.currentTimeMillis();
        this.adSource = adSource;
        this.adInfo = adInfoModel;
    }

    /**
     * Bidding variant: mtgHandler stays null, so isValid checks isBidReady and the show branch
     * calls showBidRewardVideo.
     */
    public UnionRewardVideoAdImpl(MBBidRewardVideoHandler handler, BidResponsed bidReponsed, AdInfoModel adInfoModel) {
        this.createTime = System.currentTimeMillis();
        this.adSource = "mtg";
        this.mtgBidHandler = handler;
        this.bidResponsed = bidReponsed;
        this.adInfo = adInfoModel;
    }

    public UnionRewardVideoAdImpl(MBRewardVideoHandler mBRewardVideoHandler, AdInfoModel adInfoModel) {
        this.createTime = System.currentTimeMillis();
        this.adSource = "mtg";
        this.mtgHandler = mBRewardVideoHandler;
        this.adInfo = adInfoModel;
    }

    /**
     * No AdInfoModel is stored here, so adInfo stays null unless setAdInfo is called. Until then
     * getCpm yields "0" when prices are shown, isValid uses the 10-minute default and reports
     * receive null.
     */
    public UnionRewardVideoAdImpl(WindRewardedVideoAd windRewardedVideoAd, WindRewardAdRequest windRewardAdRequest, String adSource) {
        this.createTime = System.currentTimeMillis();
        this.sigmobAd = windRewardedVideoAd;
        this.sigmobRequest = windRewardAdRequest;
        this.adSource = adSource;
    }

    /**
     * Attaches the interaction listener and, for download ads, a download listener to the ad. It
     * is called right before the ad's own show call, so no callback is missed. A null ad makes it
     * do nothing.
     */
    private void bindTtAd(com.bytedance.sdk.openadsdk.TTRewardVideoAd tTRewardVideoAd, UnionRewardAdInteractionListener adInteractionListener) {
        if (tTRewardVideoAd == null) {
            return;
        }
        tTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                AdEventReporter.reportImpress(adInfo);
                if (adInfo != null) {
                    AdTool.getAdTool().getAdxRewardManager().reportAdImpress(adInfo.getCpm(), adInfo.getUnitId(), adInfo.getSource(), adInfo.getAdLevel(), adInfo.isApp());
                }
                playStartTime = System.currentTimeMillis();
                if (adInteractionListener != null) {
                    adInteractionListener.onAdShow();
                }
                SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
                if (adInfo != null) {
                    HookGuard.init(adInfo.getPackageName());
                }
            }

            @Override
            public void onAdVideoBarClick() {
                AdEventReporter.reportClick(adInfo);
                if (adInteractionListener != null) {
                    adInteractionListener.onAdVideoBarClick();
                }
            }

            @Override
            public void onAdClose() {
                AdEventReporter.reportClose(adInfo);
                AdEventReporter.reportExposure(adInfo, System.currentTimeMillis() - playStartTime);
                if (adInteractionListener != null) {
                    adInteractionListener.onAdClose();
                }
                if (adInfo != null) {
                    List<Long> ids = new ArrayList<>();
                    long wfId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                    long hwfId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                    long otherwfId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                    // waterfall slots preload the replacement id when one is set, others their own slot
                    long preLoadId =
                            wfId == adInfo.getSlotId() || hwfId == adInfo.getSlotId() || otherwfId == adInfo.getSlotId() ?
                                    (adInfo.getExpireTime() > 0 ? adInfo.getExpireTime() : adInfo.getSlotId()) :
                                    adInfo.getSlotId();
                    ids.add(preLoadId);
                    WaterfallAdManager.getInstance().preLoadWfVideoAd(0, ids, true);
                }
                SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
            }

            @Override
            public void onVideoComplete() {
                AdEventReporter.reportAdComplete(adInfo);
                if (adInteractionListener != null) {
                    adInteractionListener.onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                if (adInteractionListener != null) {
                    adInteractionListener.onVideoError();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                AdEventReporter.reportOldReward(adInfo, System.currentTimeMillis() - playStartTime, rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                if (rewardType == 0) {
                    AdEventReporter.reportRewardDetail(adInfo, System.currentTimeMillis() - playStartTime, isRewardValid, rewardType, extraInfo);
                    if (adInteractionListener != null) {
                        adInteractionListener.onRewardVerify(isRewardValid, 3000, "");
                    }
                } else {
                    AdEventReporter.reportRewardAdvanced(adInfo, System.currentTimeMillis() - playStartTime, isRewardValid, rewardType, extraInfo);
                }
            }

            @Override
            public void onSkippedVideo() {
                AdEventReporter.reportSkip(adInfo);
                if (adInteractionListener != null) {
                    adInteractionListener.onSkippedVideo();
                }
            }
        });

        // interaction type 4: app download ad
        if (tTRewardVideoAd.getInteractionType() == 4) {
            tTRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                private boolean isDownloadActiveReported = false;
                private boolean isFinished = false;

                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!isDownloadActiveReported) {
                        Log.d("UAD_LOG", "头条激励视频广告下载开始");
                        AdEventReporter.reportDownloadStart(adInfo);
                        isDownloadActiveReported = true;
                    }
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes,
                                             String fileName, String appName) {
                    Log.d("UAD_LOG", "头条激励视频广告下载出错");
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes,
                                             String fileName, String appName) {

                }

                @Override
                public void onDownloadFinished(long totalBytes,
                                               String fileName, String appName) {
                    if (!isFinished) {
                        Log.d("UAD_LOG", "头条激励视频广告下载完成");
                        AdEventReporter.reportInstallStart(adInfo);
                        if (adInfo != null) {
                            String apkId = adInfo.getPackageName();
                            Log.d("UAD_LOG", "准备安装头条激励视频广告 " + apkId);
                            TouTiaoAdLoader.addBiddingAd(apkId, adInfo);
                        }
                        isFinished = true;
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                }
            });
        }
    }


    /**
     * There is no null check here; the show branch only calls this when adxAd is non-null. Unlike
     * the other bind methods, nothing is sent to AdEventReporter and playStartTime is not touched,
     * so only the caller's listener and the preload see these events.
     */
    private void bindAdxAd(LiquidRewardVideoAd adxAd, UnionRewardAdInteractionListener adInteractionListener) {
        adxAd.setInteractionListener(new LiquidRewardVideoAd.InteractionListener() {

            @Override
            public void onAdClick(int interactionType) {
                if (adInteractionListener != null) {
                    adInteractionListener.onAdVideoBarClick();
                }
            }

            @Override
            public void onAdClose() {
                if (adInteractionListener != null) {
                    adInteractionListener.onAdClose();
                }
                if (adInfo != null) {
                    List<Long> ids = new ArrayList<>();
                    long wfId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                    long hwfId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                    long otherwfId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                    long preLoadId =
                            wfId == adInfo.getSlotId() || hwfId == adInfo.getSlotId() || otherwfId == adInfo.getSlotId() ?
                                    (adInfo.getExpireTime() > 0 ? adInfo.getExpireTime() : adInfo.getSlotId()) :
                                    adInfo.getSlotId();
                    ids.add(preLoadId);
                    WaterfallAdManager.getInstance().preLoadWfVideoAd(0, ids, true);
                }
            }

            @Override
            public void onAdShow() {
                if (adInteractionListener != null) {
                    adInteractionListener.onAdShow();
                }
            }

            @Override
            public void onRewardVerify() {
                if (adInteractionListener != null) {
                    adInteractionListener.onRewardVerify(true, 0, "");
                }
            }

            @Override
            public void onVideoComplete() {
                if (adInteractionListener != null) {
                    adInteractionListener.onVideoComplete();
                }
            }
        });
    }

    /**
     * Attaches the listener only when the ad is non-null. Closing preloads the ad's own slot
     * directly, without the waterfall substitution the other close handlers use.
     */
    private void bindHuaweiAd(RewardAd ad, UnionRewardAdInteractionListener adInteractionListener) {
        if (ad != null) {
            ad.setRewardAdListener(new RewardAdListener() {
                @Override
                public void onRewardAdOpened() {
                    AdEventReporter.reportImpress(adInfo);
                    if (adInteractionListener != null) {
                        adInteractionListener.onAdShow();
                    }
                }

                @Override
                public void onRewarded() {
                    AdEventReporter.reportReward(adInfo);
                    if (adInteractionListener != null) {
                        adInteractionListener.onRewardVerify(true, 0, "");
                    }
                }

                @Override
                public void onRewardAdCompleted() {
                    AdEventReporter.reportAdComplete(adInfo);
                    if (adInteractionListener != null) {
                        adInteractionListener.onVideoComplete();
                    }
                }

                @Override
                public void onRewardAdClosed() {
                    AdEventReporter.reportClose(adInfo);
                    if (adInteractionListener != null) {
                        adInteractionListener.onAdClose();
                    }
                    if (adInfo != null) {
                        WaterfallAdManager.getInstance().preLoadWfVideoAd(0, Collections.singletonList(adInfo.getSlotId()), true);
                    }
                }
            });
        }
    }

    /**
     * The listener is attached only when the ad reports itself enabled. Otherwise only an error is
     * logged, and the show branch still calls showRewardVideoAd without any listener attached.
     */
    private void bindKsAd(KsRewardVideoAd ksAd, UnionRewardAdInteractionListener adInteractionListener) {
        if (ksAd != null && ksAd.isAdEnable()) {
            ksAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                private boolean isClickReported = false;

                @Override
                public void onPageDismiss() {
                    AdEventReporter.reportClose(adInfo);
                    AdEventReporter.reportExposure(adInfo, System.currentTimeMillis() - playStartTime);
                    if (adInteractionListener != null) {
                        adInteractionListener.onAdClose();
                    }
                    if (adInfo != null) {
                        List<Long> ids = new ArrayList<>();
                        long wfId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                        long hwfId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                        long otherwfId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                        long preLoadId =
                                wfId == adInfo.getSlotId() || hwfId == adInfo.getSlotId() || otherwfId == adInfo.getSlotId() ?
                                        (adInfo.getExpireTime() > 0 ? adInfo.getExpireTime() : adInfo.getSlotId()) :
                                        adInfo.getSlotId();
                        ids.add(preLoadId);
                        WaterfallAdManager.getInstance().preLoadWfVideoAd(0, ids, true);
                    }
                    SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();

                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    if (adInteractionListener != null) {
                        adInteractionListener.onVideoError();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    AdEventReporter.reportAdComplete(adInfo);
                    if (adInteractionListener != null) {
                        adInteractionListener.onVideoComplete();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    AdEventReporter.reportImpress(adInfo);
                    if (adInfo != null) {
                        AdTool.getAdTool().getAdxRewardManager().reportAdImpress(adInfo.getCpm(), adInfo.getUnitId(), adInfo.getSource(), adInfo.getAdLevel(), adInfo.isApp());
                    }
                    playStartTime = System.currentTimeMillis();
                    if (adInteractionListener != null) {
                        adInteractionListener.onAdShow();
                    }
                    SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
                    if (adInfo != null) {
                        HookGuard.init(adInfo.getPackageName());
                    }
                }

                @Override
                public void onAdClicked() {
                    AdEventReporter.reportClick(adInfo);
                    if (adInteractionListener != null) {
                        adInteractionListener.onAdVideoBarClick();
                    }
                    if (adInfo.isApp()) {
                        if (!isClickReported) {
                            AdEventReporter.reportDownloadStart(adInfo);
                            KsAdHelper.addInstallListener(adInfo.getPackageName(), adInfo);
                            isClickReported = true;
                        }
                    }
                }

                @Override
                public void onRewardVerify() {
                    AdEventReporter.reportReward(adInfo);
                    if (adInteractionListener != null) {
                        adInteractionListener.onRewardVerify(true, 0, "");
                    }
                }

                @Override
                public void onRewardStepVerify(int taskType, int currentTaskStatus) {
                }

                @Override
                public void onExtraRewardVerify(int rewardType) {
                }

                @Override
                public void onVideoSkipToEnd(long playDuration) {
                    Log.d("UAD", "onVideoSkipToEnd:" + playDuration);
                }
            });
        } else {
            Log.e("UAD_LOG", "暂⽆可⽤激励视频⼴告，请等待缓存加载或者重新刷新");
        }
    }


    @Override
    public String getId() {
        String id = "";
        if ("adx".equalsIgnoreCase(adSource) && adxAd != null) {
            id = adxAd.getId();
        } else if (adInfo != null) {
            id = adInfo.getUnitId();
        }
        return AdTool.getAdTool().getAdxManager().isCloseCallBack() ? DeviceUtil.getUUID() : id;
    }

    @Override
    public String source() {
        return AdTool.getAdTool().getAdxManager().isCloseCallBack() ? "ad" : adInfo != null ? adInfo.getSource() : null;
    }

    @Override
    public String getCpm() {
        String price = adInfo != null ? adInfo.getCpm() : "0";
        if (adInfo != null && ("adx".equals(adInfo.getSource()) || "ctest".equals(adInfo.getSource()))) {
            price = adInfo.getCpmSource();
        }
        try {
            boolean isUseSX = false;
            // modes "2" and "0" scale the cpm by the ecpmsx factor, other modes use the configured ecpm
            if ("2".equals(adInfo.getEcpmOriginal()) || "0".equals(adInfo.getEcpmOriginal())) {
                double ecpmsx = AdTool.getAdTool().getAdxManager().getEcpmsx(adInfo.getSlotId(), adInfo.getUnitId());
                if (ecpmsx > 0D && ecpmsx < 1D) {
                    price = String.format("%.2f", ((float) (Double.parseDouble(adInfo.getCpm()) * ecpmsx)));
                    isUseSX = true;
                }
            } else {
                String s = AdTool.getAdTool().getAdxManager().getEcpm(adInfo.getSlotId(), adInfo.getUnitId());
                if (!TextUtils.isEmpty(s)) {
                    isUseSX = true;
                    price = s;
                }
            }
            if (!isUseSX) {
                price = adInfo.getCpm();
            }

        } catch (Exception ignored) {
        }
        return AdTool.getAdTool().getAdxManager().isShowBack() ? price : "";
    }

    @Override
    public boolean isClose() {
        return AdTool.getAdTool().getAdxManager().isCloseCallBack() ? false : (adInfo != null && "1".equals(adInfo.getAdLevel()));
    }

    @Override
    public int getProType() {
        // -1 marks a missing model.
        return adInfo != null ? adInfo.getProType() : -1;
    }

    @Override
    public boolean isValid() {
        long validTime = adInfo != null && adInfo.getValidTime() > 0 ? adInfo.getValidTime() : 10 * 60 * 1000L;
        if (System.currentTimeMillis() - createTime >= validTime) {
            return false;
        }

        if ("op".equals(adSource) && opAd != null) {
            return opAd.isReady();
        }

        if ("gdt".equals(adSource) && gdtAd != null) {
            return gdtAd.isValid();
        }
        if ("mtg".equals(adSource)) {
            if (mtgHandler != null) {
                return mtgHandler.isReady();
            } else if (mtgBidHandler != null) {
                return mtgBidHandler.isBidReady();
            }
        }
        return true;
    }

    @Override
    public String getCacheTime() {
        // Whole seconds since creation, truncated; 61500 ms gives "61".
        return "" + (System.currentTimeMillis() - createTime) / 1000;
    }

    @Override
    public String getWfSort() {
        return adInfo == null ? "" : adInfo.getWfSort();
    }

    @Override
    public void setUnionRewardAdInteractionListener(UnionRewardAdInteractionListener adInteractionListener) {
        this.adInteractionListener = adInteractionListener;
    }

    @Override
    public void showRewardVideoAd(android.app.Activity activity) {
        Log.d("UAD_LOG", "showRewardVideoAd this.adSource " + this.adSource);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean needSkip = false;
                if (adInfo != null) {
                    adInfo.setBidPrice(getCacheTime());
                    needSkip = adInfo.isSkipped();
                }
                UnionRewardAdCountUtils.addRewardAdCount();
                if (("adx".equalsIgnoreCase(UnionRewardVideoAdImpl.this.adSource) || "ctest".equalsIgnoreCase(UnionRewardVideoAdImpl.this.adSource)) && UnionRewardVideoAdImpl.this.adxAd != null) {
                    bindAdxAd(UnionRewardVideoAdImpl.this.adxAd, UnionRewardVideoAdImpl.this.adInteractionListener);
                    UnionRewardVideoAdImpl.this.adxAd.showRewardVideoAd(activity, needSkip);

                } else if ("tt".equalsIgnoreCase(UnionRewardVideoAdImpl.this.adSource) && UnionRewardVideoAdImpl.this.ttAd != null) {
                    bindTtAd(UnionRewardVideoAdImpl.this.ttAd, UnionRewardVideoAdImpl.this.adInteractionListener);
                    UnionRewardVideoAdImpl.this.ttAd.showRewardVideoAd(activity);
                    // The TT ad is dropped after showing, so a second call with the same instance
                    // reaches the no-show branch and getTtAd returns null.
                    UnionRewardVideoAdImpl.this.ttAd = null;
                } else if ("gdt".equalsIgnoreCase(UnionRewardVideoAdImpl.this.adSource) && UnionRewardVideoAdImpl.this.gdtAd != null) {
                    Log.d("UAD_LOG", "GDTHelper.showRewardVideoAd");
                    GdtAdLoader.showRewardVideo(UnionRewardVideoAdImpl.this.gdtAd);
                } else if ("ssp".equalsIgnoreCase(UnionRewardVideoAdImpl.this.adSource)) {
                    BaiduAdManager.showRewardVideo(baiduAd);
                } else if ("ks".equalsIgnoreCase(UnionRewardVideoAdImpl.this.adSource) && UnionRewardVideoAdImpl.this.ksAd != null) {
                    bindKsAd(UnionRewardVideoAdImpl.this.ksAd, UnionRewardVideoAdImpl.this.adInteractionListener);
                    UnionRewardVideoAdImpl.this.ksAd.showRewardVideoAd(activity, null);
                } else if ("ymb".equalsIgnoreCase(UnionRewardVideoAdImpl.this.adSource) || "mvt".equalsIgnoreCase(UnionRewardVideoAdImpl.this.adSource) || "upy".equalsIgnoreCase(UnionRewardVideoAdImpl.this.adSource)) {
                    // Maps the three sources to the network name passed to TGSDKHelper.showAd,
                    // with "yomob" as the starting value.
                    String adnName = "yomob";
                    if ("mvt".equalsIgnoreCase(UnionRewardVideoAdImpl.this.adSource)) {
                        adnName = "mobvista";
                    } else if ("upy".equalsIgnoreCase(UnionRewardVideoAdImpl.this.adSource)) {
                        adnName = "uniplay";
                    } else if ("ymb".equalsIgnoreCase(UnionRewardVideoAdImpl.this.adSource)) {
                        adnName = "yomob";
                    }
                    TGSDKHelper.showAd(activity, adnName, adInfo);
                } else if ("smb".equalsIgnoreCase(UnionRewardVideoAdImpl.this.adSource)) {
                    SigmobAdapter.showRewardVideo(sigmobAd, sigmobRequest, activity);
                } else if ("vv".equalsIgnoreCase(UnionRewardVideoAdImpl.this.adSource)) {
                    VivoAdLoader.showRewardVideoAd(vivoAd, activity);
                    // Cleared after showing, so getVivoAd returns null and a repeat show passes a
                    // null ad to VivoAdLoader.
                    vivoAd = null;
                } else if ("op".equalsIgnoreCase(UnionRewardVideoAdImpl.this.adSource) && opAd != null) {
                    OppoRewardVideoUtil.showRewardVideoAd(opAd);
                } else if ("hw".equalsIgnoreCase(UnionRewardVideoAdImpl.this.adSource) && UnionRewardVideoAdImpl.this.huaweiAd != null) {
                    bindHuaweiAd(UnionRewardVideoAdImpl.this.huaweiAd, UnionRewardVideoAdImpl.this.adInteractionListener);
                    UnionRewardVideoAdImpl.this.huaweiAd.show(activity);
                } else if ("pdd".equalsIgnoreCase(UnionRewardVideoAdImpl.this.adSource) && UnionRewardVideoAdImpl.this.pddAd != null) {
                    PddRewardVideoBridge.showAd(UnionRewardVideoAdImpl.this.pddAd);
                } else if ("mtg".equalsIgnoreCase(UnionRewardVideoAdImpl.this.adSource)) {
                    // A plain handler takes precedence over a bidding handler. If neither is set,
                    // nothing is shown and no no-show report is sent.
                    if (UnionRewardVideoAdImpl.this.mtgHandler != null) {
                        MintegralAdHelper.showRewardVideo(UnionRewardVideoAdImpl.this.mtgHandler);
                    } else if (UnionRewardVideoAdImpl.this.mtgBidHandler != null) {
                        MintegralAdHelper.showBidRewardVideo(UnionRewardVideoAdImpl.this.mtgBidHandler);
                    }
                } else {
                    Log.e("UAD_LOG", "noShowRewardVideoAd");
                    AdEventReporter.reportNoShow(adInfo, adSource);
                }

            }
        });
    }

    public RewardVideoAD getGdtAd() {
        return gdtAd;
    }

    /**
     * Required for the "gdt" show branch and the gdt readiness check in isValid.
     */
    public void setGdtAd(RewardVideoAD gdtAd) {
        this.gdtAd = gdtAd;
    }

    /**
     * Required for the "op" show branch and its isReady check in isValid.
     */
    public void setOpAd(com.heytap.msp.mobad.api.ad.RewardVideoAd opAd) {
        this.opAd = opAd;
    }

    public void setPddAd(RewardVideo pddAd) {
        this.pddAd = pddAd;
    }

    public com.heytap.msp.mobad.api.ad.RewardVideoAd getOpAd() {
        return opAd;
    }

    public TTRewardVideoAd getTtAd() {
        return ttAd;
    }

    public KsRewardVideoAd getKsAd() {
        return ksAd;
    }

    /**
     * Read by the "ssp" show branch, which passes it on without a null check.
     */
    public void setBaiduAd(RewardVideoAd baiduAd) {
        this.baiduAd = baiduAd;
    }

    public UnifiedVivoRewardVideoAd getVivoAd() {
        return vivoAd;
    }

    public void setVivoAd(UnifiedVivoRewardVideoAd vivoAd) {
        this.vivoAd = vivoAd;
    }

    public RewardVideo getPddAd() {
        return pddAd;
    }

    public RewardVideoAd getBaiduAd() {
        return baiduAd;
    }

    public UnionRewardAdInteractionListener getAdInteractionListener() {
        return adInteractionListener;
    }

    public boolean isApp() {
        // Without a model the ad is treated as an app ad.
        return adInfo != null ? adInfo.isApp() : true;
    }

    public BidResponsed getBidResponsed() {
        return bidResponsed;
    }

    /**
     * Gives the stored model only when adId equals the manager's union id; any other id gets a
     * fresh empty AdInfoModel.
     */
    public AdInfoModel getAdInfo(String adId) {
        if (!AdTool.getAdTool().getAdxManager().getAdUnionId().equals(adId)) {
            return new AdInfoModel();
        } else {
            return adInfo;
        }
    }

    /**
     * Listeners already bound read this field when each callback fires, so a replacement also
     * changes what later reports and preloads use.
     */
    public void setAdInfo(AdInfoModel adInfo) {
        this.adInfo = adInfo;
    }
}
