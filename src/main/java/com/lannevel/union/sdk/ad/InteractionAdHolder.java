/*
 * Wraps one loaded interstitial ad from one of several sources ("tt" express or full-screen video,
 * "ks", "gdt" or "ssp") behind the UnionInteractionAd interface. A constructor or setter stores
 * the source's ad object, and render() then shows it once, on the main thread. Before showing,
 * render() attaches the matching listener for the "tt" and "ks" ads. Those listeners forward show,
 * click, close and render events to the caller's InteractionListener and report them through
 * AdEventReporter. On close they ask WaterfallAdManager to preload the next interaction ad for the
 * same slot. createTime, set at construction, drives both the cache age and the expiry check in
 * isValid().
 */
package com.lannevel.union.sdk.ad;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.lannevel.union.sdk.adapter.BaiduAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsAdHelper;
import com.lannevel.union.sdk.adapter.TouTiaoAdLoader;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public class InteractionAdHolder implements UnionInteractionAd {

    /**
     * Each constructor fills only one of these four ad fields; the source string decides which of
     * them render() and getType() look at.
     */
    private TTNativeExpressAd ttNativeExpressAd;
    private TTFullScreenVideoAd ttFullScreenVideoAd;
    private UnifiedInterstitialAD gdtInterstitialAd;
    private KsInterstitialAd ksInterstitialAd;
    private AdInfoModel adInfo;
    private UnionInteractionAd.InteractionListener interactionListener;
    /**
     * Compared case-insensitively against "tt", "ks", "gdt" and "ssp"; any other value makes
     * render() do nothing except mark the holder as rendered.
     */
    private String source;

    /**
     * Wall-clock milliseconds at construction; getCacheTime() and isValid() measure age from it.
     */
    private long createTime = 0;
    private boolean rendered;    // render() only takes effect once
    /**
     * Bound to the main looper, so the show logic in render() runs on the UI thread whichever
     * thread calls it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * No constructor sets this; it is filled only by setBdExpressInterstitialAd() and used only
     * when source is "ssp".
     */
    ExpressInterstitialAd bdExpressInterstitialAd;

    /**
     * When true, the show callbacks skip reportShow but still send reportImpress.
     */
    private boolean isPreload;
    /**
     * Passed to preloadInteractionAdWf when the ad closes, so the next ad is preloaded for the
     * same slot.
     */
    private UnionAdSlot adSlot;

    public InteractionAdHolder(TTNativeExpressAd nativeExpressAd, AdInfoModel ttAdInfo, boolean isPreload, UnionAdSlot adSlot) {
        source = "tt";
        this.ttNativeExpressAd = nativeExpressAd;
        adInfo = ttAdInfo;
        createTime = System.currentTimeMillis();
        this.isPreload = isPreload;
        this.adSlot = adSlot;
    }

    /**
     * Only this constructor can produce a "gdt" or "ssp" holder; adInfo stays null until
     * setAdInfo(), adSlot stays null and isPreload stays false.
     */
    public InteractionAdHolder(UnifiedInterstitialAD ad, String source) {
        this.source = source;
        gdtInterstitialAd = ad;
        createTime = System.currentTimeMillis();
    }

    public InteractionAdHolder(KsInterstitialAd ksInterstitialAd, AdInfoModel ttAdInfo, boolean isPreload, UnionAdSlot adSlot) {
        this.source = "ks";
        this.ksInterstitialAd = ksInterstitialAd;
        adInfo = ttAdInfo;
        createTime = System.currentTimeMillis();
        this.isPreload = isPreload;
        this.adSlot = adSlot;
    }

    public InteractionAdHolder(TTFullScreenVideoAd fullScreenVideoAd, AdInfoModel ttAdInfo, boolean isPreload, UnionAdSlot adSlot) {
        this.source = "tt";
        ttFullScreenVideoAd = fullScreenVideoAd;
        adInfo = ttAdInfo;
        createTime = System.currentTimeMillis();
        this.isPreload = isPreload;
        this.adSlot = adSlot;
    }



    /**
     * Runs from render() just before the ad is shown, so callbacks read the current
     * interactionListener and adInfo at the moment they fire.
     */
    private void setKsListener(KsInterstitialAd interacitonAd) {
        if (interacitonAd == null) {
            return;
        }
        interacitonAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                Log.d("UAD_LOG", "快手模版信息流广告点击");
                if (interactionListener != null) {
                    // This callback carries no view, so the caller receives null.
                    interactionListener.onAdClick(null);
                }
                AdEventReporter.reportClick(adInfo);
            }

            @Override
            public void onAdShow() {
                Log.d("UAD_LOG", "快手模版插屏广告展示");
                if (interactionListener != null) {
                    interactionListener.onAdShow(null);
                }
                if(null != adInfo){
                    // Overwrites the source on the shared AdInfoModel, which is what source()
                    // returns afterwards.
                    adInfo.setSource("ks");
                }
                if (!isPreload) {
                    AdEventReporter.reportShow(adInfo);
                }
                AdEventReporter.reportImpress(adInfo);
            }

            @Override
            public void onAdClosed() {
                Log.d("UAD_LOG", "onPageDismiss");
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
                AdEventReporter.reportClose(adInfo);
                // Closing triggers a waterfall preload so a fresh interstitial is ready for the
                // next show.
                WaterfallAdManager.getInstance().preloadInteractionAdWf(adSlot);
            }

            @Override
            public void onPageDismiss() {

            }

            @Override
            public void onVideoPlayError(int i, int i1) {

            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onSkippedAd() {

            }
        });
    }

    /**
     * Set when the full-screen video is shown and read on close to work out how long it stayed
     * visible.
     */
    private long showTime = 0;

    private void setFullScreenListener(TTFullScreenVideoAd ad) {
        if (ad == null) {
            return;
        }
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                AdEventReporter.reportImpress(adInfo);
                // Stamped after the impression report so that onAdClose can subtract it.
                showTime = System.currentTimeMillis();
                if (interactionListener != null) {
                    interactionListener.onAdShow(null);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                AdEventReporter.reportClick(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClick(null);
                }
            }

            @Override
            public void onAdClose() {
                AdEventReporter.reportClose(adInfo);
                // Example: shown at 10,000 ms and closed at 25,000 ms gives an exposure of 15,000
                // ms.
                AdEventReporter.reportExposure(adInfo, System.currentTimeMillis() - showTime);
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
                WaterfallAdManager.getInstance().preloadInteractionAdWf(adSlot);
            }

            @Override
            public void onVideoComplete() {
                AdEventReporter.reportAdComplete(adInfo);
            }

            @Override
            public void onSkippedVideo() {
                AdEventReporter.reportSkip(adInfo);
            }
        });

        // The download listener is attached only for download-type ads; for other interaction
        // types, no download events are reported.
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                // These flags belong to this listener instance, so each one-time report happens at
                // most once per ad.
                private boolean activeReported;
                private boolean finishedReported;

                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long l, long l1, String s, String s1) {
                    // onDownloadActive fires repeatedly as progress advances; the flag limits the
                    // download-start report to the first call.
                    if  (!activeReported) {
                        Log.d("UAD_LOG", "头条全屏视频广告下载开始");
                        AdEventReporter.reportDownloadStart(adInfo);
                        activeReported = true;
                    }
                }

                @Override
                public void onDownloadPaused(long l, long l1, String s, String s1) {

                }

                @Override
                public void onDownloadFailed(long l, long l1, String s, String s1) {
                    Log.d("UAD_LOG", "头条全屏视频广告下载出错");
                }

                @Override
                public void onDownloadFinished(long l, String s, String s1) {
                    // Guards against a repeated finish callback sending a second install-start
                    // report or registering the package twice.
                    if (!finishedReported) {
                        Log.d("UAD_LOG", "头条全屏视频广告下载完成");
                        AdEventReporter.reportInstallStart(adInfo);
                        if (adInfo != null) {
                            String pkg = adInfo.getPackageName();
                            Log.d("UAD_LOG", "准备安装头条全屏视频广告 " + pkg);
                            // Registers the package name with its ad info on TouTiaoAdLoader; this
                            // is skipped when adInfo is null, but the install-start report is
                            // still sent.
                            TouTiaoAdLoader.addBiddingAd(pkg, adInfo);
                        }
                        finishedReported = true;
                    }
                }

                @Override
                public void onInstalled(String s, String s1) {

                }
            });
        }
    }

    /**
     * Unlike the full-screen path, the express ad is only rendered by render(); the actual show
     * happens in onRenderSuccess below.
     */
    private void setExpressListener(TTNativeExpressAd interactionAd) {
        if (interactionAd == null) {
            return;
        }

        interactionAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d("UAD_LOG", "头条模版信息流广告点击");
                if (interactionListener != null) {
                    interactionListener.onAdClick(view);
                }
                AdEventReporter.reportClick(adInfo);
            }

            @Override
            public void onAdDismiss() {
                Log.d("UAD_LOG", "onAdDismiss");
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
                AdEventReporter.reportClose(adInfo);
                WaterfallAdManager.getInstance().preloadInteractionAdWf(adSlot);
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d("UAD_LOG", "头条模版信息流广告展示");
                if (interactionListener != null) {
                    // The view supplied by the callback is passed through to the caller.
                    interactionListener.onAdShow(view);
                }
                if(null != adInfo){
                    adInfo.setSource("tt");
                }
                if (!isPreload) {
                    AdEventReporter.reportShow(adInfo);
                }
                AdEventReporter.reportImpress(adInfo);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d("UAD_LOG", "onRenderFail:" + msg);
                if (interactionListener != null) {
                    // Render failures are forwarded but not reported, and nothing is shown in that
                    // case.
                    interactionListener.onRenderFail(view, msg, code);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d("UAD_LOG", "onRenderSuccess");
                if (interactionListener != null) {
                    interactionListener.onRenderSuccess(view, width, height);
                }
                // The ad is shown only after a successful render, in whatever activity
                // UnionActivityUtils currently reports; it uses the field, which render() passed
                // in as the same object.
                ttNativeExpressAd.showInteractionExpressAd(UnionActivityUtils.getInstance().getCurrentActivity());
            }
        });
        // Non-download ads stop here with only the interaction listener attached.
        if (interactionAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        //下载监听
        interactionAd.setDownloadListener(new TTAppDownloadListener() {
            // These flags are per listener, like those in the full-screen listener.
            private boolean activeReported;
            private boolean finishedReported;

            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if  (!activeReported) {
                    Log.d("UAD_LOG", "头条模版信息流广告下载开始");
                    AdEventReporter.reportDownloadStart(adInfo);
                    activeReported = true;
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!finishedReported) {
                    Log.d("UAD_LOG", "头条模版信息流广告下载完成");
                    // The install-start report comes before the null check on adInfo, so it is
                    // sent even when no package can be registered.
                    AdEventReporter.reportInstallStart(adInfo);
                    if (adInfo != null) {
                        String pkg = adInfo.getPackageName();
                        Log.d("UAD_LOG", "准备安装头条广告 " + pkg);
                        TouTiaoAdLoader.addBiddingAd(pkg, adInfo);
                    }
                    finishedReported = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d("UAD_LOG", "头条模版信息流广告下载出错");
            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    @Override
    public AdInfoModel getAdInfo() {
        return adInfo;
    }

    @Override
    public ExpressInterstitialAd getBdExpressInterstitialAd() {
        return bdExpressInterstitialAd;
    }

    @Override
    public String getCacheTime() {
        // Integer division truncates, so an age of 65,400 ms is reported as "65".
        long cache = (System.currentTimeMillis() - createTime) / 1000l;
        return cache + "";
    }

    @Override
    public String getCpm() {
        if (adInfo != null) {
            // Without ad info the CPM is an empty string rather than null.
            return adInfo.getCpm();
        }
        return "";
    }

    @Override
    public UnionInteractionAd.InteractionListener getInteractionListener() {
        if (interactionListener != null) {
            return interactionListener;
        }
        return null;
    }

    @Override
    public KsInterstitialAd getKsInterstitialAd() {
        return ksInterstitialAd;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public TTFullScreenVideoAd getTTFullScreenVideoAd() {
        return ttFullScreenVideoAd;
    }

    @Override
    public String getTitle() {
        String title = "";
        if (adInfo != null) {
            title = adInfo.getTitle();
        }
        return title;
    }

    @Override
    public int getType() {
        // The express ad takes priority over the full-screen ad for "tt", and only the first
        // non-null one is consulted.
        if ("tt".equalsIgnoreCase(source) && ttNativeExpressAd != null) {
            return ttNativeExpressAd.getInteractionType();
        }
        if ("tt".equalsIgnoreCase(source) && ttFullScreenVideoAd != null) {
            return ttFullScreenVideoAd.getInteractionType();
        }
        if ("gdt".equalsIgnoreCase(source) && gdtInterstitialAd != null) {
            return gdtInterstitialAd.getAdPatternType();
        }
        // Returned for "ks" and "ssp" sources and whenever the relevant ad object is null,
        // including after release() or after a full-screen ad was shown.
        return 0;
    }

    @Override
    public UnifiedInterstitialAD getUnifiedInterstitialAD() {
        return gdtInterstitialAd;
    }

    @Override
    public String getWfSort() {
        if (adInfo == null) {
            return "";
        } else {
            return adInfo.getWfSort();
        }
    }

    @Override
    public boolean isValid() {
        // The default lifetime is 20 minutes, or 1,200,000 ms; a positive validTime from adInfo
        // replaces it and is compared in milliseconds.
        final long SEC_20MIN = 20 * 60 * 1000;
        long diff = SEC_20MIN;
        if (adInfo != null && adInfo.getValidTime() > 0) {
            diff = adInfo.getValidTime();
        }
        // Example: with no validTime, an ad created exactly 1,200,000 ms ago is already invalid
        // because the test is greater than or equal.
        if (System.currentTimeMillis() - createTime >= diff) {
            return false;
        }
        // A "gdt" ad that has not timed out is also checked against the ad's own validity state,
        // and each such check is reported.
        if (gdtInterstitialAd != null) {
            boolean valid = gdtInterstitialAd.isValid();
            AdEventReporter.reportIsValid(valid, adInfo);
            return valid;
        }
        return true;
    }

    @Override
    public void release() {
        // Only the "tt" express, "gdt" and "tt" full-screen references are cleared here;
        // ksInterstitialAd and bdExpressInterstitialAd stay set.
        if (ttNativeExpressAd != null) {
            ttNativeExpressAd.destroy();
            ttNativeExpressAd = null;
        }
        if (gdtInterstitialAd != null) {
            gdtInterstitialAd.close();
            gdtInterstitialAd.destroy();
            gdtInterstitialAd = null;
        }
        if (ttFullScreenVideoAd != null) {
            // The full-screen ad is only dropped, with no destroy call made on it.
            ttFullScreenVideoAd = null;
        }
    }

    @Override
    public void render() {
        // The rendered check happens inside the posted task, so several quick calls all queue up,
        // but only the first task to run shows anything.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!rendered) {
                    if ("tt".equalsIgnoreCase(source) && ttNativeExpressAd != null) {
                        setExpressListener(ttNativeExpressAd);
                        ttNativeExpressAd.render();
                    } else if ("tt".equalsIgnoreCase(source) && ttFullScreenVideoAd != null) {
                        setFullScreenListener(ttFullScreenVideoAd);
                        ttFullScreenVideoAd.showFullScreenVideoAd(UnionActivityUtils.getInstance().getCurrentActivity(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                        // Cleared after showing, so getTTFullScreenVideoAd() returns null and
                        // getType() falls through to 0 for this holder from then on.
                        ttFullScreenVideoAd = null;
                    } else if ("ks".equalsIgnoreCase(source) && ksInterstitialAd != null) {
                        setKsListener(ksInterstitialAd);
                        // "ks" and "gdt" showing goes through the helper classes; no listener is
                        // attached here for "gdt".
                        KsAdHelper.showInterstitial(ksInterstitialAd, adInfo, UnionActivityUtils.getInstance().getCurrentActivity());
                    } else if ("gdt".equalsIgnoreCase(source) && gdtInterstitialAd != null) {
                        GdtAdLoader.showInterstitialWithRetry(gdtInterstitialAd, adInfo, UnionActivityUtils.getInstance().getCurrentActivity());
                    } else if ("ssp".equalsIgnoreCase(source)) {
                        if (bdExpressInterstitialAd != null) {
                            BaiduAdManager.showInterstitial(bdExpressInterstitialAd, adInfo, UnionActivityUtils.getInstance().getCurrentActivity());
                        }
                    }
                    // Set even when no branch matched, so a holder whose ad was missing at render
                    // time cannot be shown by a later call.
                    rendered = true;
                }
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void setAdInfo(AdInfoModel adInfo) {
        // The listeners read this field when their callbacks fire, so a value set after render()
        // still reaches the reports.
        this.adInfo = adInfo;
    }

    @Override
    public void setBdExpressInterstitialAd(ExpressInterstitialAd ad) {
        this.bdExpressInterstitialAd = ad;
    }

    @Override
    public void setInteractionListener(UnionInteractionAd.InteractionListener interactionListener) {
        // The callbacks check for null on each event, so leaving this unset only skips forwarding;
        // reporting still happens.
        this.interactionListener = interactionListener;
    }


    @Override
    public void setUnifiedInterstitialAD(UnifiedInterstitialAD ad) {
        gdtInterstitialAd = ad;
    }

    @Override
    public String source() {
        // Unlike getSource(), this reads the source stored on adInfo, which the show callbacks
        // overwrite with "tt" or "ks"; it returns null when there is no ad info.
        if (adInfo != null) {
            return adInfo.getSource();
        }
        return null;
    }
}
