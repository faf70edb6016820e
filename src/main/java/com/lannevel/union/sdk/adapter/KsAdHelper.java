/*
 * Connects the KsAdSDK loader to the union SDK's own ad types. initSdk sets a process-wide flag,
 * and every load method checks it before it sends a request. Each load method builds a KsScene
 * from the slot's numeric unit id and wraps each returned SDK ad in a union ad object, with an
 * AdInfoModel copied from the slot. It then reports the fill or the error and hands the result to
 * the listener. When a request fails or returns nothing and an AdStrategy has not loaded yet,
 * control goes back to adStrategy.loadAd("ks") instead of the listener. After an auction,
 * sendWinNotification and sendLossNotification pass prices multiplied by 100 back to the SDK ad
 * objects, and addInstallListener and reportInstall share a map from URL to model so that each
 * queued install is reported once.
 */
package com.lannevel.union.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.DrawVideoAdWrapper;
import com.lannevel.union.sdk.ad.FullScreenVideoAdImpl;
import com.lannevel.union.sdk.ad.InteractionAdHolder;
import com.lannevel.union.sdk.ad.UnionFeedAdImpl;
import com.lannevel.union.sdk.ad.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.ad.UnionSplashAdImpl;
import com.lannevel.union.sdk.bidding.AdCacheUtils;
import com.lannevel.union.sdk.bidding.BiddingReportCalculator;
import com.lannevel.union.sdk.report.AdErrorReporter;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.strategy.AdStrategy;
import app.image2.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Every member is static, so the SDK flag and the install map are shared by all callers in the
 * process and no instance is ever needed.
 */
public class KsAdHelper {

    /**
     * Becomes true only after KsAdSDK.init returns without throwing, and no shown code resets it.
     * Each load method checks it before touching KsAdSDK.getLoadManager(), and each takes the
     * 60006 error path while it is false.
     */
    private static boolean sdkInitialized;

    /**
     * Null until the first addInstallListener call creates it. Keys are held weakly, so an entry
     * can vanish once no other strong reference to that URL string remains, and reportInstall then
     * finds nothing for it.
     */
    private static WeakHashMap<String, AdInfoModel> installListenerQueue;

