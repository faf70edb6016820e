/*
 * Adapts the TTAdSdk library to this project's Union ad types. initSdk starts the SDK once. Each
 * loader turns a UnionAdSlot into an SDK AdSlot, requests through TTAdNative for the current
 * activity, and wraps every returned SDK ad in an AdInfoModel plus a Union wrapper that is passed
 * to the caller's listener. On an error or an empty result, most loaders hand off to the
 * AdStrategy through loadAd("tt") while it has not loaded; otherwise they pass the error to the
 * listener. Static state is shared across calls: initialized is set only by the SDK's init success
 * callback and gates most public loaders, and biddingAds keeps models from addBiddingAd until
 * reportBiddingWin removes them. sendWinNotification and sendLossNotification send auction
 * outcomes back to already loaded SDK ads, with prices scaled by 100.
 */
package com.lannevel.union.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.UnionCustomController;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.BannerAdImpl;
import com.lannevel.union.sdk.ad.DrawVideoAdWrapper;
import com.lannevel.union.sdk.ad.FullScreenVideoAdImpl;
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
import app.image2.DensityUtils;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * <p>
 *  加载头条广告,此类中不持有具体广告
 * </p>
 */
public class TouTiaoAdLoader {
    /**
     * Configuration built by initSdk, including its custom controller, and passed to TTAdSdk.init;
     * it is assigned here and not read again in this class.
     */
    private static TTAdConfig adConfig;
    /**
     * Stays false until the SDK's init success callback runs. Once it is true, initSdk returns at
     * once. Loaders that check it fail early while it is false and report 60006, or 60001 if only
     * the slot is missing.
     */
    private static boolean initialized;
    /**
     * Created lazily by addBiddingAd and keyed by ritId. As a WeakHashMap it holds its keys
     * weakly, so an entry lasts only while the ritId string is still strongly reachable elsewhere.
     */
    private static WeakHashMap<String, AdInfoModel> biddingAds;

    /**
     * Returns an empty string on any exception, including a ClassCastException when the
     * application label is a CharSequence that is not a String; that value becomes the appName in
     * the SDK config.
     */
    private static String getAppName(Context context) {
        String appName = "";
        try {
            appName = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        } catch (Exception e) {
        }
        return appName;
    }

    /**
     * 校验同请求下是否存在相同requestId的物料
     * @param slotId 查询缓存池的id
     * @param ad 目标广告
     * @return 等于往期物料，返回true,不等于往期物料，放回false
     */
    private static boolean containsFullScreenMaterial(long slotId, TTFullScreenVideoAd ad) {
        // Looks for an ad with the same request_id among the ads cached for this slot in
        // WaterfallAdManager.fullScreenVideoAdCache. Any exception during the lookup makes the
        // result false.
        try {
            // A missing request_id gives null here. The equals call in the loop then throws, the
            // catch swallows it, and the method returns false.
            String requestId = (String) ad.getMediaExtraInfo().get("request_id");
            // Every guard must hold before the scan: the cache exists and is non-empty, it has
            // this slotId, and that slot's list is non-null and non-empty. Otherwise no duplicate
            // is reported.
            if (WaterfallAdManager.fullScreenVideoAdCache != null && WaterfallAdManager
                    .fullScreenVideoAdCache.size() > 0 && WaterfallAdManager.fullScreenVideoAdCache.containsKey(slotId) &&
                    WaterfallAdManager.fullScreenVideoAdCache.get(slotId) != null && WaterfallAdManager.fullScreenVideoAdCache.get(slotId).size() > 0) {
                // Linear scan of the slot's cached ads that compares each cached AdInfo request id
                // with the new ad's; the first match returns true.
                for (int i = 0; i < WaterfallAdManager.fullScreenVideoAdCache.get(slotId).size(); i++) {
                    if (requestId.equals(WaterfallAdManager.fullScreenVideoAdCache.get(slotId).get(i).getAdInfo().getRequestId())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Loads template banner ads. The SDK slot sets no load type. preload only decides whether a
     * show event is reported right after the fill. This method does not check initialized.
     */
    public static void loadBannerAd(final UnionAdSlot adSlot, final UnionBannerAd.UnionBannerAdListener bannerAdListener,
                                    final AdStrategy strategy, final String unionName, final boolean preload) {
        // A width of zero falls back to getDefaultExpressWidth, a dp value worked from the screen.
        // The height is passed through even when it is zero.
        float width = adSlot.getExpressViewWidth() == 0 ? getDefaultExpressWidth(AdUnionTool.getAdTool().getContext()) : adSlot.getExpressViewWidth();
        AdSlot ttAdSlot = new AdSlot.Builder()
                .setCodeId(adSlot.getUnitId())
                .setSupportDeepLink(true)
                .setAdCount(adSlot.getAdCount())
                .setExpressViewAcceptedSize(width, adSlot.getExpressViewHeight())
                .build();
        // The slot is reported before the request is made, so the report is sent whatever the
        // outcome.
        AdEventReporter.reportRealSlot(adSlot, "tt");
        // The SDK native loader is created for the activity UnionActivityUtils tracks as current,
        // not for the application context.
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity())
                .loadBannerExpressAd(ttAdSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        // While the strategy exists and has not loaded an ad, the failure goes to
                        // the strategy so it can try its next source, and the banner listener
                        // hears nothing. The listener gets the SDK code and message only when
                        // there is no strategy or it has already loaded.
                        if (null != strategy && !strategy.isLoaded()) {
                            strategy.loadAd("tt");
                        } else {
                            if (null != bannerAdListener) {
                                bannerAdListener.onError(i, s);
                            }
                        }
                        // The error is reported after the dispatch whichever branch was taken; SDK
                        // code 7 with message "x" is sent as the detail string "7:x".
                        AdEventReporter.reportError(adSlot, "tt", 60007, "" + i + ":" + s);
                        BLogger.e("UAD_LOG", "请求TT banner模版广告失败 " + i + " : " + s);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // A null or empty list is treated as a failure: same strategy-or-listener
                        // choice as onError, but reported by slot id with code 60008 and an empty
                        // detail.
                        if (list == null || list.size() == 0) {
                            if (null != strategy && !strategy.isLoaded()) {
                                strategy.loadAd("tt");
                            } else {
                                if (null != bannerAdListener) {
                                    bannerAdListener.onError(-1, "请求banner模版广告无返回数据");
                                }
                            }
                            AdEventReporter.reportErrorBySlotId(adSlot.getSlotId(), "tt", 60008, "");
                            BLogger.e("UAD_LOG", "请求TT banner模版广告无返回数据");
                            return;
                        }
                        // Collects one wrapper per returned SDK ad so the listener gets a single
                        // onLoad with the whole list.
                        List<UnionBannerAd> bannerAdList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            // Builds the model from the template ad; the banner path passes 0 as
                            // the third argument, while the template draw path passes 3.
                            AdInfoModel adInfoModel = AdInfoModel.createFromTtExpress(adSlot.getSlotId(), adSlot.getUnitId(), 0, list.get(i));
                            // The following setters copy slot values into the model under the
                            // model's own field names; for example the view width goes into score,
                            // the height into ratio, the template into priority and wf_switch into
                            // ecpmOriginal.
                            adInfoModel.setOrigin(unionName);
                            adInfoModel.setAppInfo(adSlot.getAppInfo());
                            adInfoModel.setWebInfo(adSlot.getWebInfo());
                            adInfoModel.setPriority(adSlot.getTemplate());
                            adInfoModel.setScore(adSlot.getExpressViewWidth());
                            adInfoModel.setRatio(adSlot.getExpressViewHeight());
                            adInfoModel.setSource("tt");
                            adInfoModel.setCpm(adSlot.getCpm());
                            adInfoModel.setEcpmOriginal(adSlot.getWf_switch());
                            adInfoModel.setWfSort(adSlot.getWf_sort());
                            adInfoModel.setValidTime(adSlot.getValid_time());
                            // Load time is measured from the slot's start fetch time; a fetch
                            // started at 1000 ms and filled at 1350 ms gives 350.
                            long loadTime = System.currentTimeMillis() - adSlot.getStartFetchTime();
                            adInfoModel.setLoadTime(loadTime);
                            adInfoModel.setSlotCount(adSlot.getReq_count());
                            adInfoModel.setAdSubType(adSlot.getRty_cn());
                            adInfoModel.setSkipped(adSlot.isIs_force());
                            // The wrapper is created for every returned ad, even when there is no
                            // listener to receive it.
                            BannerAdImpl bannerAd = new BannerAdImpl(list.get(i), adInfoModel, adSlot);
                            // Only collected when a listener exists, but the fill is still
                            // reported for each ad.
                            if (null != bannerAdListener) {
                                bannerAdList.add(bannerAd);
                            }
                            AdEventReporter.reportFill(adInfoModel);
                            // Load time is set just before the fill report and cleared right after
                            // it, so the show report that follows carries 0.
                            adInfoModel.setLoadTime(0L);
                            // Ads that are not preloaded count as shown at once; preloaded ones
                            // report their show elsewhere, if at all.
                            if (!preload) {
                                AdEventReporter.reportShow(adInfoModel);
                            }
                            BLogger.d("UAD_LOG", "请求banner模版广告成功 " + bannerAd.toString());
                        }
                        // One callback per load, holding every ad of the batch in SDK order.
                        if (null != bannerAdListener) {
                            bannerAdListener.onLoad(bannerAdList);
                        }
                    }
                });
    }


    /**
     * Loads template feed ads. buffer selects the SDK's PRELOAD load type, suppresses the 60007
     * error report, and is passed into each UnionFeedAdImpl.
     */
    private static void loadNativeExpressFeedAd(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener feedAdListener,
                                                final AdStrategy strategy, final String unionName, final boolean buffer) {
        // Same width fallback as the banner loader: zero becomes the default dp width from
        // getDefaultExpressWidth.
        float width = adSlot.getExpressViewWidth() == 0 ? getDefaultExpressWidth(AdUnionTool.getAdTool().getContext()) : adSlot.getExpressViewWidth();
        // The SDK slot asks for the slot's ad count; the view size is width by the slot's raw
        // height.
        AdSlot ttAdSlot = new AdSlot.Builder()
                .setCodeId(adSlot.getUnitId())
                .setSupportDeepLink(true)
                .setAdCount(adSlot.getAdCount())
                .setAdLoadType(buffer ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(width, adSlot.getExpressViewHeight())
                .build();
        AdEventReporter.reportRealSlot(adSlot, "tt");
        // Requests through the current activity; results arrive later in the listener below.
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity())
                .loadNativeExpressAd(ttAdSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // Failure goes to the strategy while it still needs an ad; only otherwise
                        // does the feed listener get the SDK error.
                        if (null != strategy && !strategy.isLoaded()) {
                            strategy.loadAd("tt");
                        } else {
                            if (null != feedAdListener) {
                                feedAdListener.onError(code, message);
                            }
                        }
                        // Buffered loads skip the 60007 error report but still log the failure.
                        if (!buffer) {
                            AdEventReporter.reportError(adSlot, "tt", 60007, "" + code + ":" + message);
                        }
                        BLogger.e("UAD_LOG", "请求TT信息流模版广告失败 " + code + " : " + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // The empty-result report by slot id with 60008 is not gated by buffer,
                        // unlike the onError report.
                        if (ads == null || ads.size() == 0) {
                            if (null != strategy && !strategy.isLoaded()) {
                                strategy.loadAd("tt");
                            } else {
                                if (null != feedAdListener) {
                                    feedAdListener.onError(-1, "请求TT信息流模版广告无返回数据");
                                }
                            }
                            AdEventReporter.reportErrorBySlotId(adSlot.getSlotId(), "tt",
                                    60008, "");
                            BLogger.e("UAD_LOG", "请求TT信息流模版广告无返回数据");
                            return;
                        }
                        // Accumulates wrappers for the single onLoad call at the end.
                        List<UnionFeedAd> feedAdList = new ArrayList<>();
                        for (int i = 0; i < ads.size(); i++) {
                            // Passes 0 as the third argument, as the banner path does, to build
                            // the model from a template ad.
                            AdInfoModel adInfoModel = AdInfoModel.createFromTtExpress(adSlot.getSlotId(), adSlot.getUnitId(), 0, ads.get(i));
                            adInfoModel.setOrigin(unionName);
                            adInfoModel.setAppInfo(adSlot.getAppInfo());
                            adInfoModel.setWebInfo(adSlot.getWebInfo());
                            adInfoModel.setPriority(adSlot.getTemplate());
                            adInfoModel.setScore(adSlot.getExpressViewWidth());
                            adInfoModel.setRatio(adSlot.getExpressViewHeight());
                            // cpm, wf_switch, wf_sort and valid_time are copied straight from the
                            // slot; the feed path does not read a price from the ad itself.
                            adInfoModel.setCpm(adSlot.getCpm());
                            adInfoModel.setEcpmOriginal(adSlot.getWf_switch());
                            adInfoModel.setWfSort(adSlot.getWf_sort());
                            adInfoModel.setValidTime(adSlot.getValid_time());
                            // The buffer flag travels into the wrapper. No load time or show event
                            // is recorded on this path.
                            UnionFeedAdImpl feedAd = new UnionFeedAdImpl(ads.get(i), adInfoModel, buffer, adSlot);
                            if (null != feedAdListener) {
                                feedAdList.add(feedAd);
                            }
                            // Each ad's fill is reported even without a listener.
                            AdEventReporter.reportFill(adInfoModel);
                            BLogger.d("UAD_LOG", "请求TT信息流模版广告成功 " + feedAd.toString());
                        }
                        // The listener receives the full list only after every ad has been wrapped
                        // and reported.
                        if (null != feedAdListener) {
                            feedAdListener.onLoad(feedAdList);
                        }
                    }
                });
    }

