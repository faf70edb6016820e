/*
 * Wraps one full-screen or interstitial video ad from one of several ad networks behind
 * UnionFullScreenVideoAd, picked by the adSource string. Each constructor stamps createTime, which
 * getCacheTime and isValid measure against; Toutiao, Kuaishou and Sigmob ads come in through
 * constructors, while Baidu, GDT and vivo ads come in through setters. showFullScreenVideoAd posts
 * to the main thread and dispatches on adSource. For Toutiao and Kuaishou it first binds listeners
 * that report each event through AdEventReporter, forward it to the caller's listener, and on
 * close preload the next waterfall video. Several getters answer differently when the ADX
 * manager's close-callback flag is set.
 */
package com.lannevel.union.sdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.DeviceUtil;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.adapter.BaiduAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsAdHelper;
import com.lannevel.union.sdk.adapter.SigmobAdapter;
import com.lannevel.union.sdk.adapter.TGSDKHelper;
import com.lannevel.union.sdk.adapter.TouTiaoAdLoader;
import com.lannevel.union.sdk.adapter.VivoAdLoader;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.hook.HookGuard;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class FullScreenVideoAdImpl implements UnionFullScreenVideoAd {
    /**
     * Network ad objects; only the one matching adSource is used when showing, and the others can
     * stay null.
     */
    private FullScreenVideoAd baiduAd;
    private KsFullScreenVideoAd ksAd;

    private UnifiedInterstitialAD gdtAd;
    private UnifiedVivoInterstitialAd vivoAd;
    private TTFullScreenVideoAd ttAd;
    private WindInterstitialAd sigmobAd;
    private WindInterstitialAdRequest sigmobRequest;

    /**
     * Ad metadata used for reporting, pricing and expiry; it may be null, and most methods check
     * for that first.
     */
    private AdInfoModel adInfo;
    private String adSource = "";

    private UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener interactionListener;

    /**
     * playStartTime is set when the ad starts showing and is subtracted on close to get the
     * exposure duration that is reported; createTime marks construction for cache age and expiry.
     */
    private long playStartTime = 0;
    private long createTime = 0;
    /**
     * Bound to the main looper so that showFullScreenVideoAd can be called from any thread and
     * still show on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Installs Toutiao callbacks that report each event and forward it to adListener, plus a
     * download listener for download ads; nothing is bound if ttAd is null. It is called just
     * before showing, so the listener set at that moment is the one used.
     */
    private void bindTtListeners(TTFullScreenVideoAd ttAd, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener adListener) {
        if (ttAd == null) {
            return;
        }
        ttAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            // Set by onSkippedVideo; onAdClose reports the reward as verified only when the video
            // was not skipped.
            private boolean skipped;

            @Override
            public void onAdShow() {
                // The impression is reported twice, to the event reporter and to the ADX reward
                // manager with cpm, unit, source, level and app flag, before the exposure clock
                // starts and the caller is told.
                AdEventReporter.reportImpress(adInfo);
                if (adInfo != null) {
                    AdTool.getAdTool().getAdxRewardManager().reportAdImpress(adInfo.getCpm(),adInfo.getUnitId(),
                            adInfo.getSource(),adInfo.getAdLevel(),adInfo.isApp());
                }

                playStartTime = System.currentTimeMillis();
                if (adListener != null) {
                    adListener.onAdShow();
                }
                SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();
                if (adInfo != null) {
                    HookGuard.init(adInfo.getPackageName());
                }
            }

            @Override
            public void onAdVideoBarClick() {
                AdEventReporter.reportClick(adInfo);
                if (adListener != null) {
                    adListener.onAdVideoBarClick();
                }

                // In vivo mode, the static vivoClickCount counts bar clicks across all instances,
                // and the second click finishes the current activity; the Toutiao constructor
                // resets the count to 0.
                if (AdTool.getAdTool().getAdxManager().isVivoEnable()) {
                    vivoClickCount = vivoClickCount + 1;
                    if (vivoClickCount >= 2) {
                        UnionActivityUtils.getInstance().getCurrentActivity().finish();
                    }
                }
            }

            @Override
            public void onAdClose() {
                AdEventReporter.reportClose(adInfo);
                AdEventReporter.reportExposure(adInfo, System.currentTimeMillis() - playStartTime);
                if (adListener != null) {
                    // Reward verify is sent before close, with amount 0 and an empty name; only
                    // the skipped flag decides whether it counts as verified.
                    adListener.onRewardVerify(!skipped, 0, "");
                    adListener.onAdClose();
                }
                if (adInfo != null) { // 预加载下一条瀑布流视频广告
                    List<Long> requestIdList = new ArrayList<>();
                    long slotId = adInfo.getSlotId();
                    // Because && binds tighter than ||, the slot id itself is requested when it
                    // matches none of the bidding, highest or other-ad slots, or when expireTime
                    // is 0 or less. Otherwise expireTime is sent in its place: for example, if
                    // slotId equals the bidding slot and expireTime is 5, the list holds 5.
                    if (AdTool.getAdTool().getAdxManager().getBiddingSlotId()!=slotId
                            &&AdTool.getAdTool().getAdxManager().getHighestSlotId()!=slotId
                            && AdTool.getAdTool().getAdxManager().getOtherAdSlotId()!=slotId
                            ||adInfo.getExpireTime()<=0) {
                        requestIdList.add(adInfo.getSlotId());
                    } else {
                        requestIdList.add(adInfo.getExpireTime());
                    }
                    // The list always holds exactly one id; 0 and true are passed to the preload
                    // as they are.
                    WaterfallAdManager.getInstance().preLoadWfVideoAd(0, requestIdList,true);
                }
                // Stops the keyboard check that onAdShow started.
                SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
            }

            @Override
            public void onVideoComplete() {
                AdEventReporter.reportAdComplete(adInfo);
                if (adListener != null) {
                    adListener.onVideoComplete();
                }

                if (AdTool.getAdTool().getAdxManager().isVivoEnable()) {
                    // On completion, vivo mode finishes the current activity only if the ADX
                    // manager's close flag is also set.
                    if (AdTool.getAdTool().getAdxManager().isClose()) {
                        UnionActivityUtils.getInstance().getCurrentActivity().finish();
                    }
                }
            }

            @Override
            public void onSkippedVideo() {
                AdEventReporter.reportSkip(adInfo);
                skipped = true;
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }

                // Unlike completion, a skip in vivo mode finishes the current activity with no
                // further check.
                if (AdTool.getAdTool().getAdxManager().isVivoEnable()) {
                    UnionActivityUtils.getInstance().getCurrentActivity().finish();
                }
            }
        });

        // 4: 下载类广告
        if (ttAd.getInteractionType() == 4) {
            // One-shot flags keep download start and install start from being reported more than
            // once, since progress and finish callbacks can arrive many times.
            ttAd.setDownloadListener(new TTAppDownloadListener() {
                private boolean activeReported;
                private boolean finishedReported;

                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!activeReported) {
                        Log.d("UAD_LOG", "头条全屏视频广告下载开始");
                        AdEventReporter.reportDownloadStart(adInfo);
                        activeReported = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d("UAD_LOG", "头条全屏视频广告下载出错");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if (!finishedReported) {
                        Log.d("UAD_LOG", "头条全屏视频广告下载完成");
                        AdEventReporter.reportInstallStart(adInfo);
                        if (adInfo != null) {
                            String pkgName = adInfo.getPackageName();
                            Log.d("UAD_LOG", "准备安装头条全屏视频广告 " + pkgName);
                            // Passes the package name and this ad's info to
                            // TouTiaoAdLoader.addBiddingAd; with no adInfo this step is skipped,
                            // but finishedReported is still set.
                            TouTiaoAdLoader.addBiddingAd(pkgName, adInfo);
                        }
                        finishedReported = true;
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                }
            });
        }
    }

    /**
     * Same reporting flow as the Toutiao binder, for Kuaishou. Binding is skipped, with an error
     * log, when the ad is null or reports itself not enabled, and showFullScreenVideoAd still
     * makes its show call afterwards.
     */
    private void bindKsListeners(KsFullScreenVideoAd ksAd, UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener adListener) {
        if (ksAd == null || !ksAd.isAdEnable()) {
            Log.e("UAD_LOG", "\u6682\u2f46\u53ef\u2f64\u5168\u5c4f\u89c6\u9891\u2f34\u544a\uff0c\u8bf7\u7b49\u5f85\u7f13\u5b58\u52a0\u8f7d\u6216\u8005\u91cd\u65b0\u5237\u65b0");
            return;
        }
        ksAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            private boolean skipped;

            @Override
            public void onAdClicked() {
                AdEventReporter.reportClick(adInfo);
                if (adListener != null) {
                    adListener.onAdVideoBarClick();
                }

                // For app ads, the first click counts as the download start and registers an
                // install listener keyed by package name; clickReported limits this to once.
                if (adInfo.isApp() && !clickReported) {
                    AdEventReporter.reportDownloadStart(adInfo);
                    KsAdHelper.addInstallListener(adInfo.getPackageName(), adInfo);
                    clickReported = true;
                }
            }

            private boolean clickReported;

            @Override
            public void onPageDismiss() {
                AdEventReporter.reportClose(adInfo);
                AdEventReporter.reportExposure(adInfo, System.currentTimeMillis() - playStartTime);
                if (adListener != null) {
                    adListener.onRewardVerify(!skipped, 0, "");
                    adListener.onAdClose();
                }
                if (adInfo != null) { // 预加载下一条瀑布流视频广告
                    List<Long> requestIdList = new ArrayList<>();
                    long slotId = adInfo.getSlotId();
                    if (AdTool.getAdTool().getAdxManager().getBiddingSlotId()!=slotId
                            && AdTool.getAdTool().getAdxManager().getHighestSlotId()!=slotId
                            && AdTool.getAdTool().getAdxManager().getOtherAdSlotId()!=slotId
                            || adInfo.getExpireTime()<=0) {
                        requestIdList.add(adInfo.getSlotId());
                    } else {
                        requestIdList.add(adInfo.getExpireTime());
                    }
                    WaterfallAdManager.getInstance().preLoadWfVideoAd(0, requestIdList,true);
                }
                SoftKeyboardUtil.getInstance().stopCheckKeyboardStatus();
            }

            @Override
            public void onVideoPlayStart() {
                // Kuaishou has no separate show callback here, so play start is treated as the
                // impression and starts the exposure clock.
                AdEventReporter.reportImpress(adInfo);
                if (adInfo != null) {
                    AdTool.getAdTool().getAdxRewardManager().reportAdImpress(adInfo.getCpm(),adInfo.getUnitId(),
                            adInfo.getSource(),adInfo.getAdLevel(),adInfo.isApp());
                }

                playStartTime = System.currentTimeMillis();
                if (adListener != null) {
                    adListener.onAdShow();
                }
                SoftKeyboardUtil.getInstance().startCheckKeyboardStatus();

                if (adInfo != null) {
                    HookGuard.init(adInfo.getPackageName());
                }
            }

            @Override
            public void onVideoPlayEnd() {
                AdEventReporter.reportAdComplete(adInfo);
                if (adListener != null) {
                    adListener.onVideoComplete();
                }

                if (AdTool.getAdTool().getAdxManager().isVivoEnable()) {
                    if (AdTool.getAdTool().getAdxManager().isClose()) {
                        UnionActivityUtils.getInstance().getCurrentActivity().finish();
                    }
                }
            }

            @Override
            public void onVideoPlayError(int errorCode, int p1) {
                // The error code and second value are dropped; the caller only learns that an
                // error happened.
                if (adListener != null) {
                    adListener.onVideoError();
                }
            }

            @Override
            public void onSkippedVideo() {
                AdEventReporter.reportSkip(adInfo);
                skipped = true;
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }

                if (AdTool.getAdTool().getAdxManager().isVivoEnable()) {
                    UnionActivityUtils.getInstance().getCurrentActivity().finish();
                }
            }
        });
    }

    /**
     * Generic constructor for sources whose ad object is set later or not needed, such as the
     * TGSDK platforms; a null adInfo leaves the field null.
     */
    public FullScreenVideoAdImpl(AdInfoModel adInfo, String adSource) {
        createTime = System.currentTimeMillis();
        this.adSource = adSource;
        if (adInfo != null) {
            this.adInfo = adInfo;
        }
    }

    public FullScreenVideoAdImpl(TTFullScreenVideoAd ad, AdInfoModel adInfo) {
        createTime = System.currentTimeMillis();
        this.adSource = "tt";

        this.ttAd = ad;
        this.adInfo = adInfo;
        // Resets the static vivo click counter, so each new Toutiao ad counts bar clicks from
        // zero.
        vivoClickCount = 0;
    }

    public FullScreenVideoAdImpl(KsFullScreenVideoAd ad, AdInfoModel adInfo) {
        createTime = System.currentTimeMillis();
        this.adSource = "ks";

        this.ksAd = ad;
        this.adInfo = adInfo;
    }

    /**
     * adInfo stays null here unless setAdInfo is called later, so reporting and pricing use their
     * null paths.
     */
    public FullScreenVideoAdImpl(WindInterstitialAd ad, WindInterstitialAdRequest request, String adSource) {
        createTime = System.currentTimeMillis();
        this.adSource = adSource;
        this.sigmobAd = ad;
        this.sigmobRequest = request;
    }

    public UnifiedVivoInterstitialAd getVivoAd() {
        return vivoAd;
    }

    public void setBaiduAd(FullScreenVideoAd baiduAd) {
        this.baiduAd = baiduAd;
    }

    public UnifiedInterstitialAD getUnifiedInterstitialAD() {
        return gdtAd;
    }

    public void setUnifiedInterstitialAD(UnifiedInterstitialAD gdtAd) {
        this.gdtAd = gdtAd;
    }

    /**
     * Integer division drops the fraction, so 59,999 ms gives "59".
     */
    @Override
    public String getCacheTime() {
        //返回int秒为单位
        return "" + ((System.currentTimeMillis() - createTime) / 1000);
    }

    @Override
    public boolean isClose() {
        // With the close-callback flag set, this always returns false; otherwise it returns true
        // only when the ad level is "1", and false when there is no adInfo.
        if(AdTool.getAdTool().getAdxManager().isCloseCallBack()){
            return false;
        }
        if(adInfo!=null){

            return "1".equals(adInfo.getAdLevel());
        }
        return false;
    }

    /**
     * Starts from adInfo's cpm, or from cpmSource for adx and ctest. When ecpmOriginal is "2" or
     * "0", a per-slot multiplier strictly between 0 and 1 scales cpm to two decimals: cpm 10 with
     * 0.85 gives "8.50". Otherwise a non-empty configured ecpm string replaces it. If neither
     * applies, cpm goes back to adInfo's cpm, which overrides cpmSource.
     */
    @Override
    public String getCpm() {
        String cpm = "0";
        if (adInfo != null) {
            cpm = adInfo.getCpm();
        }
        if (adInfo != null && ("adx".equals(adInfo.getSource())|| "ctest".equals(adInfo.getSource()))) {
            cpm = adInfo.getCpmSource();
        }
        // Any exception, such as a non-numeric cpm or a null adInfo, is swallowed and keeps the
        // value chosen above; with no adInfo that value is "0".
        try {
            boolean hasEcpm = false;
            if ("2".equals(adInfo.getEcpmOriginal())||"0".equals(adInfo.getEcpmOriginal())) {
                double ecpmsx = AdTool.getAdTool().getAdxManager().getEcpmsx(adInfo.getSlotId(), adInfo.getUnitId());
                if (ecpmsx > 0&&ecpmsx<1) {
                    hasEcpm = true;
                    double cpmC = Double.parseDouble(adInfo.getCpm());
                    cpm=String.format("%.2f",(float) (cpmC*ecpmsx));

                }
            }else {
                String adEcpm = AdTool.getAdTool().getAdxManager().getEcpm(adInfo.getSlotId(), adInfo.getUnitId());
                if (!TextUtils.isEmpty(adEcpm)) {
                    hasEcpm = true;
                    cpm = adEcpm;

                }
            }

            if (!hasEcpm) {
                cpm = adInfo.getCpm();
            }

        } catch (Exception e) {

        }


        // When the ADX manager's show-back flag is off, the price is returned as an empty string
        // whatever was computed above.
        if(!AdTool.getAdTool().getAdxManager().isShowBack()){
            cpm="";
        }
        return cpm;
    }

    @Override
    public String getId() {
        //返回unitId
        String unitId = "";
        if (adInfo != null) {
            unitId = adInfo.getUnitId();
        }
        // With the close-callback flag set, a device UUID from DeviceUtil is returned instead of
        // the unit id.
        if(AdTool.getAdTool().getAdxManager().isCloseCallBack()){
            return DeviceUtil.getUUID();
        }

        return unitId;
    }

    @Override
    public String getWfSort() {
        if (adInfo == null) {
            return "";
        }
        return adInfo.getWfSort();
    }

    @Override
    public AdInfoModel getAdInfo() {
        return adInfo;
    }

    @Override
    public UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener getAdInteractionListener() {
        return interactionListener;
    }

    @Override
    public void setAdInfo(AdInfoModel adInfo) {
        this.adInfo = adInfo;
    }


    @Override
    public boolean isApp() {
        // Defaults to true when there is no adInfo.
        if (adInfo != null) {
            return adInfo.isApp();
        }
        return true;
    }

    @Override
    public boolean isValid() {
        // 未配置有效期时默认10分钟
        long validDuration;
        // Valid while younger than adInfo's validTime in ms, or younger than 600000 ms when
        // validTime is 0 or less or adInfo is null. For example, with no validTime an ad created 9
        // minutes ago is valid and one created 11 minutes ago is not.
        if (adInfo != null && adInfo.getValidTime() > 0) {
            validDuration = adInfo.getValidTime();
        } else {
            validDuration = 600000L;
        }
        BLogger.d("UAD_LOG", "isValid time= " + validDuration);
        return System.currentTimeMillis() - createTime < validDuration;
    }

    @Override
    public String source() {
        // Returns "ad" instead of the network code when the close-callback flag is set.
        if(AdTool.getAdTool().getAdxManager().isCloseCallBack()){
            return "ad";
        }
        return adSource;
    }

    @Override
    public void setUnionFullScreenAdInteractionListener(UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener adInteractionListener) {
        this.interactionListener = adInteractionListener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        Log.d("UAD_LOG","showFullScreenVideoAd this.adSource "+ this.adSource);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adInfo != null) {
                    // Stores the cache age in seconds into the bid price field, and the reward ad
                    // count goes up even when no branch below matches.
                    adInfo.setBidPrice(getCacheTime());
                }
                UnionRewardAdCountUtils.addRewardAdCount();
                // Matching ignores case; tt, gdt and ks also need their ad object, and without it
                // control falls through every later branch to reportNoShow.
                if ("tt".equalsIgnoreCase(adSource) && (ttAd != null)) {//头条
                    bindTtListeners(ttAd, interactionListener);
                    ttAd.showFullScreenVideoAd(activity);
                } else if ("gdt".equalsIgnoreCase(adSource) && (gdtAd != null)) {//广点通
                    GdtAdLoader.showInterstitial(gdtAd, activity);
                } else if ("ks".equalsIgnoreCase(adSource) && (ksAd != null)) {//快手
                    bindKsListeners(ksAd, interactionListener);
                    ksAd.showFullScreenVideoAd(activity, null);
                } else if ("ymb".equalsIgnoreCase(adSource) || "mvt".equalsIgnoreCase(adSource) || "upy".equalsIgnoreCase(adSource)) {
                    // Maps the short source code to the platform name passed to TGSDKHelper; the
                    // default value already covers mvt.
                    String platform = "mobvista";
                    if ("mvt".equalsIgnoreCase(adSource)) {
                        platform = "mobvista";
                    } else if ("upy".equalsIgnoreCase(adSource)) {
                        platform = "uniplay";
                    } else if ("ymb".equalsIgnoreCase(adSource)) {
                        platform = "yomob";
                    }

                    TGSDKHelper.showAd(activity, platform, adInfo);
                } else if ("smb".equalsIgnoreCase(adSource)) {//sigmob
                    // The Sigmob, Baidu and vivo branches pass their stored ad objects straight to
                    // the adapters without a null check.
                    SigmobAdapter.showInterstitial(sigmobAd, sigmobRequest, activity);
                } else if ("ssp".equalsIgnoreCase(adSource)) {//百度
                    BaiduAdManager.showFullScreenVideo(baiduAd);
                } else if ("vv".equalsIgnoreCase(adSource)) {//vivo
                    VivoAdLoader.showInterstitialAd(vivoAd, activity);
                } else {
                    AdEventReporter.reportNoShow(adInfo, adSource);
                }
            }
        });
    }

    /**
     * Shared by all instances; only Toutiao bar clicks in vivo mode increase it, and the Toutiao
     * constructor resets it.
     */
    public static int vivoClickCount = 0;


    public void setVivoAd(UnifiedVivoInterstitialAd vivoAd) {
        this.vivoAd = vivoAd;
    }

    public FullScreenVideoAd getBaiduAd() {
        return baiduAd;
    }

}