    /**
     * Returns the screen width in dp plus 0.5, so a later (int) cast rounds to the nearest value.
     * Example: 1080 px at density 2.75 gives 392.7 + 0.5 = 393.2, which becomes 393. A null
     * context gives the fixed 640.
     */
    private static float screenWidthDp(Context context) {
        if (null == context) {
            return 640f;
        }
        float density = context.getResources().getDisplayMetrics().density;
        // Guards the division below: a zero or negative density would yield infinity or a negative
        // width, so the raw pixel width is used as dp instead.
        if (density <= 0) {
            density = 1.0f;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return width / density + 0.5f;
    }

    /**
     * Shows a loaded interstitial with a play config that always reports sound off, portrait, no
     * show scene and no thirty-second skip. The config's setters ignore their input, so the SDK
     * cannot change these answers. A null ad is not shown and only a no-show report is sent.
     */
    public static void showInterstitial(KsInterstitialAd ksInterstitialAd, AdInfoModel infoModel, Activity activity) {
        if (null != ksInterstitialAd) {
            ksInterstitialAd.showInterstitialAd(activity, new KsVideoPlayConfig() {
                @Override
                public boolean isVideoSoundEnable() {
                    return false;
                }

                // Setter is a no-op, so isVideoSoundEnable keeps returning false whatever the SDK
                // passes in.
                @Override
                public void setVideoSoundEnable(boolean b) {
                }

                @Override
                public boolean isShowLandscape() {
                    return false;
                }

                @Override
                public void setShowLandscape(boolean b) {
                }

                @Override
                public void setShowScene(String s) {
                }

                @Override
                public String getShowScene() {
                    // No scene name is supplied to the SDK for this show.
                    return null;
                }

                @Override
                public boolean isSkipThirtySecond() {
                    return false;
                }

                @Override
                public void setSkipThirtySecond(boolean b) {
                }
            });
        } else {
            // Reported with a null model because no ad exists to describe; only the source tag
            // "ks" identifies it.
            AdEventReporter.reportNoShow(null, "ks");
        }
    }

    /**
     * Returns true only when the URL was queued by addInstallListener, and reports that model as
     * installed. The entry is removed on the way, so a second call for the same URL returns false
     * and the install is never reported twice. A null or empty queue returns false at once.
     */
    public static boolean reportInstall(String url) {
        if (null != installListenerQueue && installListenerQueue.size() != 0) {
            // remove both looks up and deletes in one step, which keeps the one-report-per-add
            // rule.
            AdInfoModel temp = installListenerQueue.remove(url);
            if (null != temp) {
                BLogger.d("UAD_LOG", "安装KS广告事件上报 " + url);
                AdEventReporter.reportInstalled(temp);
                return true;
            }
        }
        return false;
    }

    /**
     * Initialises KsAdSDK at most once, using the app's package name as the app name and turning
     * SDK notifications on. An empty appId or an earlier success makes the call return without any
     * report. Any exception, including a null context failing at getPackageName, is caught and
     * reported with status 0. The flag stays false after a failure, so a later call tries again.
     */
    public static void initSdk(Context context, String appId, boolean debug) {
        try {
            // A missing appId is treated as the network being off: nothing is initialised and no
            // init report is sent.
            if (TextUtils.isEmpty(appId)) return;
            if (sdkInitialized) return;
            KsAdSDK.init(context, new SdkConfig.Builder()
                    .appId(appId)
                    .appName(context.getPackageName())
                    .showNotification(true)
                    .debug(debug)
                    .build());
            // Set only after init returned, so a throwing init leaves every loader on its 60006
            // path.
            sdkInitialized = true;
            AdEventReporter.reportInit("ks", 1, "");
            BLogger.d("UAD_LOG", "快手SDK初始化成功", true);
        } catch (Exception e) {
            // Some exceptions carry a null message; an empty string is sent in that case so the
            // report always has text.
            AdEventReporter.reportInit("ks", 0, e.getMessage() != null ? e.getMessage() : "");
            BLogger.e("UAD_LOG", "快手SDK初始化失败", true);
            e.printStackTrace();
        }
    }


    /**
     * Requests one full-screen video for the slot. On success, only the first returned ad is
     * wrapped, fill is reported, show is reported outside bidding, the listener gets the ad, and
     * the strategy is released. On error or an empty result, a strategy that has not loaded yet
     * gets the next try; otherwise the listener hears the error. Bidding requests send their
     * errors to AdErrorReporter, and all other requests send them to AdEventReporter.
     */
    public static void loadFullScreenVideo(UnionAdSlot adSlot, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener, AdStrategy adStrategy, String origin, boolean fromBidding) {
        if (null != adSlot && sdkInitialized) {
            // Overwrites the caller's slot, so any later reader of this same UnionAdSlot sees an
            // ad count of 1.
            adSlot.setAdCount(1);
            BLogger.d("UAD_LOG", "请求KS全屏视频广告 adCount = " + adSlot.getAdCount(), !fromBidding);
            // A null or non-numeric unit id throws inside parseLong, the exception is swallowed,
            // and the request goes out with position id 0.
            long unitId = 0;
            try {
                unitId = Long.parseLong(adSlot.getUnitId());
            } catch (Exception ignored) {
            }
            KsScene ksScene = new KsScene.Builder(unitId).build();
            // The fromBidding flag is passed through, so reportOrCacheSlot chooses between
            // reporting the slot now and caching it.
            AdEventReporter.reportOrCacheSlot(adSlot, "ks", fromBidding);
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(ksScene, new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    // Both branches send code 60007 with the SDK's code and message joined by a
                    // colon. For example, SDK code 40003 with message "no ad" becomes "40003:no
                    // ad".
                    if (fromBidding) {
                        AdErrorReporter.reportError(adSlot, "ks", 60007, i + ":" + s);
                    } else {
                        AdEventReporter.reportError(adSlot, "ks", 60007, i + ":" + s);
                    }
                    BLogger.e("UAD_LOG", "请求KS全屏视频广告失败 " + i + " : " + s, !fromBidding);
                    // Fallback rule shared by every loader here: while the strategy has not loaded
                    // an ad, it is asked to try its next source, and "ks" tells it which one
                    // failed. The listener gets the raw error only when there is no strategy or it
                    // has already loaded.
                    if (adStrategy != null && !adStrategy.isLoaded()) {
                        adStrategy.loadAd("ks");
                    } else {
                        if (null != listener) {
                            listener.onError(i, s);
                        }
                    }
                }

                @Override
                public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                    // Only list.get(0) is used, which matches the ad count of 1 forced above.
                    if (null != list && list.size() != 0) {
                        AdInfoModel adInfoModel = AdInfoModel.createFromKsFullScreen(adSlot.getSlotId(), adSlot.getUnitId(), list.get(0));
                        adInfoModel.setOrigin(origin);
                        adInfoModel.setAppInfo(adSlot.getAppInfo());
                        adInfoModel.setWebInfo(adSlot.getWebInfo());
                        adInfoModel.setCpm(adSlot.getCpm());
                        adInfoModel.setValidTime(adSlot.getValid_time());
                        adInfoModel.setEcpmOriginal(adSlot.getWf_switch());
                        adInfoModel.setWfSort(adSlot.getWf_sort());
                        adInfoModel.setAdLevel("1");
                        // Elapsed time since the slot began fetching, in milliseconds. For
                        // example, a start at 1000 and a fill at 1350 give 350. It is set just
                        // before reportFill and cleared to 0 after it, so only the fill report
                        // carries the load time.
                        adInfoModel.setLoadTime(System.currentTimeMillis() - adSlot.getStartFetchTime());
                        adInfoModel.setSlotCount(adSlot.getReq_count());
                        adInfoModel.setAdSubType(adSlot.getRty_cn());
                        adInfoModel.setSkipped(adSlot.isIs_force());
                        FullScreenVideoAdImpl fullScreenVideoAdImpl = new FullScreenVideoAdImpl(list.get(0), adInfoModel);
                        AdEventReporter.reportFill(adInfoModel);
                        adInfoModel.setLoadTime(0);
                        // Outside bidding, the show is reported at load time. A bidding result is
                        // not reported here because it may still lose the auction.
                        if (!fromBidding) {
                            AdEventReporter.reportShow(adInfoModel);
                        }
                        BLogger.d("UAD_LOG", "请求KS全屏视频广告成功", !fromBidding);
                        if (null != listener) {
                            listener.onLoad(fullScreenVideoAdImpl);
                        }
                        // Release comes after the listener has the ad, so the strategy's cleanup
                        // cannot run before delivery.
                        if (adStrategy != null) {
                            adStrategy.release();
                        }
                    } else {
                        // An empty or null list follows the same fallback as onError, but is
                        // reported with 60008 and no detail text.
                        if (adStrategy != null && !adStrategy.isLoaded()) {
                            adStrategy.loadAd("ks");
                        } else {
                            if (null != listener) {
                                listener.onError(-1, "请求KS全屏视频广告无返回数据");
                            }
                        }
                        if (fromBidding) {
                            AdErrorReporter.reportErrorBySlotId(adSlot.getSlotId(), "ks", 60008, "");
                        } else {
                            AdEventReporter.reportErrorBySlotId(adSlot.getSlotId(), "ks", 60008, "");
                        }
                        BLogger.e("UAD_LOG", "请求KS全屏视频广告无返回数据", !fromBidding);
                    }
                }

                // Left empty because delivery is handled entirely in onFullScreenVideoAdLoad.
                @Override
                public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {

                }
            });

        } else {
            // Reached when adSlot is null or the SDK is not initialised. The listener always gets
            // 60006, but the report uses 60001 when the SDK is ready, which can only mean the slot
            // was null, and 60006 otherwise. A null slot is reported with slot id 0.
            if (null != listener) {
                listener.onError(60006, "请求KS全屏视频广告错误");
            }
            if (fromBidding) {
                AdErrorReporter.reportErrorBySlotId(adSlot != null ? adSlot.getSlotId() : 0, "ks", sdkInitialized ? 60001 : 60006, "");
            } else {
                AdEventReporter.reportErrorBySlotId(adSlot != null ? adSlot.getSlotId() : 0, "ks", sdkInitialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求KS全屏视频广告错误60006", true);
        }

    }

    /**
     * Requests draw-video ads; its parameter order puts adStrategy before listener, unlike the
     * sibling loaders. The slot's own ad count is used here, every returned ad is wrapped, and the
     * listener gets the whole list in one call. There is no show report and no strategy release on
     * success. Error and no-fill reports are sent only outside bidding.
     */
    public static void loadDrawVideo(UnionAdSlot adSlot, AdStrategy adStrategy, UnionDrawVideoAd.UnionDrawVideoAdListener listener, String origin, boolean fromBidding) {
        if (null != adSlot && sdkInitialized) {
            // Reported as a real slot whether or not this is a bidding request, unlike
            // reportOrCacheSlot in the full-screen and reward loaders.
            AdEventReporter.reportRealSlot(adSlot, "ks");
            BLogger.d("UAD_LOG", "请求KS视频流广告 adCount = " + adSlot.getAdCount() + " unitId = " + adSlot.getUnitId());
            // Starts at -1 rather than 0, so an unparseable unit id reaches the SDK as position id
            // -1.
            long unitId = -1;
            try {
                unitId = Long.parseLong(adSlot.getUnitId());
            } catch (Exception ignored) {
            }
            // adNum comes from the slot, so several draw ads can come back in one response.
            KsScene ksScene = new KsScene.Builder(unitId).adNum(adSlot.getAdCount()).build();
            KsAdSDK.getLoadManager().loadDrawAd(ksScene, new KsLoadManager.DrawAdListener() {

                @Override
                public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                    if (null != list && !list.isEmpty()) {
                        List<UnionDrawVideoAd> drawVideoAdsList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            AdInfoModel adInfoModel = AdInfoModel.createFromKsDraw(adSlot.getSlotId(), adSlot.getUnitId(), 0, list.get(i));
                            adInfoModel.setOrigin(origin);
                            adInfoModel.setAppInfo(adSlot.getAppInfo());
                            adInfoModel.setWebInfo(adSlot.getWebInfo());
                            // The draw model carries the express width, express height, screen
                            // type and template in its score, ratio, retry-count and priority
                            // fields.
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
                            // Measured per ad inside the loop, so later ads in the same response
                            // record slightly larger times; each value is cleared after its own
                            // fill report.
                            adInfoModel.setLoadTime(System.currentTimeMillis() - adSlot.getStartFetchTime());
                            DrawVideoAdWrapper drawVideoAdWrapper = new DrawVideoAdWrapper(list.get(i), adInfoModel, adSlot.getScene(), adSlot);
                            drawVideoAdsList.add(drawVideoAdWrapper);
                            AdEventReporter.reportFill(adInfoModel);
                            adInfoModel.setLoadTime(0);
                            BLogger.d("UAD_LOG", "请求KS视频流模版广告成功 " + drawVideoAdWrapper.toString());
                        }
                        // Delivered once, after every ad has been wrapped and reported, so the
                        // listener never sees a partial list.
                        if (null != listener) {
                            listener.onLoad(drawVideoAdsList);
                        }
                    } else {
                        if (adStrategy != null && !adStrategy.isLoaded()) {
                            adStrategy.loadAd("ks");
                        } else {
                            if (null != listener) {
                                listener.onError(-1, "请求KS视频流模版广告无返回数据");
                            }
                        }
                        // Bidding requests report nothing for an empty result here; only
                        // non-bidding requests send 60008.
                        if (!fromBidding) {
                            AdEventReporter.reportErrorBySlotId(adSlot.getSlotId(), "ks", 60008, "");
                        }
                        BLogger.e("UAD_LOG", "请求KS视频流模版广告无返回数据");
                    }
                }

                @Override
                public void onError(int i, String s) {
                    // The strategy or the listener is told first; the error report follows.
                    if (adStrategy != null && !adStrategy.isLoaded()) {
                        adStrategy.loadAd("ks");
                    } else {
                        if (null != listener) {
                            listener.onError(i, s);
                        }
                    }
                    // Only non-bidding failures are reported, and this loader never uses
                    // AdErrorReporter in its callbacks.
                    if (!fromBidding) {
                        AdEventReporter.reportError(adSlot, "ks", 60007, i + ":" + s);
                    }
                    BLogger.e("UAD_LOG", "请求KS视频流模版广告失败 " + i + " : " + s);
                }
            });
        } else {
            // Unlike the callbacks above, this branch uses AdErrorReporter for bidding and
            // AdEventReporter otherwise.
            if (null != listener) {
                listener.onError(60006, "请求KS视频流广告错误");
            }
            if (fromBidding) {
                AdErrorReporter.reportErrorBySlotId(adSlot != null ? adSlot.getSlotId() : 0, "ks", sdkInitialized ? 60001 : 60006, "");
            } else {
                AdEventReporter.reportErrorBySlotId(adSlot != null ? adSlot.getSlotId() : 0, "ks", sdkInitialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求KS视频流广告错误 60006", true);
        }
    }

    /**
     * Requests one reward video. A bidding request whose unit already has a cached ad stops early,
     * releasing the strategy without calling the listener. The request carries the device id and
     * the unit id as reward-callback data. In price mode "2" the model's cpm comes from the ad's
     * own ECPM. Success and error handling otherwise match loadFullScreenVideo.
     */
    public static void loadRewardVideo(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, AdStrategy adStrategy, String origin, boolean fromBidding) {
        if (null != adSlot && sdkInitialized) {
            if (fromBidding) {
                // No request is made and the listener is never called in this case, so the caller
                // must rely on the cached ad.
                if (AdCacheUtils.hasCachedUnit(adSlot.getUnitId())) {
                    if (adStrategy != null) {
                        adStrategy.release();
                    }
                    return;
                }
            }
            adSlot.setAdCount(1);
            BLogger.d("UAD_LOG", "请求KS激励视频广告 adCount = " + adSlot.getAdCount(), !fromBidding);
            long unitId = 0;
            try {
                unitId = Long.parseLong(adSlot.getUnitId());
            } catch (Exception ignored) {
            }
            Map<String, String> rewardCallbackExtraData = new HashMap<>();
            // Depends on the AdTool singleton already holding a context.
            rewardCallbackExtraData.put("thirdUserId", GlobalConfig.getDeviceId(AdTool.getAdTool().getContext()));
            // The unit id is sent as the text "unitId=<id>", not as the number parsed below.
            rewardCallbackExtraData.put("extraData", "unitId=" + adSlot.getUnitId());
            KsScene ksScene = new KsScene.Builder(unitId).rewardCallbackExtraData(
                    rewardCallbackExtraData
            ).build();
            AdEventReporter.reportOrCacheSlot(adSlot, "ks", fromBidding);
            // If the load manager is null, the request is skipped and either the strategy falls
            // back or the listener gets 60007. No report call is made in that branch.
            if (KsAdSDK.getLoadManager() != null) {
                KsAdSDK.getLoadManager().loadRewardVideoAd(ksScene, new KsLoadManager.RewardVideoAdListener() {

                    @Override
                    public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                        if (null != list && list.size() != 0) {
                            AdInfoModel adInfoModel = AdInfoModel.createFromKsReward(adSlot.getSlotId(), adSlot.getUnitId(), list.get(0));
                            adInfoModel.setOrigin(origin);
                            adInfoModel.setAppInfo(adSlot.getAppInfo());
                            adInfoModel.setWebInfo(adSlot.getWebInfo());
                            try {
                                String cpm = adSlot.getCpm();
                                // In mode "2" the SDK's ECPM replaces the slot's configured cpm,
                                // divided by 100 and given two decimals. Example: ECPM 1234
                                // becomes "12.34". The comma replacement keeps the dot in locales
                                // where String.format writes "12,34".
                                if ("2".equals(adSlot.getWf_switch())) {
                                    adInfoModel.setEcpm(list.get(0).getECPM());
                                    cpm = String.format("%.2f", (float) (list.get(0).getECPM()) / 100f).replace(",", ".");
                                }
                                adInfoModel.setCpm(cpm);
                            } catch (Exception e) {
                                Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                            }
                            adInfoModel.setEcpmOriginal(adSlot.getWf_switch());
                            adInfoModel.setWfSort(adSlot.getWf_sort());
                            adInfoModel.setValidTime(adSlot.getValid_time());
                            adInfoModel.setLoadTime(System.currentTimeMillis() - adSlot.getStartFetchTime());
                            adInfoModel.setSlotCount(adSlot.getReq_count());
                            adInfoModel.setAdSubType(adSlot.getRty_cn());
                            adInfoModel.setSkipped(adSlot.isIs_force());
                            UnionRewardVideoAdImpl unionRewardVideoAd = new UnionRewardVideoAdImpl(list.get(0), adInfoModel);
                            AdEventReporter.reportFill(adInfoModel);
                            adInfoModel.setLoadTime(0);
                            if (!fromBidding) {
                                AdEventReporter.reportShow(adInfoModel);
                            }
                            BLogger.d("UAD_LOG", "请求KS激励视频广告成功", !fromBidding);
                            if (null != listener) {
                                listener.onLoad(unionRewardVideoAd);
                            }
                            if (adStrategy != null) {
                                adStrategy.release();
                            }
                        } else {
                            if (adStrategy != null && !adStrategy.isLoaded()) {
                                adStrategy.loadAd("ks");
                            } else {
                                if (null != listener) {
                                    listener.onError(-1, "请求KS激励视频广告无返回数据");
                                }
                            }
                            if (fromBidding) {
                                AdErrorReporter.reportErrorBySlotId(adSlot.getSlotId(), "ks", 60008, "");
                            } else {
                                AdEventReporter.reportErrorBySlotId(adSlot.getSlotId(), "ks", 60008, "");
                            }
                            BLogger.e("UAD_LOG", "请求KS激励视频广告无返回数据");
                        }
                    }

                    // Ignored; the ad is delivered from onRewardVideoAdLoad.
                    @Override
                    public void onRewardVideoResult(List<KsRewardVideoAd> list) {

                    }

                    @Override
                    public void onError(int i, String s) {
                        if (fromBidding) {
                            AdErrorReporter.reportError(adSlot, "ks", 60007, i + ":" + s);
                        } else {
                            AdEventReporter.reportError(adSlot, "ks", 60007, i + ":" + s);
                        }
                        BLogger.e("UAD_LOG", "请求KS激励视频广告失败 " + i + " : " + s, !fromBidding);
                        if (adStrategy != null && !adStrategy.isLoaded()) {
                            adStrategy.loadAd("ks");
                        } else {
                            if (null != listener) {
                                listener.onError(i, s);
                            }
                        }
                    }
                });
            } else {
                // Same fallback rule as the callbacks, used here because no request could be sent.
                if (adStrategy != null && !adStrategy.isLoaded()) {
                    adStrategy.loadAd("ks");
                } else {
                    if (null != listener) {
                        listener.onError(60007, "ks sdk not init");
                    }
                }
            }

        } else {
            if (null != listener) {
                listener.onError(60006, "请求KS激励视频广告错误");
            }
            if (fromBidding) {
                AdErrorReporter.reportErrorBySlotId(adSlot != null ? adSlot.getSlotId() : 0, "ks", sdkInitialized ? 60001 : 60006, "");
            } else {
                AdEventReporter.reportErrorBySlotId(adSlot != null ? adSlot.getSlotId() : 0, "ks", sdkInitialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_LOG", "请求KS激励视频广告错误60006", true);
        }

    }

    /**
     * Requests one splash ad, which the SDK returns as a single object rather than a list. The
     * model gets the same price-mode "2" cpm rule as the reward ads, and its unit id is set again
     * from the slot. There is no show report and no strategy release on success.
     */
    public static void loadSplash(UnionAdSlot adSlot, UnionSplashAd.UnionSplashAdListener listener, AdStrategy adStrategy, String origin, long gdtUnitId, boolean fromBidding) {
        if (null != adSlot && sdkInitialized) {
            AdEventReporter.reportRealSlot(adSlot, "ks");
            long unitId = 0;
            try {
                unitId = Long.parseLong(adSlot.getUnitId());
            } catch (Exception ignored) {
            }
            KsScene ksScene = new KsScene.Builder(unitId).build();
            // When the load manager is null, the listener gets 60007 directly, without the
            // strategy fallback or a report.
            if (KsAdSDK.getLoadManager() == null) {
                listener.onError(60007, "ks sdk not init");
                return;
            }
            // Logs the position id the scene was built with, which shows 0 when the unit id failed
            // to parse.
            BLogger.d("UAD_LOG", "请求KS开屏广告：" + ksScene.getPosId());
            KsAdSDK.getLoadManager().loadSplashScreenAd(ksScene, new KsLoadManager.SplashScreenAdListener() {

                // Ignored; only the load and error callbacks drive this loader.
                @Override
                public void onRequestResult(int adNumber) {

                }

                @Override
                public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                    if (null != ksSplashScreenAd) {
                        AdInfoModel adInfoModel = AdInfoModel.createFromKsSplash(adSlot.getSlotId(), adSlot.getUnitId(), ksSplashScreenAd);
                        adInfoModel.setOrigin(origin);
                        adInfoModel.setAppInfo(adSlot.getAppInfo());
                        adInfoModel.setWebInfo(adSlot.getWebInfo());
                        try {
                            String cpm = adSlot.getCpm();
                            // Example: ECPM 850 gives cpm "8.50", and the raw 850 is kept as the
                            // model's ecpm for later bid notifications.
                            if ("2".equals(adSlot.getWf_switch())) {
                                adInfoModel.setEcpm(ksSplashScreenAd.getECPM());
                                cpm = String.format("%.2f", (float) (ksSplashScreenAd.getECPM()) / 100f).replace(",", ".");
                            }
                            adInfoModel.setCpm(cpm);
                        } catch (Exception e) {
                            Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                        }
                        adInfoModel.setWfSort(adSlot.getWf_sort());
                        adInfoModel.setEcpmOriginal(adSlot.getWf_switch());
                        adInfoModel.setUnitId(adSlot.getUnitId());
                        adInfoModel.setValidTime(adSlot.getValid_time());
                        adInfoModel.setLoadTime(System.currentTimeMillis() - adSlot.getStartFetchTime());
                        UnionSplashAdImpl unionSplashAd = new UnionSplashAdImpl(ksSplashScreenAd, adInfoModel);
                        AdEventReporter.reportFill(adInfoModel);
                        adInfoModel.setLoadTime(0);
                        if (null != listener) {
                            listener.onLoad(unionSplashAd);
                        }
                        // " bidding" is added to the log only when price mode "2" was used.
                        BLogger.d("UAD_LOG", "请求KS" + ("2".equals(adInfoModel.getEcpmOriginal()) ? " bidding" : "") + "开屏广告成功 cpm=" + unionSplashAd.getAdInfo().getCpm());
                    } else {
                        // The no-fill report is sent before the fallback here, the reverse of the
                        // other loaders; both steps still run.
                        if (fromBidding) {
                            AdErrorReporter.reportErrorBySlotId(adSlot.getSlotId(), "ks", 60008, "");
                        } else {
                            AdEventReporter.reportErrorBySlotId(adSlot.getSlotId(), "ks", 60008, "");
                        }
                        BLogger.e("UAD_LOG", "请求KS开屏广告无返回数据", true);
                        if (adStrategy != null && !adStrategy.isLoaded()) {
                            adStrategy.loadAd("ks");
                        } else {
                            if (null != listener) {
                                listener.onError(-1, "请求KS开屏广告无返回数据");
                            }
                        }
                    }
                }

                @Override
                public void onError(int i, String s) {
                    if (fromBidding) {
                        AdErrorReporter.reportError(adSlot, "ks", 60007, i + ":" + s);
                    } else {
                        AdEventReporter.reportError(adSlot, "ks", 60007, i + ":" + s);
                    }
                    BLogger.e("UAD_LOG", "请求KS开屏广告失败 " + i + " : " + s, true);
                    if (adStrategy != null && !adStrategy.isLoaded()) {
                        adStrategy.loadAd("ks");
                    } else {
                        if (null != listener) {
                            listener.onError(i, s);
                        }
                    }
                }
            });
        } else {
            // Unlike the other loaders' precondition branches, bidding and non-bidding both report
            // through AdEventReporter here.
            if (null != listener) {
                listener.onError(60006, "请求KS开屏广告错误");
            }
            AdEventReporter.reportErrorBySlotId(adSlot != null ? adSlot.getSlotId() : 0, "ks", sdkInitialized ? 60001 : 60006, "");
            BLogger.e("UAD_LOG", "请求KS开屏广告错误60006", true);
        }
    }


    /**
     * Requests interstitials with a guard clause up front. It asks for one ad but wraps every ad
     * in the response, using the price-mode "2" cpm rule per ad. Show is reported at load outside
     * bidding. Every report uses AdEventReporter whatever fromBidding is, and the strategy is not
     * released on success.
     */
    public static void loadInterstitial(UnionAdSlot adSlot, UnionInteractionAd.UnionInteractionAdListener listener, AdStrategy adStrategy, String origin, boolean fromBidding) {
        if (null == adSlot || !sdkInitialized) {
            if (null != listener) {
                listener.onError(60006, "请求KS插屏广告错误");
            }
            // Same code rule as the other loaders: 60001 if the SDK is ready and the slot is null,
            // 60006 if the SDK is not initialised.
            AdEventReporter.reportErrorBySlotId(adSlot != null ? adSlot.getSlotId() : 0, "ks", sdkInitialized ? 60001 : 60006, "");
            BLogger.e("UAD_LOG", "请求KS插屏广告错误 60006", true);
            return;
        }
        BLogger.d("UAD_LOG", "请求KS插屏广告 adCount = " + adSlot.getAdCount() + " unitId = " + adSlot.getUnitId());
        long unitId = 0;
        try {
            unitId = Long.parseLong(adSlot.getUnitId());
        } catch (Exception ignored) {
        }
        // adNum is fixed at 1 whatever the slot's ad count says.
        KsScene ksScene = new KsScene.Builder(unitId).adNum(1).build();
        AdEventReporter.reportRealSlot(adSlot, "ks");
        KsAdSDK.getLoadManager().loadInterstitialAd(ksScene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                if (null != list && list.size() != 0) {
                    List<UnionInteractionAd> result = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        AdInfoModel adInfoModel = AdInfoModel.createFromKsInterstitial(adSlot.getSlotId(), adSlot.getUnitId(), list.get(i));
                        adInfoModel.setOrigin(origin);
                        adInfoModel.setAppInfo(adSlot.getAppInfo());
                        adInfoModel.setWebInfo(adSlot.getWebInfo());
                        adInfoModel.setPriority(adSlot.getTemplate());
                        adInfoModel.setScore(adSlot.getExpressViewWidth());
                        adInfoModel.setRatio(adSlot.getExpressViewHeight());
                        try {
                            String cpm = adSlot.getCpm();
                            if ("2".equals(adSlot.getWf_switch())) {
                                adInfoModel.setEcpm(list.get(i).getECPM());
                                cpm = String.format("%.2f", (float) (list.get(i).getECPM()) / 100f).replace(",", ".");
                            }
                            adInfoModel.setCpm(cpm);
                        } catch (Exception e) {
                            Log.e("UAD_BIDDING_LOG", "setCpm error:" + e.getMessage());
                        }
                        adInfoModel.setAdSubType(adSlot.getRty_cn());
                        adInfoModel.setEcpmOriginal(adSlot.getWf_switch());
                        adInfoModel.setWfSort(adSlot.getWf_sort());
                        adInfoModel.setValidTime(adSlot.getValid_time());
                        adInfoModel.setLoadTime(System.currentTimeMillis() - adSlot.getStartFetchTime());
                        // The holder receives fromBidding and the slot, so it can decide later how
                        // to report its own events.
                        InteractionAdHolder holder = new InteractionAdHolder(list.get(i), adInfoModel, fromBidding, adSlot);
                        // Holders are collected only when there is a listener; fill and show are
                        // still reported for each ad.
                        if (null != listener) {
                            result.add(holder);
                        }
                        AdEventReporter.reportFill(adInfoModel);
                        adInfoModel.setLoadTime(0);
                        if (!fromBidding) {
                            AdEventReporter.reportShow(adInfoModel);
                        }
                        BLogger.d("UAD_LOG", "请求KS插屏模版广告成功 " + holder.toString());
                    }
                    if (null != listener) {
                        listener.onLoad(result);
                    }
                } else {
                    if (adStrategy != null && !adStrategy.isLoaded()) {
                        adStrategy.loadAd("ks");
                    } else {
                        if (null != listener) {
                            listener.onError(-1, "请求KS模版插屏广告无返回数据");
                        }
                    }
                    // Reported outside and inside bidding alike, with 60008 and no detail.
                    AdEventReporter.reportErrorBySlotId(adSlot.getSlotId(), "ks", 60008, "");
                    BLogger.e("UAD_LOG", "请求KS模版插屏广告无返回数据");
                }
            }

            @Override
            public void onError(int i, String s) {
                if (adStrategy != null && !adStrategy.isLoaded()) {
                    adStrategy.loadAd("ks");
                } else {
                    if (null != listener) {
                        listener.onError(i, s);
                    }
                }
                // Sent after the fallback decision, for both bidding and non-bidding requests.
                AdEventReporter.reportError(adSlot, "ks", 60007, i + ":" + s);
                BLogger.e("UAD_LOG", "请求KS模版插屏广告失败 " + i + " : " + s);
            }
        });
    }

    /**
     * Tells a winning KS ad the second price it won at. For reward ads, that price is the losing
     * ad's cpm times 100, possibly replaced by BiddingReportCalculator, or the slot's average cpm
     * times 100 when there was no loser. Splash and interstitial winners need a loser of the same
     * type and use its cpm times 100, truncated. Every branch then logs the comparison as
     * "third_bidding_win", and any exception is reported instead of thrown.
     */
    public static void sendWinNotification(long slotId, Object winAd, Object lossAd) {
        try {
            // The union id is needed to read reward-ad models, whose getAdInfo takes it as an
            // argument.
            String ssid = AdTool.getAdTool().getAdxManager().getAdUnionId();
            // instanceof fails for null, so a null winner matches no branch and the method does
            // nothing.
            if (winAd instanceof UnionRewardVideoAd && (lossAd == null || lossAd instanceof UnionRewardVideoAd)) {
                // 激励
                if (winAd != null && ((UnionRewardVideoAd) winAd).getAdInfo(ssid) != null) {
                    double winPrice = 0;
                    if (lossAd != null) {
                        // Lowest configured cpm for the loser's slot, used below when the loser's
                        // cpm string is exactly "1".
                        int loseCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) lossAd).getAdInfo(ssid).getSlotId());
                        // Example: a loser cpm of "8.5" gives 850.0. A loser cpm of "1" with a
                        // lowest cpm of 5 gives "5", which becomes 500.0. A non-numeric cpm throws
                        // and ends in the catch block.
                        double lossPrice = Double.parseDouble("1".equals(((UnionRewardVideoAd) lossAd).getAdInfo(ssid).getCpm()) ? "" + loseCpm : ((UnionRewardVideoAd) lossAd).getAdInfo(ssid).getCpm()) * 100;
                        BiddingReportData data = BiddingReportCalculator.getWinReportData("ks", (UnionRewardVideoAd) winAd, (UnionRewardVideoAd) lossAd);
                        // A non-empty source means the calculator chose another reference price.
                        // It replaces the loser price, and the same price divided by 100 is
                        // written back on the loser as its rank, with the source as its media
                        // price.
                        if (!TextUtils.isEmpty(data.getSource())) {
                            lossPrice = data.getReportCpm() * 100;
                            ((UnionRewardVideoAd) lossAd).getAdInfo(ssid).setRank("" + lossPrice / 100.0);
                            ((UnionRewardVideoAd) lossAd).getAdInfo(ssid).setMediaPrice(data.getSource());
                        }
                        // The winner pays the loser's price, after any override above.
                        winPrice = lossPrice;

                    } else {
                        // Without a loser, the slot's average cpm is used, truncated to a whole
                        // value. Example: 3.456 gives 345.
                        winPrice = (long) (AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100);
                    }
                    // Logs the winner's own ECPM, which is passed to setBidEcpm together with the
                    // second price.
                    BLogger.d("UAD_BIDDING_LOG", "KS sendWinNotification setBidEcpm=" + ((UnionRewardVideoAd) winAd).getAdInfo(ssid).getEcpm(), true);
                    ((UnionRewardVideoAdImpl) winAd).getKsAd().setBidEcpm(((UnionRewardVideoAd) winAd).getAdInfo(ssid).getEcpm(), (long) winPrice);
                    // Both models go to the report; lossAd may be null in the average-price case.
                    AdEventReporter.reportCompareCpm("ks", slotId, ((UnionRewardVideoAd) winAd).getAdInfo(ssid), lossAd, "third_bidding_win");
                }
                // 开屏
            } else if (winAd instanceof UnionSplashAd && lossAd instanceof UnionSplashAd) {
                // Leaves without notifying the SDK when the winning splash has no model to read
                // its ECPM from.
                if (winAd == null || ((UnionSplashAd) winAd).getAdInfo() == null) {
                    return;
                }
                // Example: a losing splash cpm of "12.345" gives 1234.5, and the cast keeps 1234.
                long loseCpm = (long) (Double.parseDouble(((UnionSplashAd) lossAd).getAdInfo().getCpm()) * 100);
                BLogger.d("UAD_BIDDING_LOG", "开屏KS sendWinNotification setBidEcpm=" + loseCpm, true);
                ((UnionSplashAd) winAd).getKsSplashAd().setBidEcpm(((UnionSplashAd) winAd).getAdInfo().getEcpm(), loseCpm);
                AdEventReporter.reportCompareCpm("ks", slotId, ((UnionSplashAd) winAd).getAdInfo(), lossAd, "third_bidding_win");
                // 插屏
            } else if (winAd instanceof UnionInteractionAd && lossAd instanceof UnionInteractionAd) {
                if (winAd == null || ((UnionInteractionAd) winAd).getAdInfo() == null) {
                    return;
                }
                BLogger.d("UAD_BIDDING_LOG", "插屏KS sendWinNotification setBidEcpm=" + ((UnionInteractionAd) winAd).getAdInfo().getEcpm(), true);
                // Same truncation as the splash branch, with no lowest-cpm or calculator step for
                // interstitials.
                long loseCpm = (long) (Double.parseDouble(((UnionInteractionAd) lossAd).getAdInfo().getCpm()) * 100);
                ((UnionInteractionAd) winAd).getKsInterstitialAd().setBidEcpm(((UnionInteractionAd) winAd).getAdInfo().getEcpm(), loseCpm);
                AdEventReporter.reportCompareCpm("ks", slotId, ((UnionInteractionAd) winAd).getAdInfo(), lossAd, "third_bidding_win");
            }
        } catch (Exception e) {
            // Parsing, cast and SDK errors all end here and are reported under "third_bidding_win"
            // for this slot.
            AdEventReporter.reportThirdBiddingError("ks", slotId, "third_bidding_win", e.getLocalizedMessage());
        }
    }

    /**
     * Tells a losing KS ad the price that beat it through reportAdExposureFailed. A branch is
     * chosen when either argument has the right type. The reward branch takes the winner's cpm
     * times 100, or the lowest cpm when the winner's cpm is "1", and lowers it when the calculator
     * offers a smaller price. Without a winner, the average cpm is used. Exceptions are logged and
     * reported as "third_bidding_loss".
     */
    public static void sendLossNotification(long slotId, Object winAd, Object lossAd, int winAdType) {
        try {
            String ssid = AdTool.getAdTool().getAdxManager().getAdUnionId();
            if (winAd instanceof UnionRewardVideoAd || lossAd instanceof UnionRewardVideoAd) {
                // 激励
                if (winAd != null && ((UnionRewardVideoAd) winAd).getAdInfo(ssid) != null) {
                    // Only used in the log lines: "gdt" sources are logged as "ylh", "tt" stays
                    // "tt", and every other source is logged as "ks".
                    String winBidder;
                    int loseCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winAd).getAdInfo(ssid).getSlotId());
                    double reportPrice = Double.parseDouble("1".equals(((UnionRewardVideoAd) winAd).getAdInfo(ssid).getCpm()) ? "" + loseCpm : ((UnionRewardVideoAd) winAd).getAdInfo(ssid).getCpm()) * 100;
                    if ("gdt".equals(((UnionRewardVideoAd) winAd).getAdInfo(ssid).getSource())) {
                        winBidder = "ylh";
                    } else if ("tt".equals(((UnionRewardVideoAd) winAd).getAdInfo(ssid).getSource())) {
                        winBidder = "tt";
                    } else {
                        winBidder = "ks";
                    }

                    BLogger.d("UAD_BIDDING_LOG", "KS sendLossNotification reportPrice=" + reportPrice + " win_bidder=" + winBidder, true);
                    BiddingReportData data = BiddingReportCalculator.getLossReportData("ks", (UnionRewardVideoAd) winAd, (UnionRewardVideoAd) lossAd);
                    if (!TextUtils.isEmpty(data.getSource())) {
                        // The calculator can only lower the reported price. Example: winner cpm
                        // "10.00" gives 1000.0, and a calculator cpm of 9.5 gives 950.0, which is
                        // used and stored on the loser as rank "9.5". A calculator value of 11
                        // would be ignored.
                        if (data.getReportCpm() * 100 < reportPrice) {
                            reportPrice = (data.getReportCpm() * 100);
                            ((UnionRewardVideoAd) lossAd).getAdInfo(ssid).setRank("" + reportPrice / 100.0);
                            ((UnionRewardVideoAd) lossAd).getAdInfo(ssid).setMediaPrice(data.getSource());
                            BLogger.e("UAD_BIDDING_LOG", "KS sendLossNotification reportPrice2=" + reportPrice + " win_bidder=" + winBidder, true);
                        }
                    }
                    AdExposureFailedReason reason = new AdExposureFailedReason();
                    // The int cast drops the fraction, so 999.9 is sent as 999.
                    reason.winEcpm = (int) reportPrice;
                    ((UnionRewardVideoAdImpl) lossAd).getKsAd().reportAdExposureFailed(2, reason);
                    AdEventReporter.reportCompareCpm("ks", slotId, ((UnionRewardVideoAd) winAd).getAdInfo(ssid), lossAd, "third_bidding_loss");
                } else if (winAd == null && lossAd != null) {
                    double reportPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
                    BLogger.d("UAD_BIDDING_LOG", "KS sendLossNotification avgCpm=" + reportPrice + " win_bidder=onLine", true);
                    AdExposureFailedReason reason = new AdExposureFailedReason();
                    reason.winEcpm = (int) reportPrice;
                    ((UnionRewardVideoAdImpl) lossAd).getKsAd().reportAdExposureFailed(2, reason);
                    AdEventReporter.reportCompareCpm("ks", slotId, null, lossAd, "third_bidding_loss");
                }
                // 开屏
            } else if (winAd instanceof UnionSplashAd || lossAd instanceof UnionSplashAd) {
                // A null splash winner falls back to the slot's average cpm times 100; otherwise
                // the winner's cpm is parsed.
                double reportPrice = winAd == null ? AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100 : Double.parseDouble(((UnionSplashAd) winAd).getAdInfo().getCpm()) * 100;
                AdExposureFailedReason reason = new AdExposureFailedReason();
                reason.winEcpm = (int) reportPrice;
                ((UnionSplashAd) lossAd).getKsSplashAd().reportAdExposureFailed(2, reason);
                AdEventReporter.reportCompareCpm("ks", slotId, winAd == null ? null : ((UnionSplashAd) winAd).getAdInfo(), lossAd, "third_bidding_loss");
                // 插屏
            } else if (winAd instanceof UnionInteractionAd || lossAd instanceof UnionInteractionAd) {
                // The interstitial branch has no average-price fallback; the winner's cpm is
                // always read.
                double reportPrice = Double.parseDouble(((UnionInteractionAd) winAd).getAdInfo().getCpm()) * 100;
                AdExposureFailedReason reason = new AdExposureFailedReason();
                reason.winEcpm = (int) reportPrice;
                ((UnionInteractionAd) lossAd).getKsInterstitialAd().reportAdExposureFailed(2, reason);
                AdEventReporter.reportCompareCpm("ks", slotId, ((UnionInteractionAd) winAd).getAdInfo(), lossAd, "third_bidding_loss");
            }
        } catch (Exception e) {
            // Logged locally as well as reported, so loss failures show up in the device log.
            BLogger.e("UAD_BIDDING_LOG", "sendLossNotification error=" + e.getMessage());
            AdEventReporter.reportThirdBiddingError("ks", slotId, "third_bidding_loss", e.getLocalizedMessage());
        }
    }


    /**
     * Requests feed ads sized in pixels. A missing width defaults to the screen width in dp, and
     * the height is taken as given. The slot's ad count is used, every returned ad is wrapped, and
     * the listener gets the list in one call. No load time or show is reported. Failures are
     * reported only outside bidding, but an empty result is always reported.
     */
    public static void loadFeed(UnionAdSlot adSlot, UnionFeedAd.UnionFeedAdListener listener, AdStrategy adStrategy, String origin, boolean fromBidding) {
        if (null != adSlot && sdkInitialized) {
            // Without a configured width, fall back to the screen width in dp
            float expressViewWidth = adSlot.getExpressViewWidth() == 0 ? screenWidthDp(AdUnionTool.getAdTool().getContext()) : adSlot.getExpressViewWidth();
            // The (int) cast truncates the dp value before conversion, so 360.5 from screenWidthDp
            // becomes 360 dp.
            int width = DensityUtils.dpToPx(AdUnionTool.getAdTool().getContext(), (int) expressViewWidth);
            // The height gets no default, so a slot height of 0 reaches the scene as 0 px.
            float expressViewHeight = adSlot.getExpressViewHeight();
            int height = DensityUtils.dpToPx(AdUnionTool.getAdTool().getContext(), (int) expressViewHeight);
            BLogger.d("UAD_LOG", "请求KS信息流广告 unitId = " + adSlot.getUnitId() + " expressViewWidth=" + expressViewWidth + " width=" + width + " height=" + height);
            long unitId = 0;
            try {
                unitId = Long.parseLong(adSlot.getUnitId());
            } catch (Exception ignored) {
            }
            KsScene ksScene = new KsScene.Builder(unitId)
                    .width(width)
                    .height(height)
                    .adNum(adSlot.getAdCount())
                    .build();
            AdEventReporter.reportRealSlot(adSlot, "ks");
            KsAdSDK.getLoadManager().loadConfigFeedAd(ksScene, new KsLoadManager.FeedAdListener() {

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                    if (null != list && list.size() != 0) {
                        List<UnionFeedAd> result = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            AdInfoModel adInfoModel = AdInfoModel.createFromKsFeed(adSlot.getSlotId(), adSlot.getUnitId(), list.get(i));
                            adInfoModel.setOrigin(origin);
                            adInfoModel.setAppInfo(adSlot.getAppInfo());
                            adInfoModel.setWebInfo(adSlot.getWebInfo());
                            adInfoModel.setPriority(adSlot.getTemplate());
                            // The model's score and ratio fields hold the slot's configured width
                            // and height, not the screen-derived width used for the request.
                            adInfoModel.setScore(adSlot.getExpressViewWidth());
                            adInfoModel.setRatio(adSlot.getExpressViewHeight());
                            adInfoModel.setCpm(adSlot.getCpm());
                            adInfoModel.setEcpmOriginal(adSlot.getWf_switch());
                            adInfoModel.setWfSort(adSlot.getWf_sort());
                            adInfoModel.setValidTime(adSlot.getValid_time());
                            // The wrapper receives fromBidding and the slot, like the interstitial
                            // holder.
                            UnionFeedAdImpl unionFeedAd = new UnionFeedAdImpl(list.get(i), adInfoModel, fromBidding, adSlot);
                            if (null != listener) {
                                result.add(unionFeedAd);
                            }
                            AdEventReporter.reportFill(adInfoModel);
                            BLogger.d("UAD_LOG", "请求KS信息流模版广告成功 " + unionFeedAd.toString());
                        }
                        if (null != listener) {
                            listener.onLoad(result);
                        }
                    } else {
                        if (adStrategy != null && !adStrategy.isLoaded()) {
                            adStrategy.loadAd("ks");
                        } else {
                            if (null != listener) {
                                listener.onError(-1, "请求KS信息流模版广告无返回数据");
                            }
                        }
                        // Reported with 60008 whether or not this is a bidding request.
                        AdEventReporter.reportErrorBySlotId(adSlot.getSlotId(), "ks", 60008, "");
                        BLogger.e("UAD_LOG", "请求KS信息流模版广告无返回数据");
                    }
                }

                @Override
                public void onError(int i, String s) {
                    if (adStrategy != null && !adStrategy.isLoaded()) {
                        adStrategy.loadAd("ks");
                    } else {
                        if (null != listener) {
                            listener.onError(i, s);
                        }
                    }
                    // Failure reports are skipped for bidding requests, while the fallback above
                    // runs in both cases.
                    if (!fromBidding) {
                        AdEventReporter.reportError(adSlot, "ks", 60007, i + ":" + s);
                    }
                    BLogger.e("UAD_LOG", "请求KS信息流模版广告失败 " + i + " : " + s);
                }
            });

        } else {
            if (null != listener) {
                listener.onError(60006, "请求KS信息流广告错误");
            }
            // Only AdEventReporter is used here, with the same 60001/60006 code rule as the other
            // loaders.
            AdEventReporter.reportErrorBySlotId(adSlot != null ? adSlot.getSlotId() : 0, "ks", sdkInitialized ? 60001 : 60006, "");
            BLogger.e("UAD_LOG", "请求KS信息流广告错误 60006", true);
        }
    }

    /**
     * Queues a model so a later reportInstall with the same URL can report its install. An empty
     * URL or null model is ignored. Adding the same URL again replaces the earlier model, so only
     * the latest one is reported.
     */
    public static void addInstallListener(String url, AdInfoModel infoModel) {
        if (TextUtils.isEmpty(url)) return;
        if (null == infoModel) return;
        // Created on first use, so reportInstall must handle a null map before any ad has been
        // queued.
        if (null == installListenerQueue) {
            installListenerQueue = new WeakHashMap<>();
        }
        BLogger.d("UAD_LOG", "添加进KS安装监听队列 " + url);
        installListenerQueue.put(url, infoModel);
    }

}