    /**
     * Loads self-rendered draw video ads. The same size is used for image and template, with each
     * dimension defaulting separately when the slot leaves it at zero.
     */
    private static void loadSelfRenderDrawFeedAd(final UnionAdSlot adSlot, final AdStrategy strategy, final UnionDrawVideoAd.UnionDrawVideoAdListener drawAdListener,
                                                 final String unionName, final boolean buffer) {
        // Zero width or height becomes 1080 or 1920. Non-zero floats are cast to int and
        // truncated, so 720.9 becomes 720.
        AdSlot ttAdSlot = new AdSlot.Builder()
                .setCodeId(adSlot.getUnitId())
                .setSupportDeepLink(true)
                .setAdLoadType(buffer ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setImageAcceptedSize(adSlot.getExpressViewWidth() == 0 ? 1080 : (int)adSlot.getExpressViewWidth(),
                        adSlot.getExpressViewHeight() == 0 ? 1920 : (int)adSlot.getExpressViewHeight())
                .setExpressViewAcceptedSize(adSlot.getExpressViewWidth() == 0 ? 1080 : (int)adSlot.getExpressViewWidth(),
                        adSlot.getExpressViewHeight() == 0 ? 1920 : (int)adSlot.getExpressViewHeight())
                .setAdCount(adSlot.getAdCount())
                .build();
        // The slot is reported before the request whatever the result.
        AdEventReporter.reportRealSlot(adSlot, "tt");
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity())
                .loadDrawFeedAd(ttAdSlot, new TTAdNative.DrawFeedAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        // Fallback to the strategy takes priority over telling the draw listener.
                        if (null != strategy && !strategy.isLoaded()) {
                            strategy.loadAd("tt");
                        } else {
                            if (null != drawAdListener) {
                                drawAdListener.onError(i, s);
                            }
                        }
                        // The 60007 report is skipped for buffered loads.
                        if (!buffer) {
                            AdEventReporter.reportError(adSlot, "tt", 60007, "" + i + ":" + s);
                        }
                        BLogger.e("UAD_LOG", "请求TT视频流自渲染广告失败 " + i + " : " + s);
                    }

                    @Override
                    public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                        // An empty list is an error; strategy or listener gets it as with onError.
                        if (list == null || list.isEmpty()) {
                            if (null != strategy && !strategy.isLoaded()) {
                                strategy.loadAd("tt");
                            } else {
                                if (null != drawAdListener) {
                                    drawAdListener.onError(-1, "请求TT视频流自渲染广告无返回数据");
                                }
                            }
                            // Unlike the feed template path, the empty-result report here is also
                            // skipped when buffering.
                            if (!buffer) {
                                AdEventReporter.reportErrorBySlotId(adSlot.getSlotId(), "tt", 60008, "");
                            }
                            BLogger.e("UAD_LOG", "请求TT视频流自渲染广告无返回数据");
                            return;
                        }
                        // Holds the draw wrappers handed to onLoad.
                        List<UnionDrawVideoAd> drawFeedAdList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            // Uses the feed factory because these SDK ads are TTDrawFeedAd, not
                            // template ads.
                            AdInfoModel adInfoModel = AdInfoModel.createFromTtFeed(adSlot.getSlotId(), adSlot.getUnitId(), list.get(i));
                            adInfoModel.setOrigin(unionName);
                            adInfoModel.setAppInfo(adSlot.getAppInfo());
                            adInfoModel.setWebInfo(adSlot.getWebInfo());
                            adInfoModel.setScore(adSlot.getExpressViewWidth());
                            adInfoModel.setRatio(adSlot.getExpressViewHeight());
                            // screenType is stored through setRetryCount, the model's field name
                            // for it.
                            adInfoModel.setRetryCount(adSlot.getScreenType());
                            adInfoModel.setPriority(adSlot.getTemplate());
                            adInfoModel.setScore(adSlot.getExpressViewWidth());
                            adInfoModel.setRatio(adSlot.getExpressViewHeight());
                            adInfoModel.setCpm(adSlot.getCpm());
                            adInfoModel.setEcpmOriginal(adSlot.getWf_switch());
                            adInfoModel.setWfSort(adSlot.getWf_sort());
                            adInfoModel.setValidTime(adSlot.getValid_time());
                            // Load time is the elapsed milliseconds since the slot's start fetch
                            // time and is cleared after the fill report.
                            long loadTime = System.currentTimeMillis() - adSlot.getStartFetchTime();
                            adInfoModel.setLoadTime(loadTime);
                            // The wrapper gets the model in its constructor and again through
                            // setAdInfo just below.
                            UnionDrawVideoAd drawVideoAd = new DrawVideoAdWrapper(list.get(i), adInfoModel, adSlot);
                            // Unlike the feed paths, each wrapper is added whether or not a
                            // listener exists.
                            drawFeedAdList.add(drawVideoAd);
                            drawVideoAd.setAdInfo(adInfoModel);
                            AdEventReporter.reportFill(adInfoModel);
                            adInfoModel.setLoadTime(0L);
                            BLogger.d("UAD_LOG", "请求TT视频流模版广告成功 " + drawVideoAd.toString());
                        }
                        // Delivered as one batch only when a listener is present.
                        if (null != drawAdListener) {
                            drawAdListener.onLoad(drawFeedAdList);
                        }
                    }
                });
    }

    /**
     * Registers a model under ritId for a later reportBiddingWin. An empty ritId or a null model
     * is ignored, and a second call with the same ritId replaces the earlier model.
     */
    public static void addBiddingAd(String ritId, AdInfoModel adInfoModel) {
        if (!TextUtils.isEmpty(ritId) && adInfoModel != null) {
            // Created on first use; callers before any add see a null map, which reportBiddingWin
            // handles.
            if (biddingAds == null) {
                biddingAds = new WeakHashMap<>();
            }
            BLogger.d("UAD_LOG", "添加进TT安装监听队列 " + ritId);
            // Put overwrites any model already stored under this ritId.
            biddingAds.put(ritId, adInfoModel);
        }
    }

    /**
     * Loads template draw video ads. The view size defaults to the full screen in dp, so the SDK
     * renders portrait-filling ads unless the slot sets its own size.
     */
    private static void loadExpressDrawFeedAd2(final UnionAdSlot adSlot, final AdStrategy strategy, final UnionDrawVideoAd.UnionDrawVideoAdListener drawAdListener,
                                               final String unionName, final boolean buffer) {
        // Screen width comes straight from UIUtils in dp; the height is read in pixels and
        // converted to dp on the next lines.
        float expectExpressWidth = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        int screenHeight = DensityUtils.getScreenHeight(AdUnionTool.getAdTool().getContext());
        float expectExpressHeight = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), screenHeight);
        // A non-zero slot width or height replaces the screen default after an int cast, so 412.5
        // becomes 412.
        expectExpressWidth = adSlot.getExpressViewWidth() == 0 ? expectExpressWidth : (int)adSlot.getExpressViewWidth();
        expectExpressHeight = adSlot.getExpressViewHeight() == 0 ? expectExpressHeight : (int)adSlot.getExpressViewHeight();
        // Logs the dp size actually sent to the SDK.
        BLogger.d("UAD_LOG", "tt draw width:" + expectExpressWidth + " height:" + expectExpressHeight);

        // The SDK slot uses the computed dp size and the slot's ad count, with PRELOAD when
        // buffering.
        AdSlot ttAdSlot = new AdSlot.Builder()
                .setCodeId(adSlot.getUnitId())
                .setSupportDeepLink(true)
                .setAdLoadType(buffer ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(expectExpressWidth, expectExpressHeight)
                .setAdCount(adSlot.getAdCount())
                .build();
        // Reported before requesting, independent of the outcome.
        AdEventReporter.reportRealSlot(adSlot, "tt");
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity())
                .loadExpressDrawFeedAd(ttAdSlot, new TTAdNative.NativeExpressAdListener() {

                    @Override
                    public void onError(int i, String s) {
                        // Strategy fallback first; the listener sees the error only when no
                        // strategy still needs an ad.
                        if (null != strategy && !strategy.isLoaded()) {
                            strategy.loadAd("tt");
                        } else {
                            if (null != drawAdListener) {
                                drawAdListener.onError(i, s);
                            }
                        }
                        // Buffered loads do not send the 60007 report.
                        if (!buffer) {
                            AdEventReporter.reportError(adSlot, "tt", 60007, "" + i + ":" + s);
                        }
                        BLogger.e("UAD_LOG", "请求TT视频流模版广告失败 " + i + " : " + s);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // A null or empty list is handled like an error.
                        if (list == null || list.isEmpty()) {
                            if (null != strategy && !strategy.isLoaded()) {
                                strategy.loadAd("tt");
                            } else {
                                if (null != drawAdListener) {
                                    drawAdListener.onError(-1, "请求TT视频流模版广告无返回数据");
                                }
                            }
                            // The 60008 report is skipped for buffered loads, as on the
                            // self-render draw path.
                            if (!buffer) {
                                AdEventReporter.reportErrorBySlotId(adSlot.getSlotId(), "tt",
                                        60008, "");
                            }
                            BLogger.e("UAD_LOG", "请求TT视频流模版广告无返回数据");
                            return;
                        }
                        List<UnionDrawVideoAd> drawFeedAdList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            // Passes 3 as the third argument, unlike the 0 used on the banner,
                            // feed and interaction template paths.
                            AdInfoModel adInfoModel = AdInfoModel.createFromTtExpress(adSlot.getSlotId(), adSlot.getUnitId(), 3, list.get(i));
                            adInfoModel.setOrigin(unionName);
                            adInfoModel.setAppInfo(adSlot.getAppInfo());
                            adInfoModel.setWebInfo(adSlot.getWebInfo());
                            adInfoModel.setScore(adSlot.getExpressViewWidth());
                            adInfoModel.setRatio(adSlot.getExpressViewHeight());
                            adInfoModel.setRetryCount(adSlot.getScreenType());
                            adInfoModel.setPriority(adSlot.getTemplate());
                            adInfoModel.setScore(adSlot.getExpressViewWidth());
                            adInfoModel.setRatio(adSlot.getExpressViewHeight());
                            adInfoModel.setCpm(adSlot.getCpm());
                            adInfoModel.setEcpmOriginal(adSlot.getWf_switch());
                            adInfoModel.setWfSort(adSlot.getWf_sort());
                            adInfoModel.setValidTime(adSlot.getValid_time());
                            // Elapsed time since the slot started fetching; reset to 0 right after
                            // the fill report.
                            long loadTime = System.currentTimeMillis() - adSlot.getStartFetchTime();
                            adInfoModel.setLoadTime(loadTime);
                            // Each template ad is wrapped and added to the list whether or not a
                            // listener exists.
                            UnionDrawVideoAd drawVideoAd = new DrawVideoAdWrapper(list.get(i), adInfoModel, adSlot);
                            drawFeedAdList.add(drawVideoAd);
                            drawVideoAd.setAdInfo(adInfoModel);
                            AdEventReporter.reportFill(adInfoModel);
                            adInfoModel.setLoadTime(0L);
                            BLogger.d("UAD_LOG", "请求TT视频流模版广告成功 " + drawVideoAd.toString());
                        }
                        // All wrappers are delivered together.
                        if (null != drawAdListener) {
                            drawAdListener.onLoad(drawFeedAdList);
                        }
                    }
                });
    }


    /**
     * @param callback 初始化成功后回调
     */
    public static void initSdk(final Context context, final String appId, boolean isDebug, final UnionCustomController callback) {
        // A second call after a successful init, or a call with an empty appId, does nothing: no
        // callback, no report.
        if (TextUtils.isEmpty(appId) || initialized) {
            return;
        }
        try {
            // The built config is kept in the static adConfig; the SDK takes it in the init call
            // below.
            adConfig = new TTAdConfig.Builder()
                    .appId(appId)
                    .appName(getAppName(context))
                    .useTextureView(true) //是否使用textureView播放视频，否则使用surfaceView
                    .titleBarTheme(1)
                    .allowShowNotify(true) //是否允许SDK展示通知栏提示
                    .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                    .debug(isDebug) //测试阶段打开，可以通过日志排查问题
                    .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                    .supportMultiProcess(false)//是否支持多进程，true支持
                    .build();
            // The controller declines phone-state, Wi-Fi-state and Android ID use, while still
            // returning IMEI, OAID and Android ID values taken from GlobalConfig.
            adConfig.setCustomController(new TTCustomController() {
                @Override
                public boolean isCanUsePhoneState() {
                    return false;
                }

                @Override
                public String getDevImei() {
                    return GlobalConfig.getImei(context);
                }

                @Override
                public boolean isCanUseWifiState() {
                    return false;
                }

                @Override
                public String getDevOaid() {
                    return GlobalConfig.getOAID();
                }

                @Override
                public String getAndroidId() {
                    return GlobalConfig.getAndroidId(context);
                }

                @Override
                public boolean isCanUseAndroidId() {
                    return false;
                }

            });
            // Init finishes asynchronously; initialized changes only inside the success callback
            // below.
            TTAdSdk.init(context, adConfig, new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    // From here on the gated loaders proceed past their initialized check.
                    initialized = true;
                    if (null != callback) {
                        // The caller's callback runs only on success; a failure leaves it
                        // uncalled.
                        callback.onInitEnd("tt");
                    }
                    AdEventReporter.reportInit("tt", 1, "");
                    BLogger.d("UAD_LOG", "头条SDK初始化成功", true);
                }

                @Override
                public void fail(int code, String msg) {
                    // A failure reports the SDK code and message and leaves initialized false, so
                    // a later initSdk call will try again.
                    AdEventReporter.reportInit("tt", code, msg);
                    BLogger.e("UAD_LOG", "头条SDK初始化失败", true);
                }
            });
        } catch (Exception e) {
            // An exception while building or starting init is reported with code 0 and its
            // message, or an empty string when the message is null.
            AdEventReporter.reportInit("tt", 0, e.getMessage() == null ? "" : e.getMessage());
            BLogger.e("UAD_LOG", "头条SDK初始化失败", true);
            e.printStackTrace();
        }

    }

    /**
     * Loads self-rendered feed ads with a fixed 640 by 320 image size. It takes no strategy or
     * buffer flag, so every failure goes straight to the listener and is always reported.
     */
    private static void loadSelfRenderFeedAd(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener feedAdListener,
                                             final String unionName) {
        AdSlot ttAdSlot = new AdSlot.Builder()
                .setCodeId(adSlot.getUnitId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(adSlot.getAdCount())
                .build();
        AdEventReporter.reportRealSlot(adSlot, "tt");
        // Requested through the current activity like the other loaders.
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity())
                .loadFeedAd(ttAdSlot, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        // No strategy fallback on this path; the listener gets the SDK error
                        // directly.
                        if (null != feedAdListener) {
                            feedAdListener.onError(i, s);
                        }
                        AdEventReporter.reportError(adSlot, "tt", 60007, "" + i + ":" + s);
                        BLogger.e("UAD_LOG", "请求TT信息流自渲染广告失败 " + i + " : " + s);
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> list) {
                        // A null or empty list becomes error -1 for the listener and a 60008
                        // report.
                        if (list == null || list.size() == 0) {
                            if (null != feedAdListener) {
                                feedAdListener.onError(-1, "请求TT信息流自渲染广告无返回数据");
                            }
                            AdEventReporter.reportErrorBySlotId(adSlot.getSlotId(), "tt",
                                    60008, "");
                            BLogger.e("UAD_LOG", "请求TT信息流自渲染广告无返回数据");
                            return;
                        }

                        // Collects one wrapper per returned ad for the final onLoad.
                        List<UnionFeedAd> feedAdList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            // The feed factory is used since these are TTFeedAd, not template ads.
                            AdInfoModel adInfoModel = AdInfoModel.createFromTtFeed(adSlot.getSlotId(), adSlot.getUnitId(), list.get(i));
                            adInfoModel.setOrigin(unionName);
                            adInfoModel.setAppInfo(adSlot.getAppInfo());
                            adInfoModel.setWebInfo(adSlot.getWebInfo());
                            adInfoModel.setPriority(adSlot.getTemplate());
                            adInfoModel.setScore(adSlot.getExpressViewWidth());
                            adInfoModel.setRatio(adSlot.getExpressViewHeight());
                            // This wrapper gets only the SDK ad and the model; no cpm, waterfall
                            // fields or load time are set on this path.
                            UnionFeedAdImpl feedAd = new UnionFeedAdImpl(list.get(i), adInfoModel);
                            if (null != feedAdListener) {
                                feedAdList.add(feedAd);
                            }
                            // Fill is reported for each ad even if there is no listener.
                            AdEventReporter.reportFill(adInfoModel);
                            BLogger.d("UAD_LOG", "请求TT信息流自渲染广告成功 " + feedAd.toString());
                        }
                        if (null != feedAdListener) {
                            feedAdListener.onLoad(feedAdList);
                        }
                    }
                });
    }

    /**
     * Loads an interaction ad through the SDK's full-screen video API. preload selects PRELOAD,
     * routes error reports to AdErrorReporter instead of AdEventReporter, and suppresses the
     * immediate show report.
     */
    public static void loadInteractionVideoAd(final UnionAdSlot slot, final UnionInteractionAd.UnionInteractionAdListener interactionAdListener,
                                              final AdStrategy strategy, final String unionName, final boolean preload) {
        // A null slot or an SDK that is not initialized fails at once. The listener gets 60006
        // even when the cause is only a missing slot.
        if (null == slot || !initialized) {
            if (null != interactionAdListener) {
                interactionAdListener.onError(60006, "请求TT插屏视频广告错误");
            }
            // Preloading sends the failure to AdErrorReporter and normal loads to AdEventReporter.
            // The code is 60001 when the SDK is initialized (so the slot was null) and 60006
            // otherwise.
            if (preload) {
                AdErrorReporter.reportErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "tt",
                        initialized ? 60001 : 60006, "");
            } else {
                AdEventReporter.reportErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "tt",
                        initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求TT插屏视频广告错误60006 isBuff:" + preload, true);
            return;
        }
        // Forces a single ad on the caller's slot object, so later reads of its ad count also
        // return 1.
        slot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求TT插屏视频广告 unitId = " + slot.getUnitId() + " isBuff:" + preload);
        // Fixed 1080 by 1920 template size. A slot orientation of 0 maps to the SDK value 2 and
        // any other value to 1.
        AdSlot ttAdSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setAdLoadType(preload ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setAdCount(slot.getAdCount())
                .setExpressViewAcceptedSize(1080, 1920)
                .setOrientation(slot.getOrientation() == 0 ? 2 : 1)
                .build();
        // Reported before the request whatever the result.
        AdEventReporter.reportRealSlot(slot, "tt");
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity())
                .loadFullScreenVideoAd(ttAdSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        // Strategy fallback first, listener otherwise.
                        if (null != strategy && !strategy.isLoaded()) {
                            strategy.loadAd("tt");
                        } else {
                            if (null != interactionAdListener) {
                                interactionAdListener.onError(i, s);
                            }
                        }
                        // The same reporter choice as the early failure: AdErrorReporter when
                        // preloading.
                        if (preload) {
                            AdErrorReporter.reportError(slot, "tt", 60007, "" + i + ":" + s);
                        } else {
                            AdEventReporter.reportError(slot, "tt", 60007, "" + i + ":" + s);
                        }
                        BLogger.e("UAD_LOG", "请求TT新插屏视频广告失败 " + i + " : " + s + " isBuff:" + preload);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        // A null ad is an empty result. Its 60008 report goes to AdEventReporter
                        // even when preloading.
                        if (ad == null) {
                            if (null != strategy && !strategy.isLoaded()) {
                                strategy.loadAd("tt");
                            } else {
                                if (null != interactionAdListener) {
                                    interactionAdListener.onError(-1, "请求TT模版新插屏广告无返回数据");
                                }
                            }
                            AdEventReporter.reportErrorBySlotId(slot.getSlotId(), "tt",
                                    60008, "");
                            BLogger.e("UAD_LOG", "请求TT信模版新插屏广告无返回数据");
                            return;
                        }
                        // Single-element list, because the interaction listener expects a list.
                        List<UnionInteractionAd> ttInteractionAdList = new ArrayList<>();
                        // Builds the model from the full-screen ad with 0 as the third argument;
                        // loadFullScreenVideoAd2 passes 3.
                        AdInfoModel adInfoModel = AdInfoModel.createFromTtFullScreen(slot.getSlotId(), slot.getUnitId(), 0, ad);
                        adInfoModel.setOrigin(unionName);
                        adInfoModel.setAppInfo(slot.getAppInfo());
                        adInfoModel.setWebInfo(slot.getWebInfo());
                        adInfoModel.setPriority(slot.getTemplate());
                        adInfoModel.setScore(slot.getExpressViewWidth());
                        adInfoModel.setRatio(slot.getExpressViewHeight());
                        try {
                            // When wf_switch is "2", the price comes from the ad's media extra
                            // info; otherwise the slot's configured cpm is used.
                            if ("2".equals(slot.getWf_switch())) {
                                adInfoModel.setEcpm((Integer) ad.getMediaExtraInfo().get("price"));
                                // The price is divided by 100 and formatted to two places, so 1234
                                // becomes "12.34". String.format uses the default locale, so a
                                // comma decimal separator is swapped for a dot.
                                adInfoModel.setCpm(String.format("%.2f", (float) (((Integer) ad.getMediaExtraInfo().get("price"))) / 100).replace(",", "."));
                            } else {
                                adInfoModel.setCpm(slot.getCpm());
                            }
                        }catch (Exception e){
                            // A missing or non-Integer price only logs here, so cpm keeps whatever
                            // value the factory set.
                            Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                        }

                        adInfoModel.setEcpmOriginal(slot.getWf_switch());
                        adInfoModel.setAdSubType(slot.getRty_cn());
                        adInfoModel.setWfSort(slot.getWf_sort());
                        adInfoModel.setValidTime(slot.getValid_time());
                        // Elapsed milliseconds since the slot's start fetch; cleared to 0 after
                        // the fill report.
                        long loadTime = System.currentTimeMillis() - slot.getStartFetchTime();
                        adInfoModel.setLoadTime(loadTime);
                        // The holder keeps the preload flag for its own later behaviour.
                        InteractionAdHolder interactionAd = new InteractionAdHolder(ad, adInfoModel, preload, slot);
                        if (null != interactionAdListener) {
                            ttInteractionAdList.add(interactionAd);
                        }
                        AdEventReporter.reportFill(adInfoModel);
                        // Cleared so the show report below sends 0 for load time.
                        adInfoModel.setLoadTime(0L);
                        // Non-preloaded loads are counted as shown immediately.
                        if (!preload) {
                            AdEventReporter.reportShow(adInfoModel);
                        }
                        BLogger.d("UAD_LOG", "请求TT新插屏模版广告成功 " + interactionAd.toString());
                        // The listener gets its single-element list after the fill and show
                        // reports.
                        if (null != interactionAdListener) {
                            interactionAdListener.onLoad(ttInteractionAdList);
                        }
                    }

                    // Neither cache callback does anything; the ad is handed over in
                    // onFullScreenVideoAdLoad without waiting for caching.
                    @Override
                    public void onFullScreenVideoCached() {

                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

                    }
                });
    }

    /**
     * Removes the model stored under ritId and, if one was there, reports it through
     * AdEventReporter.reportInstalled and returns true. A missing map, an empty map or an unknown
     * ritId returns false.
     */
    public static boolean reportBiddingWin(String ritId) {
        if (biddingAds != null) {
            if (biddingAds.size() != 0) {
                // Removal means a second call with the same ritId returns false, so each
                // registered model is reported at most once.
                AdInfoModel adInfoModel = biddingAds.remove(ritId);
                if (adInfoModel != null) {
                    BLogger.d("UAD_LOG", "安装TT广告事件上报 " + ritId);
                    // The report uses the model registered by addBiddingAd.
                    AdEventReporter.reportInstalled(adInfoModel);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Loads a splash ad with a timeout. The ad is delivered from the render-success callback, not
     * the load-success one, and buffer selects PRELOAD and routes error reports to
     * AdErrorReporter.
     */
    public static void loadSplashAd(final UnionAdSlot adSlot, final UnionSplashAd.UnionSplashAdListener splashAdListener,
                                    final AdStrategy strategy, final String unionName, final long timeOut, final boolean buffer) {
        // Failure handling runs only when a listener exists; with a null listener the method just
        // returns without reporting.
        if (null == adSlot || !initialized) {
            if (null != splashAdListener) {
                // When the SDK is not initialized but a strategy still needs an ad, the strategy
                // tries its next source and no error is reported.
                if (!initialized && null != strategy && !strategy.isLoaded()) {
                    strategy.loadAd("tt");
                    BLogger.e("UAD_LOG", "请求TT开屏广告未初始化,进行补余", true);
                } else {
                    // Otherwise the listener gets 60006 and a report is sent with 60001 if
                    // initialized (null slot) or 60006.
                    splashAdListener.onError(60006, "请求TT开屏广告错误");
                    AdEventReporter.reportErrorBySlotId(adSlot == null ? 0 : adSlot.getSlotId(), "tt",
                            initialized ? 60001 : 60006, "");
                    BLogger.e("UAD_LOG", "请求TT开屏广告错误60006", true);
                }
            }
            return;
        }
        // Reported before computing sizes and requesting.
        AdEventReporter.reportRealSlot(adSlot, "tt");
        // Screen width in dp, screen width and height in pixels, and the height converted to dp.
        // The two pairs feed the template size and the image size.
        float expressWidth = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        int havedWidth = DensityUtils.getScreenWidth(AdUnionTool.getAdTool().getContext());
        int havedHeight = DensityUtils.getScreenHeight(AdUnionTool.getAdTool().getContext());
        float expressHeight = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), havedHeight);
        // A positive slot height replaces the screen height, and the pixel height is recomputed
        // from it so both sizes describe the same area; the width stays at the full screen.
        if (adSlot.getExpressViewHeight() > 0) {
            expressHeight = adSlot.getExpressViewHeight();
            havedHeight = DensityUtils.dpToPx(AdUnionTool.getAdTool().getContext(), expressHeight);
        }
        // No ad count is set for the splash slot.
        AdSlot ttAdSlot = new AdSlot.Builder()
                .setCodeId(adSlot.getUnitId())
                .setAdLoadType(buffer ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(havedWidth, havedHeight)
                .build();
        // Created on the current activity.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        BLogger.d("UAD_LOG", "请求tt开屏广告 unitId=" + ttAdSlot.getCodeId() + " timeout=" + timeOut);
        // The timeout long is cast to int for the SDK call at the end of this statement.
        ttAdNative.loadSplashAd(ttAdSlot, new TTAdNative.CSJSplashAdListener() {
                    // A null ad is handled as an empty result; a real ad is wrapped and handed to
                    // the listener here.
                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd ad) {
                        if (ad == null) {
                            if (null != strategy && !strategy.isLoaded()) {
                                strategy.loadAd("tt");
                            } else {
                                if (null != splashAdListener) {
                                    splashAdListener.onError(-1, "请求TT开屏广告无返回数据");
                                }
                            }
                            // Reporter chosen by buffer: AdErrorReporter for buffered loads,
                            // AdEventReporter otherwise.
                            if (buffer) {
                                AdErrorReporter.reportErrorBySlotId(adSlot.getSlotId(), "tt", 60008, "");
                            } else {
                                AdEventReporter.reportErrorBySlotId(adSlot.getSlotId(), "tt", 60008, "");
                            }
                            BLogger.e("UAD_LOG", "请求TT开屏广告无返回数据", true);
                            return;
                        }
                        // The model is built from the splash ad; unitId is set on it again below.
                        AdInfoModel adInfoModel = AdInfoModel.createFromTtSplash(adSlot.getSlotId(), adSlot.getUnitId(), ad);
                        adInfoModel.setOrigin(unionName);
                        adInfoModel.setAppInfo(adSlot.getAppInfo());
                        adInfoModel.setWebInfo(adSlot.getWebInfo());
                        try {
                            // When wf_switch is "2", the ad's price is stored as ecpm and its
                            // value divided by 100 as a two-place cpm string.
                            if ("2".equals(adSlot.getWf_switch())) {
                                adInfoModel.setEcpm((Integer) ad.getMediaExtraInfo().get("price"));
                                adInfoModel.setCpm(String.format("%.2f", (float) (((Integer) ad.getMediaExtraInfo().get("price"))) / 100).replace(",", "."));
                            } else {
                                adInfoModel.setCpm(adSlot.getCpm());
                            }
                        } catch (Exception e) {
                            // Unlike the other loaders, a failed price read falls back to the
                            // slot's configured cpm.
                            adInfoModel.setCpm(adSlot.getCpm());
                        }
                        adInfoModel.setWfSort(adSlot.getWf_sort());
                        adInfoModel.setEcpmOriginal(adSlot.getWf_switch());
                        adInfoModel.setUnitId(adSlot.getUnitId());
                        adInfoModel.setValidTime(adSlot.getValid_time());
                        // Elapsed time since the slot's start fetch goes into the fill report and
                        // is reset to 0 afterwards.
                        long loadTime = System.currentTimeMillis() - adSlot.getStartFetchTime();
                        adInfoModel.setLoadTime(loadTime);
                        // The wrapper is built before the fill report and delivered after it; no
                        // show report is made here.
                        UnionSplashAd splashAd = new UnionSplashAdImpl(ad, adInfoModel);
                        AdEventReporter.reportFill(adInfoModel);
                        adInfoModel.setLoadTime(0L);
                        if (null != splashAdListener) {
                            splashAdListener.onLoad(splashAd);
                        }
                        // Logs whether the bidding path (wf_switch "2") was taken, with the
                        // resulting cpm and unit id.
                        BLogger.d("UAD_LOG", "请求" + ("2".equals(adInfoModel.getEcpmOriginal()) ? "TT bidding" : "TT") + "开屏广告成功 cpm=" + splashAd.getAdInfo().getCpm() + " unitId=" + splashAd.getAdInfo().getUnitId());
                    }

                    // Render failure reports first, then either lets the strategy try again or
                    // passes the SDK code and message to the listener.
                    @Override
                    public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                        if (buffer) {
                            AdErrorReporter.reportError(adSlot, "tt", 60007, "" + error.getCode() + ":" + error.getMsg());
                        } else {
                            AdEventReporter.reportError(adSlot, "tt", 60007, "" + error.getCode() + ":" + error.getMsg());
                        }
                        BLogger.e("UAD_LOG", "请求TT开屏广告失败 " + error.getCode() + " : " + error.getMsg(), true);
                        if (null != strategy && !strategy.isLoaded()) {
                            strategy.loadAd("tt");
                        } else {
                            if (null != splashAdListener) {
                                splashAdListener.onError(error.getCode(), error.getMsg());
                            }
                        }
                    }

                    // Left empty: a loaded ad is only delivered once it has rendered.
                    @Override
                    public void onSplashLoadSuccess() {

                    }

                    // Load failure takes the same steps as render failure: report by buffer, log,
                    // then strategy or listener.
                    @Override
                    public void onSplashLoadFail(CSJAdError error) {
                        if (buffer) {
                            AdErrorReporter.reportError(adSlot, "tt", 60007, "" + error.getCode() + ":" + error.getMsg());
                        } else {
                            AdEventReporter.reportError(adSlot, "tt", 60007, "" + error.getCode() + ":" + error.getMsg());
                        }
                        BLogger.e("UAD_LOG", "请求TT开屏广告失败 " + error.getCode() + " : " + error.getMsg(), true);
                        if (null != strategy && !strategy.isLoaded()) {
                            strategy.loadAd("tt");
                        } else {
                            if (null != splashAdListener) {
                                splashAdListener.onError(error.getCode(), error.getMsg());
                            }
                        }
                    }

                },
                (int) timeOut);
    }

    /**
     * Loads template interaction ads, defaulting the size to 300 by 450. The SDK slot asks for one
     * ad without changing the caller's slot, and initialized is not checked here.
     */
    public static void loadInteractionExpressAd2(final UnionAdSlot adSlot, final UnionInteractionAd.UnionInteractionAdListener interactionAdListener,
                                                 final AdStrategy strategy, final String unionName, final boolean buffer) {
        // Each zero dimension falls back independently, so a 0 by 500 slot requests 300 by 500.
        float width = adSlot.getExpressViewWidth() == 0 ? 300 : adSlot.getExpressViewWidth();
        float height = adSlot.getExpressViewHeight() == 0 ? 450 : adSlot.getExpressViewHeight();
        AdSlot ttAdSlot = new AdSlot.Builder()
                .setCodeId(adSlot.getUnitId())
                .setAdCount(1)
                .setAdLoadType(buffer ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(width, height)
                .build();

        // Reported before the request.
        AdEventReporter.reportRealSlot(adSlot, "tt");
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity())
                .loadInteractionExpressAd(ttAdSlot,
                        new TTAdNative.NativeExpressAdListener() {
                            @Override
                            public void onError(int code, String msg) {
                                // Strategy fallback first; the listener hears the error only when
                                // no strategy still needs an ad.
                                if (null != strategy && !strategy.isLoaded()) {
                                    strategy.loadAd("tt");
                                } else {
                                    if (null != interactionAdListener) {
                                        interactionAdListener.onError(code, msg);
                                    }
                                }
                                // The 60007 report here is not gated by buffer.
                                AdEventReporter.reportError(adSlot, "tt", 60007, "" + code + ":" + msg);
                                BLogger.e("UAD_LOG", ttAdSlot.getCodeId() + " 请求TT模版插屏广告失败 " + code + " : " + msg);
                            }

                            @Override
                            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                                // A null or empty list is treated as an error, with a 60008 report
                                // by slot id.
                                if (list == null || list.size() == 0) {
                                    if (null != strategy && !strategy.isLoaded()) {
                                        strategy.loadAd("tt");
                                    } else {
                                        if (null != interactionAdListener) {
                                            interactionAdListener.onError(-1, "请求TT模版插屏广告无返回数据");
                                        }
                                    }
                                    AdEventReporter.reportErrorBySlotId(adSlot.getSlotId(), "tt",
                                            60008, "");
                                    BLogger.e("UAD_LOG", "请求TT信模版插屏广告无返回数据");
                                    return;
                                }
                                List<UnionInteractionAd> ttInteractionAdList = new ArrayList<>();
                                for (int i = 0; i < list.size(); i++) {
                                    // Template factory with 0 as the third argument, as on the
                                    // banner and feed template paths.
                                    AdInfoModel adInfoModel = AdInfoModel.createFromTtExpress(adSlot.getSlotId(), adSlot.getUnitId(), 0, list.get(i));
                                    adInfoModel.setOrigin(unionName);
                                    adInfoModel.setAppInfo(adSlot.getAppInfo());
                                    adInfoModel.setWebInfo(adSlot.getWebInfo());
                                    adInfoModel.setPriority(adSlot.getTemplate());
                                    adInfoModel.setScore(adSlot.getExpressViewWidth());
                                    adInfoModel.setRatio(adSlot.getExpressViewHeight());
                                    adInfoModel.setCpm(adSlot.getCpm());
                                    adInfoModel.setEcpmOriginal(adSlot.getWf_switch());
                                    adInfoModel.setWfSort(adSlot.getWf_sort());
                                    adInfoModel.setValidTime(adSlot.getValid_time());
                                    // Elapsed time since the slot started fetching, reported with
                                    // the fill and then cleared.
                                    long loadTime = System.currentTimeMillis() - adSlot.getStartFetchTime();
                                    adInfoModel.setLoadTime(loadTime);
                                    // The holder gets the buffer flag along with the SDK ad, model
                                    // and slot.
                                    InteractionAdHolder interactionAd = new InteractionAdHolder(list.get(i), adInfoModel, buffer, adSlot);
                                    if (null != interactionAdListener) {
                                        ttInteractionAdList.add(interactionAd);
                                    }
                                    AdEventReporter.reportFill(adInfoModel);
                                    adInfoModel.setLoadTime(0L);
                                    // Shown immediately unless buffering.
                                    if (!buffer) {
                                        AdEventReporter.reportShow(adInfoModel);
                                    }
                                    BLogger.d("UAD_LOG", "请求TT插屏模版广告成功 " + interactionAd.toString());
                                }
                                // All holders are delivered in one onLoad call.
                                if (null != interactionAdListener) {
                                    interactionAdListener.onLoad(ttInteractionAdList);
                                }
                            }
                        }
                );
    }

    /**
     * Loads one reward video ad. Buffered loads are skipped when the unit is already cached, and a
     * buffered result whose request_id matches an ad already cached for the slot is dropped rather
     * than delivered.
     */
    public static void loadRewardVideoAd2(final UnionAdSlot adSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener rewardVideoAdListener,
                                          final AdStrategy strategy, final String unionName, final boolean buffer) {
        // A null slot or an SDK that is not initialized fails at once. The listener gets 60006,
        // and the report goes to AdErrorReporter when buffering, with 60001 if only the slot is
        // missing.
        if (null == adSlot || !initialized) {
            if (null != rewardVideoAdListener) {
                rewardVideoAdListener.onError(60006, "请求TT激励视频广告错误");
            }
            if (buffer) {
                AdErrorReporter.reportErrorBySlotId(adSlot == null ? 0 : adSlot.getSlotId(), "tt",
                        initialized ? 60001 : 60006, "");
            } else {
                AdEventReporter.reportErrorBySlotId(adSlot == null ? 0 : adSlot.getSlotId(), "tt",
                        initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求TT激励视频广告错误60006", true);
            return;
        }
        // Forces a single ad on the caller's slot object.
        adSlot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求TT激励视频广告 unitId=" + adSlot.getUnitId(), !buffer);
        // When buffering and AdCacheUtils already holds this unit, the strategy is released and
        // the method returns: no request, no listener call, no report.
        if (buffer) {
            if (AdCacheUtils.hasCachedUnit(adSlot.getUnitId())) {
                if (null != strategy) {
                    strategy.release();
                }
                return;
            }
        }
        // Extra parameter string for the SDK slot; unit id "123" yields "unitId=123".
        StringBuilder builder = new StringBuilder();
        builder.append("unitId=").append(adSlot.getUnitId());
        // User id is the device id from AdTool. The image size is fixed at 1080 by 1920, and
        // orientation maps 0 to 2 and anything else to 1.
        AdSlot ttAdSlot = new AdSlot.Builder()
                .setCodeId(adSlot.getUnitId())
                .setSupportDeepLink(true)
                .setAdLoadType(buffer ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setAdCount(adSlot.getAdCount())
                .setImageAcceptedSize(1080, 1920)
                .setUserID(AdTool.getAdTool().getDeviceId())
                .setExtraParam(builder.toString())
                .setOrientation(adSlot.getOrientation() == 0 ? 2 : 1)
                .build();
        // Unlike most loaders, the slot goes through reportOrCacheSlot, which receives the buffer
        // flag.
        AdEventReporter.reportOrCacheSlot(adSlot, "tt", buffer);
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity())
                .loadRewardVideoAd(ttAdSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        // On failure the order is: log, reportDropThird with the raw SDK code, the
                        // 60007 report by buffer, then the strategy or listener.
                        BLogger.e("UAD_LOG", "请求TT激励视频广告失败 " + i + " : " + s, !buffer);
                        AdEventReporter.reportDropThird(adSlot, "tt", i, s);
                        if (buffer) {
                            AdErrorReporter.reportError(adSlot, "tt", 60007, "" + i + ":" + s);
                        } else {
                            AdEventReporter.reportError(adSlot, "tt", 60007, "" + i + ":" + s);
                        }
                        if (null != strategy && !strategy.isLoaded()) {
                            strategy.loadAd("tt");
                        } else {
                            if (null != rewardVideoAdListener) {
                                rewardVideoAdListener.onError(i, s);
                            }
                        }
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        // A null ad is handled as an empty result; the 60008 report follows the
                        // buffer choice.
                        if (ad == null) {
                            if (null != strategy && !strategy.isLoaded()) {
                                strategy.loadAd("tt");
                            } else {
                                if (null != rewardVideoAdListener) {
                                    rewardVideoAdListener.onError(-1, "请求TT激励视频广告无返回数据");
                                }
                            }
                            if (buffer) {
                                AdErrorReporter.reportErrorBySlotId(adSlot.getSlotId(), "tt", 60008, "");
                            } else {
                                AdEventReporter.reportErrorBySlotId(adSlot.getSlotId(), "tt", 60008, "");
                            }
                            BLogger.e("UAD_LOG", "请求TT激励视频广告无返回数据");
                            return;
                        }
                        // Model built from the reward ad and tagged with origin and app and web
                        // info from the slot.
                        AdInfoModel adInfoModel = AdInfoModel.createFromTtReward(adSlot.getSlotId(), adSlot.getUnitId(), ad);
                        adInfoModel.setOrigin(unionName);
                        adInfoModel.setAppInfo(adSlot.getAppInfo());
                        adInfoModel.setWebInfo(adSlot.getWebInfo());
                        try {
                            // A wf_switch of "2" reads the ad's price: for example 850 becomes
                            // ecpm 850 and cpm "8.50".
                            if ("2".equals(adSlot.getWf_switch())) {
                                adInfoModel.setEcpm((Integer) ad.getMediaExtraInfo().get("price"));
                                adInfoModel.setCpm(String.format("%.2f", (float) (((Integer) ad.getMediaExtraInfo().get("price"))) / 100).replace(",", "."));
                            } else {
                                adInfoModel.setCpm(adSlot.getCpm());
                            }
                        }catch (Exception e){
                            // On a failed price read the cpm is left as set by the factory; the
                            // error is only logged.
                            Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                        }
                        adInfoModel.setEcpmOriginal(adSlot.getWf_switch());
                        adInfoModel.setWfSort(adSlot.getWf_sort());
                        adInfoModel.setValidTime(adSlot.getValid_time());
                        long loadTime = System.currentTimeMillis() - adSlot.getStartFetchTime();
                        adInfoModel.setLoadTime(loadTime);
                        // Request count, rty_cn and is_force go into the model's slotCount,
                        // adSubType and skipped fields.
                        adInfoModel.setSlotCount(adSlot.getReq_count());
                        adInfoModel.setAdSubType(adSlot.getRty_cn());
                        adInfoModel.setSkipped(adSlot.isIs_force());
                        // Checks WaterfallAdManager.rewardVideoAdCache for an ad with the same
                        // request_id.
                        boolean flag = containsRewardMaterial(adSlot.getSlotId(), ad);
                        // Only buffered loads drop a duplicate. They report a same-fill event,
                        // release the strategy and return without calling the listener;
                        // non-buffered duplicates are delivered normally.
                        if (buffer && flag) {
                            BLogger.d("UAD_LOG", "请求TT激励视频广告成功、存在相同的物料，不做缓存");
                            AdEventReporter.reportFillSame(adInfoModel);
                            if (null != strategy) {
                                strategy.release();
                            }
                            return;
                        }
                        // The wrapper is created before the fill report and handed to the listener
                        // after the optional show report.
                        UnionRewardVideoAd rewardVideoAd = new UnionRewardVideoAdImpl(ad, adInfoModel);
                        AdEventReporter.reportFill(adInfoModel);
                        // Load time is cleared so the show report below carries 0.
                        adInfoModel.setLoadTime(0L);
                        if (!buffer) {
                            AdEventReporter.reportShow(adInfoModel);
                        }
                        if (null != rewardVideoAdListener) {
                            rewardVideoAdListener.onLoad(rewardVideoAd);
                        }
                        BLogger.d("UAD_LOG", "请求TT激励视频广告成功", !buffer);
                        // The strategy is released after a successful delivery, as on the
                        // duplicate and already-cached paths.
                        if (null != strategy) {
                            strategy.release();
                        }
                    }

                    // Both cache callbacks are empty; delivery happens in onRewardVideoAdLoad.
                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

                    }

                    @Override
                    public void onRewardVideoCached() {

                    }
                });
    }

    /**
     * Loads one full-screen video ad. It follows the reward loader's pattern: it uses
     * reportOrCacheSlot, and buffered loads drop ads whose request_id is already cached for the
     * slot. It does not skip units already held by AdCacheUtils.
     */
    public static void loadFullScreenVideoAd2(final UnionAdSlot adSlot, final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullScreenVideoAdListener,
                                              final AdStrategy strategy, final String unionName, final boolean buffer) {
        // Early failure: the listener gets 60006, the reporter is chosen by buffer, and the code
        // is 60001 if only the slot is missing.
        if (null == adSlot || !initialized) {
            if (null != fullScreenVideoAdListener) {
                fullScreenVideoAdListener.onError(60006, "请求TT全屏视频广告错误");
            }
            if (buffer) {
                AdErrorReporter.reportErrorBySlotId(adSlot == null ? 0 : adSlot.getSlotId(), "tt",
                        initialized ? 60001 : 60006, "");
            } else {
                AdEventReporter.reportErrorBySlotId(adSlot == null ? 0 : adSlot.getSlotId(), "tt",
                        initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求TT全屏视频广告错误60006 isBuff:" + buffer, true);

            return;
        }
        // Forces a single ad on the caller's slot object.
        adSlot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求TT全屏视频广告 unitId = " + adSlot.getUnitId() + " isBuff:" + buffer);
        // Image and template sizes are both fixed at 1080 by 1920; orientation 0 maps to 2, other
        // values to 1.
        AdSlot ttAdSlot = new AdSlot.Builder()
                .setCodeId(adSlot.getUnitId())
                .setSupportDeepLink(true)
                .setAdLoadType(buffer ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setAdCount(adSlot.getAdCount())
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(1080, 1920)
                .setOrientation(adSlot.getOrientation() == 0 ? 2 : 1)
                .build();
        // The slot report receives the buffer flag.
        AdEventReporter.reportOrCacheSlot(adSlot, "tt", buffer);
        TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity())
                .loadFullScreenVideoAd(ttAdSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        // reportDropThird goes first; then the strategy fallback or the listener,
                        // and finally the 60007 report chosen by buffer.
                        AdEventReporter.reportDropThird(adSlot, "tt", i, s);
                        if (null != strategy && !strategy.isLoaded()) {
                            strategy.loadAd("tt");
                        } else {
                            if (null != fullScreenVideoAdListener) {
                                fullScreenVideoAdListener.onError(i, s);
                            }
                        }
                        if (buffer) {
                            AdErrorReporter.reportError(adSlot, "tt", 60007, "" + i + ":" + s);
                        } else {
                            AdEventReporter.reportError(adSlot, "tt", 60007, "" + i + ":" + s);
                        }
                        BLogger.e("UAD_LOG", "请求TT全屏视频广告失败 " + i + " : " + s + " isBuff:" + buffer);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                        BLogger.d("UAD_LOG", "请求TT全屏视频广告  isBuff:" + buffer);
                        // For a null ad, the 60008 report is sent before the strategy or listener
                        // is told, the reverse of the order on the reward path.
                        if (ad == null) {
                            if (buffer) {
                                AdErrorReporter.reportErrorBySlotId(adSlot.getSlotId(), "tt", 60008, "");
                            } else {
                                AdEventReporter.reportErrorBySlotId(adSlot.getSlotId(), "tt", 60008, "");
                            }
                            if (null != strategy && !strategy.isLoaded()) {
                                strategy.loadAd("tt");
                            } else {
                                if (null != fullScreenVideoAdListener) {
                                    fullScreenVideoAdListener.onError(-1, "请求TT全屏视频广告无返回数据 isBuff:" + buffer);
                                }
                            }
                            return;
                        }
                        // Full-screen factory with 3 as the third argument, where the interaction
                        // video loader passes 0.
                        AdInfoModel adInfoModel = AdInfoModel.createFromTtFullScreen(adSlot.getSlotId(), adSlot.getUnitId(), 3, ad);
                        adInfoModel.setOrigin(unionName);
                        adInfoModel.setAppInfo(adSlot.getAppInfo());
                        adInfoModel.setWebInfo(adSlot.getWebInfo());
                        try {
                            // When wf_switch is "2", ecpm is the ad's price and cpm that price
                            // divided by 100, so 999 becomes "9.99".
                            if ("2".equals(adSlot.getWf_switch())) {
                                adInfoModel.setEcpm((Integer) ad.getMediaExtraInfo().get("price"));
                                adInfoModel.setCpm(String.format("%.2f", (float) (((Integer) ad.getMediaExtraInfo().get("price"))) / 100).replace(",", "."));
                            } else {
                                adInfoModel.setCpm(adSlot.getCpm());
                            }
                        }catch (Exception e){
                            // A failed price read only logs, leaving cpm as the factory set it.
                            Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                        }
                        adInfoModel.setValidTime(adSlot.getValid_time());
                        adInfoModel.setEcpmOriginal(adSlot.getWf_switch());
                        adInfoModel.setWfSort(adSlot.getWf_sort());
                        // The ad level is set to "1" on this path only.
                        adInfoModel.setAdLevel("1");
                        long loadTime = System.currentTimeMillis() - adSlot.getStartFetchTime();
                        adInfoModel.setLoadTime(loadTime);
                        adInfoModel.setSlotCount(adSlot.getReq_count());
                        adInfoModel.setAdSubType(adSlot.getRty_cn());
                        adInfoModel.setSkipped(adSlot.isIs_force());
                        // Looks for the same request_id in
                        // WaterfallAdManager.fullScreenVideoAdCache for this slot.
                        boolean flag = containsFullScreenMaterial(adSlot.getSlotId(), ad);
                        // A buffered duplicate is reported as a same-fill, the strategy is
                        // released, and the listener is not called.
                        if (buffer && flag) {
                            BLogger.d("UAD_LOG", "请求TT全屏视频广告成功、存在相同的物料，不做缓存");
                            AdEventReporter.reportFillSame(adInfoModel);
                            if (null != strategy) {
                                strategy.release();
                            }
                            return;
                        }
                        // Wrapper created before the fill report, so the listener gets it after
                        // fill and, if not buffered, show reports.
                        FullScreenVideoAdImpl fullScreenVideoAd = new FullScreenVideoAdImpl(ad, adInfoModel);
                        AdEventReporter.reportFill(adInfoModel);
                        adInfoModel.setLoadTime(0L);
                        if (!buffer) {
                            AdEventReporter.reportShow(adInfoModel);
                        }
                        if (null != fullScreenVideoAdListener) {
                            fullScreenVideoAdListener.onLoad(fullScreenVideoAd);
                        }
                        BLogger.d("UAD_LOG", "请求TT全屏视频广告成功");
                        // The strategy is released once the ad has been delivered.
                        if (null != strategy) {
                            strategy.release();
                        }
                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

                    }

                    @Override
                    public void onFullScreenVideoCached() {

                    }

                });
    }


    /**
     * Screen width in dp: pixel width divided by density, plus 0.5. For 1080 px at density 3.0 it
     * returns 360.5. A null context gives 640, and a density of zero or less is treated as 1.
     */
    private static float getDefaultExpressWidth(Context context) {
        if (context == null) {
            return 640;
        }
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0) {
            density = 1;
        }
        return context.getResources().getDisplayMetrics().widthPixels / density + 0.5f;
    }

    /**
     * Tells the winning SDK ad its win price (the second price times 100) and sets its own ecpm as
     * its price, for reward, splash or interaction ads. Any exception, including a failed cast or
     * number parse, is reported as a third_bidding_win error.
     */
    public static void sendWinNotification(long slotId, Object winAd, Object secondAd) {
        try {
            // The union id selects which AdInfo to read from reward wrappers, whose getAdInfo
            // takes a name.
            String unionName = AdTool.getAdTool().getAdxManager().getAdUnionId();
            // The reward branch also accepts a null second ad; the splash and interaction branches
            // below need both ads of the same type.
            if (winAd instanceof UnionRewardVideoAd && (secondAd == null || secondAd instanceof UnionRewardVideoAd)) {
                if (null != winAd && ((UnionRewardVideoAd) winAd).getAdInfo(unionName) != null) {
                    double reportPrice = 0d;
                    BLogger.d("UAD_BIDDING_LOG", "TT sendWinNotification ecpm=" + ((UnionRewardVideoAd)winAd).getAdInfo(unionName).getEcpm(), true);
                    // With a runner-up, the win price starts from its cpm times 100.
                    if (secondAd != null) {
                        int sourceCPM = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) secondAd).getAdInfo(unionName).getSlotId());
                        // A runner-up cpm of exactly "1" is replaced by the lowest cpm configured
                        // for its slot: a lowest cpm of 6 gives 600.0, while a cpm of "12.5" gives
                        // 1250.0.
                        reportPrice = Double.parseDouble("1".equals(((UnionRewardVideoAd) secondAd).getAdInfo(unionName).getCpm()) ? "" + sourceCPM : ((UnionRewardVideoAd) secondAd).getAdInfo(unionName).getCpm()) * 100;
                        // When the calculator names a source, its report cpm times 100 replaces
                        // the price, and the runner-up's rank and media price are updated to
                        // match.
                        BiddingReportData reportData = BiddingReportCalculator.getWinReportData("tt", (UnionRewardVideoAd) winAd, (UnionRewardVideoAd) secondAd);
                        if (!TextUtils.isEmpty(reportData.getSource())) {
                            reportPrice = reportData.getReportCpm() * 100;
                            ((UnionRewardVideoAd)secondAd).getAdInfo(unionName).setRank(""+reportPrice/100);
                            ((UnionRewardVideoAd)secondAd).getAdInfo(unionName).setMediaPrice(reportData.getSource());
                        }
                    } else {
                        // Without a runner-up, the price is the slot's average cpm times 100, so
                        // 4.2 becomes 420.0.
                        double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        reportPrice = avgCpm * 100;
                    }

                    // Logs the price sent to win() and the ecpm passed to setPrice.
                    BLogger.d("UAD_BIDDING_LOG", "TT 竞价成功，第二高 reportPrice=" + reportPrice, true);
                    BLogger.d("UAD_BIDDING_LOG", "TT sendWinNotification setPrice=" + ((UnionRewardVideoAd)winAd).getAdInfo(unionName).getEcpm(), true);
                    ((UnionRewardVideoAdImpl) winAd).getTtAd().win(reportPrice);
                    ((UnionRewardVideoAdImpl) winAd).getTtAd().setPrice((double)((UnionRewardVideoAd)winAd).getAdInfo(unionName).getEcpm());
                    // The comparison report takes the winner's info and the runner-up wrapper,
                    // which may be null.
                    AdEventReporter.reportCompareCpm("tt", slotId, ((UnionRewardVideoAd)winAd).getAdInfo(unionName) , secondAd, "third_bidding_win");
                }
            } else if (winAd instanceof UnionSplashAd && secondAd instanceof UnionSplashAd) {
                // Splash branch: returns quietly if the winner has no AdInfo. The price is the
                // runner-up's cpm times 100, so "3.20" becomes 320.0.
                if (null == winAd || ((UnionSplashAd) winAd).getAdInfo() == null) {
                    return;
                }
                BLogger.d("UAD_BIDDING_LOG", "开屏TT sendWinNotification ecpm=" + ((UnionSplashAd) winAd).getAdInfo().getEcpm(), true);
                double reportPrice = Double.parseDouble(((UnionSplashAd) secondAd).getAdInfo().getCpm()) * 100;
                ((UnionSplashAd) winAd).getTTSplashAd().win(reportPrice);
                ((UnionSplashAd) winAd).getTTSplashAd().setPrice((double)((UnionSplashAd)winAd).getAdInfo().getEcpm());
                // Reports the splash comparison with both wrappers' info.
                AdEventReporter.reportCompareCpm("tt", slotId, ((UnionSplashAd) winAd).getAdInfo(), (UnionSplashAd) secondAd, "third_bidding_win");
            } else if (winAd instanceof UnionInteractionAd && secondAd instanceof UnionInteractionAd) {
                // Interaction branch: the winner's full-screen video SDK ad gets the win and its
                // price, the same way as the splash branch.
                if (null == winAd || ((UnionInteractionAd) winAd).getAdInfo() == null) {
                    return;
                }
                BLogger.d("UAD_BIDDING_LOG", "插屏TT sendWinNotification ecpm=" + ((UnionInteractionAd) winAd).getAdInfo().getEcpm(), true);
                // The runner-up's cpm string is parsed and multiplied by 100; a non-numeric cpm
                // throws and is reported by the catch below.
                double reportPrice = Double.parseDouble(((UnionInteractionAd) secondAd).getAdInfo().getCpm()) * 100;
                ((UnionInteractionAd) winAd).getTTFullScreenVideoAd().win(reportPrice);
                ((UnionInteractionAd) winAd).getTTFullScreenVideoAd().setPrice((double)((UnionInteractionAd)winAd).getAdInfo().getEcpm());
                AdEventReporter.reportCompareCpm("tt", slotId, ((UnionInteractionAd) winAd).getAdInfo(), (UnionInteractionAd) secondAd, "third_bidding_win");
            }
        } catch (Exception e) {
            // Any failure in the three branches is reported with the localized message under
            // third_bidding_win.
            AdEventReporter.reportThirdBiddingError("tt", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Tells a losing SDK ad the winning price and bidder. The lossReason parameter is not read;
     * the reason strings "102" and "100" are fixed. Exceptions are logged and reported as
     * third_bidding_loss errors.
     */
    public static void sendLossNotification(long slotId, Object winAd, Object lossAd, int lossReason) {
        try {
            String unionName = AdTool.getAdTool().getAdxManager().getAdUnionId();
            // The reward branch runs if either ad is a reward ad, so the casts below assume both
            // are.
            if (winAd instanceof UnionRewardVideoAd || lossAd instanceof UnionRewardVideoAd) {
                if (null != winAd && ((UnionRewardVideoAd) winAd).getAdInfo(unionName) != null) {
                    // As in the win path, a winner cpm of "1" is replaced by the lowest cpm for
                    // the winner's slot before scaling by 100.
                    int sourceCPM = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winAd).getAdInfo(unionName).getSlotId());
                    double reportPrice = Double.parseDouble("1".equals(((UnionRewardVideoAd) winAd).getAdInfo(unionName).getCpm()) ? sourceCPM + "" : ((UnionRewardVideoAd) winAd).getAdInfo(unionName).getCpm()) * 100;
                    // The winner's source is mapped "gdt" to "ylh" and "ks" to "kuai"; any other
                    // source gives an empty bidder.
                    String win_bidder = "gdt".equals(((UnionRewardVideoAd) winAd).getAdInfo(unionName).getSource()) ? "ylh" : "ks".equals(((UnionRewardVideoAd) winAd).getAdInfo(unionName).getSource()) ? "kuai" : "";
                    BLogger.d("UAD_BIDDING_LOG", "TT sendLossNotification reportPrice=" + reportPrice + " win_bidder=" + win_bidder, true);
                    // When the calculator returns a source, its report cpm and source override the
                    // price and bidder, and the loser's rank and media price are updated.
                    BiddingReportData reportData = BiddingReportCalculator.getLossReportData("tt", (UnionRewardVideoAd) winAd, (UnionRewardVideoAd) lossAd);
                    if (!TextUtils.isEmpty(reportData.getSource())) {
                        reportPrice = reportData.getReportCpm() * 100;
                        // Here a source other than "gdt" or "ks" is passed through unchanged, not
                        // emptied.
                        win_bidder = "gdt".equals(reportData.getSource()) ? "ylh" : "ks".equals(reportData.getSource()) ? "kuai" : reportData.getSource();
                        ((UnionRewardVideoAd)lossAd).getAdInfo(unionName).setRank(""+reportPrice/100);
                        ((UnionRewardVideoAd)lossAd).getAdInfo(unionName).setMediaPrice(reportData.getSource());
                        BLogger.e("UAD_BIDDING_LOG", "TT sendLossNotification reportPrice2=" + reportPrice + " win_bidder2=" + win_bidder, true);
                    }
                    ((UnionRewardVideoAdImpl) lossAd).getTtAd().loss(reportPrice, "102", win_bidder);
                    AdEventReporter.reportCompareCpm("tt", slotId, ((UnionRewardVideoAd) winAd).getAdInfo(unionName), (UnionRewardVideoAd) lossAd, "third_bidding_loss");
                } else if (winAd == null && lossAd != null) {
                    double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                    BLogger.d("UAD_BIDDING_LOG", "TT sendLossNotification avgCpm=" + avgCpm + " win_bidder=onLine", true);
                    ((UnionRewardVideoAdImpl) lossAd).getTtAd().loss(avgCpm * 100, "100", "");
                    AdEventReporter.reportCompareCpm("tt", slotId, null, (UnionRewardVideoAd) lossAd, "third_bidding_loss");
                }
            } else if (winAd instanceof UnionSplashAd || lossAd instanceof UnionSplashAd) {
                // Splash branch: the price is the winner's cpm times 100, the bidder is mapped as
                // in the reward branch, and the loser's SDK splash ad receives reason "102".
                double reportPrice = Double.parseDouble(((UnionSplashAd) winAd).getAdInfo().getCpm()) * 100;
                String win_bidder = "gdt".equals(((UnionSplashAd) winAd).getAdInfo().getSource()) ? "ylh" : "ks".equals(((UnionSplashAd) winAd).getAdInfo().getSource()) ? "kuai" : "";
                BLogger.e("UAD_BIDDING_LOG", "开屏tt sendLossNotification reportPrice=" + reportPrice);
                ((UnionSplashAd) lossAd).getTTSplashAd().loss(reportPrice, "102", win_bidder);
                // Comparison report for the splash loss with the winner's info and the losing
                // wrapper.
                AdEventReporter.reportCompareCpm("tt", slotId, ((UnionSplashAd) winAd).getAdInfo(), (UnionSplashAd) lossAd, "third_bidding_loss");
            }
        } catch (Exception e) {
            // Any failure is both logged and reported.
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportThirdBiddingError("tt", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }

    /**
     * 校验同请求下是否存在相同requestId的物料
     * @param slotId 查询缓存池的id
     * @param ad 目标广告
     * @return 等于往期物料，返回true,不等于往期物料，放回false
     */
    private static boolean containsRewardMaterial(long slotId, TTRewardVideoAd ad) {
        // Reward counterpart of containsFullScreenMaterial: it scans
        // WaterfallAdManager.rewardVideoAdCache for this slot and returns true on the first cached
        // ad with the same request_id, or false when the slot is missing or on any exception.
        try {
            // A null request_id makes equals throw inside the loop, which the catch turns into
            // false.
            String requestId = (String) ad.getMediaExtraInfo().get("request_id");
            // Reward wrappers need the union id to return their AdInfo.
            String unionName = AdTool.getAdTool().getAdxManager().getAdUnionId();
            if (WaterfallAdManager.rewardVideoAdCache != null && WaterfallAdManager.
                    rewardVideoAdCache.size() > 0 && WaterfallAdManager.rewardVideoAdCache.containsKey(slotId) &&
                    WaterfallAdManager.rewardVideoAdCache.get(slotId) != null && WaterfallAdManager.rewardVideoAdCache.get(slotId).size() > 0) {
                // Linear scan comparing each cached request id with the new ad's.
                for (int i = 0; i < WaterfallAdManager.rewardVideoAdCache.get(slotId).size(); i++) {
                    if (requestId.equals(WaterfallAdManager.rewardVideoAdCache.get(slotId).get(i).getAdInfo(unionName).getRequestId())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Entry point for feed ads. It checks the slot and initialization, then picks the self-render
     * or template loader by slot type.
     */
    public static void loadFeedAd2(final UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener feedAdListener,
                                   final AdStrategy strategy, final String unionName, final boolean buffer) {
        // Early failure: the listener gets 60006, and the report uses 60001 when initialized (null
        // slot) or 60006.
        if (null == slot || !initialized) {
            if (null != feedAdListener) {
                feedAdListener.onError(60006, "请求TT信息流广告错误");
            }
            AdEventReporter.reportErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "tt",
                    initialized ? 60001 : 60006, "");
            BLogger.e("UAD_LOG", "请求TT信息流广告错误 60006", true);
            return;
        }
        BLogger.d("UAD_LOG", "请求TT信息流广告 adCount = " + slot.getAdCount());
        BLogger.d("UAD_LOG", "请求TT信息流广告 unitId = " + slot.getUnitId());
        // Slot type 1 selects self-render, which ignores the strategy and the buffer flag. Any
        // other type uses the template loader.
        if (slot.getSlotType() == 1) {
            loadSelfRenderFeedAd(slot, feedAdListener, unionName);
        } else {
            loadNativeExpressFeedAd(slot, feedAdListener, strategy, unionName, buffer);
        }
    }

    /**
     * Entry point for draw video ads, with the same checks as loadFeedAd2. Both routes receive the
     * strategy and the buffer flag.
     */
    public static void loadDrawVideoAd(final UnionAdSlot slot, final AdStrategy strategy, final UnionDrawVideoAd.UnionDrawVideoAdListener drawVideoAdListener,
                                       final String unionName, final boolean buffer) {
        if (null == slot || !initialized) {
            if (null != drawVideoAdListener) {
                drawVideoAdListener.onError(60006, "请求TT视频流广告错误");
            }
            AdEventReporter.reportErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "tt",
                    initialized ? 60001 : 60006, "");
            BLogger.e("UAD_LOG", "请求TT视频流广告错误 60006", true);
            return;
        }
        BLogger.d("UAD_LOG", "请求TT视频流广告 adCount = " + slot.getAdCount());
        // Slot type 1 selects the self-rendered draw loader; any other type uses the template draw
        // loader.
        if (slot.getSlotType() == 1) {
            loadSelfRenderDrawFeedAd(slot, strategy, drawVideoAdListener, unionName, buffer);
        } else {
            loadExpressDrawFeedAd2(slot, strategy, drawVideoAdListener, unionName, buffer);
        }
    }
}
