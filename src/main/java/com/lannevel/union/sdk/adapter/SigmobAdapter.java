/*
 * Connects the Sigmob WindAds SDK to the union ad flow under source tag "smb", for rewarded and
 * full-screen video. init parses an "appKey&appSecret" string, starts the SDK once and sets the
 * shared static flag that both load methods check. Each load registers a listener on the SDK's
 * shared ad instance, wraps that instance in a union ad object, then calls loadAd. Success goes
 * through loaded(), which builds the reported AdInfoModel and releases the strategy; failure goes
 * through loadNext(), which either passes the slot to the AdStrategy or leaves the caller to
 * notify the listener. The show methods play an ad only when the SDK says its placement is ready.
 */
package com.lannevel.union.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.FullScreenVideoAdImpl;
import com.lannevel.union.sdk.ad.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.report.AdErrorReporter;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.strategy.AdStrategy;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.util.Collections;

public class SigmobAdapter {

    /**
     * Set only by a successful init; read by both load methods and by the status sent in init's
     * report.
     */
    private static boolean initialized = false;

    public static void init(Context applicationContext, String appId, boolean debugEnable) {
        if (initialized || TextUtils.isEmpty(appId)) {
            return;
        }

        // Needs exactly two parts: "k&s" gives ["k","s"], while "k&s&x" gives three and "k&" gives
        // one because split drops trailing empty strings, and both return without any init report.
        String[] splitList = appId.split("&");
        if (splitList == null || splitList.length != 2) {
            return;
        }

        String appKey = splitList[0];
        String appSecret = splitList[1];
        // A leading separator such as "&s" passes the length check with an empty key, so this
        // branch logs and the report below sends status 0.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            BLogger.d("UAD_LOG", "Sigmob广告SDK初始化失败, appKey不能为空", true);
        } else {
            BLogger.d("UAD_LOG", "Sigmob广告SDK初始化成功", true);
            /**
             * 初始化SDK
             */
            WindAds ads = WindAds.sharedAds();
            WindAdOptions option = new WindAdOptions(appKey, appSecret, true);
            ads.startWithOptions(applicationContext, option);
            ads.setDebugEnable(debugEnable);
            initialized = true;
        }
        // Reached on both branches of the key check, so only an empty or wrongly split app id, or
        // a repeat call, skips the report.
        AdEventReporter.reportInit("smb", initialized ? 1 : 0, "");
    }

    /**
     * Plays only when the request's placement is ready; a null ad, a null request or an unready
     * placement sends a no-show report with no ad model instead.
     */
    public static void showRewardVideo(WindRewardedVideoAd windRewardedVideoAd, WindRewardAdRequest windRewardAdRequest, Activity context) {
        if (windRewardedVideoAd != null && windRewardAdRequest != null && windRewardedVideoAd.isReady(windRewardAdRequest.getPlacementId())) {
            windRewardedVideoAd.show(context, windRewardAdRequest);
        } else {
            AdEventReporter.reportNoShow(null, "smb");
        }
    }

    public static void showInterstitial(WindInterstitialAd mInterstitialAd, WindInterstitialAdRequest windInterstitialAdRequest, Activity context) {
        if (mInterstitialAd != null && windInterstitialAdRequest != null && mInterstitialAd.isReady(windInterstitialAdRequest.getPlacementId())) {
            mInterstitialAd.show(context, windInterstitialAdRequest);
        } else {
            AdEventReporter.reportNoShow(null, "smb");
        }
    }

    /**
     * Loads a full-screen video through the SDK's interstitial ad type; the callbacks map play
     * events onto the caller's interaction listener.
     */
    public static void loadFullScreenVideo(UnionAdSlot unionAdSlot, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener, AdStrategy adStrategy, String sourceAdTagList, boolean timeout) {
        // The listener always gets 60001 here, while the report uses 60006 for an uninitialized
        // SDK and 60001 for a null slot, with slot id 0.
        if (unionAdSlot == null || !initialized) {
            if (listener != null) {
                listener.onError(60001, "请求Sigmob全屏视频广告错误");
            }

            if (timeout) {
                AdErrorReporter.reportErrorBySlotId(unionAdSlot != null ? unionAdSlot.getSlotId() : 0, "smb", !initialized ? 60006 : 60001, "");
            } else {
                AdEventReporter.reportErrorBySlotId(unionAdSlot != null ? unionAdSlot.getSlotId() : 0, "smb", !initialized ? 60006 : 60001, "");
            }

            BLogger.e("UAD_LOG", "请求Sigmob全屏视频广告错误 60001");
            return;
        }

        // Reports the real request whatever the timeout flag, unlike the error reports in this
        // method.
        AdEventReporter.reportRealSlot(unionAdSlot, "smb");

        // The shared instance serves every full-screen load; its listener is set before loadAd so
        // the load callbacks reach this request's wrapper and listener.
        WindInterstitialAd mInterstitialAd = WindInterstitialAd.sharedInstance();
        WindInterstitialAdRequest windInterstitialAdRequest = new WindInterstitialAdRequest(unionAdSlot.getUnitId(), null, null);
        FullScreenVideoAdImpl fullScreenVideoAd = new FullScreenVideoAdImpl(mInterstitialAd, windInterstitialAdRequest, "smb");

        mInterstitialAd.setWindInterstitialAdListener(new WindInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                // The ad info is filled in only on success, so the play and click callbacks below
                // read what loaded() built.
                fullScreenVideoAd.setAdInfo(loaded(unionAdSlot, sourceAdTagList, adStrategy, timeout));
                if (listener != null) {
                    listener.onLoad(fullScreenVideoAd);
                }
            }

            // Preload results are ignored; only load success or failure reaches the caller.
            @Override
            public void onInterstitialAdPreLoadSuccess(String s) {

            }

            @Override
            public void onInterstitialAdPreLoadFail(String s) {

            }

            @Override
            public void onInterstitialAdPlayStart(String s) {
                // The impression report goes out before the caller's onAdShow; each interaction
                // callback checks for a null interaction listener, because the caller may not have
                // set one.
                AdEventReporter.reportImpress(fullScreenVideoAd.getAdInfo());
                if (fullScreenVideoAd.getAdInteractionListener() != null) {
                    fullScreenVideoAd.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onInterstitialAdPlayEnd(String s) {
                // End of playback counts as completion and close at once: two reports, then
                // onRewardVerify(true, 0, ""), onVideoComplete and onAdClose in that order.
                AdEventReporter.reportAdComplete(fullScreenVideoAd.getAdInfo());
                AdEventReporter.reportClose(fullScreenVideoAd.getAdInfo());
                if (fullScreenVideoAd.getAdInteractionListener() != null) {
                    fullScreenVideoAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                    fullScreenVideoAd.getAdInteractionListener().onVideoComplete();
                    fullScreenVideoAd.getAdInteractionListener().onAdClose();
                }
                // Asks WaterfallAdManager to preload another video ad for this same slot id once
                // playback ends.
                WaterfallAdManager.getInstance().preLoadWfVideoAd(0, Collections.singletonList(unionAdSlot.getSlotId()), true);
            }

            @Override
            public void onInterstitialAdClicked(String s) {
                AdEventReporter.reportClick(fullScreenVideoAd.getAdInfo());
                if (fullScreenVideoAd.getAdInteractionListener() != null) {
                    fullScreenVideoAd.getAdInteractionListener().onAdVideoBarClick();
                }
            }

            @Override
            public void onInterstitialAdLoadFail(String s, WindAdError windAdError) {
                // The listener hears 60007 with "code-message", e.g. code 40001 and message "no
                // fill" give "40001-no fill", but only when loadNext did not hand the slot to the
                // strategy.
                if (!loadNext(unionAdSlot, windAdError, adStrategy, timeout) && listener != null) {
                    listener.onError(60007, windAdError.getErrorCode() + "-" + windAdError.getMessage());
                }
            }
        });

        mInterstitialAd.loadAd(UnionActivityUtils.getInstance().getCurrentActivity(), windInterstitialAdRequest);
    }

    public static void loadRewardVideo(UnionAdSlot unionAdSlot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, AdStrategy adStrategy, String sourceAdTagList, boolean timeout) {
        if (unionAdSlot == null || !initialized) {
            if (listener != null) {
                listener.onError(60001, "请求Sigmob激励视频广告错误");
            }

            if (timeout) {
                AdErrorReporter.reportErrorBySlotId(unionAdSlot != null ? unionAdSlot.getSlotId() : 0, "smb", !initialized ? 60006 : 60001, "");
            } else {
                AdEventReporter.reportErrorBySlotId(unionAdSlot != null ? unionAdSlot.getSlotId() : 0, "smb", !initialized ? 60006 : 60001, "");
            }

            BLogger.e("UAD_LOG", "请求Sigmob激励视频广告错误 60001");
            return;
        }

        AdEventReporter.reportRealSlot(unionAdSlot, "smb");

        // The user id is read once per load and passed to every getAdInfo call on the rewarded
        // wrapper.
        String userId = AdTool.getAdTool().getAdxManager().getAdUnionId();

        WindRewardedVideoAd mRewardedAd = WindRewardedVideoAd.sharedInstance();
        WindRewardAdRequest windRewardAdRequest = new WindRewardAdRequest(unionAdSlot.getUnitId(), null, null);
        UnionRewardVideoAdImpl rewardVideoAd = new UnionRewardVideoAdImpl(mRewardedAd, windRewardAdRequest, "smb");

        mRewardedAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                rewardVideoAd.setAdInfo(loaded(unionAdSlot, sourceAdTagList, adStrategy, timeout));
                if (listener != null) {
                    listener.onLoad(rewardVideoAd);
                }
            }

            @Override
            public void onVideoAdPreLoadSuccess(String s) {

            }

            @Override
            public void onVideoAdPreLoadFail(String s) {

            }

            @Override
            public void onVideoAdPlayStart(String s) {
                AdEventReporter.reportImpress(rewardVideoAd.getAdInfo(userId));
                if (rewardVideoAd.getAdInteractionListener() != null) {
                    rewardVideoAd.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onVideoAdPlayEnd(String s) {
                // Unlike the full-screen path, play end here also sends a reward report, ahead of
                // the completion and close reports.
                AdEventReporter.reportReward(rewardVideoAd.getAdInfo(userId));
                AdEventReporter.reportAdComplete(rewardVideoAd.getAdInfo(userId));
                AdEventReporter.reportClose(rewardVideoAd.getAdInfo(userId));
                if (rewardVideoAd.getAdInteractionListener() != null) {
                    rewardVideoAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                    rewardVideoAd.getAdInteractionListener().onVideoComplete();
                    rewardVideoAd.getAdInteractionListener().onAdClose();
                }
                WaterfallAdManager.getInstance().preLoadWfVideoAd(0, Collections.singletonList(unionAdSlot.getSlotId()), true);
            }

            @Override
            public void onVideoAdClicked(String s) {
                AdEventReporter.reportClick(rewardVideoAd.getAdInfo(userId));
                if (rewardVideoAd.getAdInteractionListener() != null) {
                    rewardVideoAd.getAdInteractionListener().onAdVideoBarClick();
                }
            }

            @Override
            public void onVideoAdLoadError(String s, WindAdError windAdError) {
                if (!loadNext(unionAdSlot, windAdError, adStrategy, timeout) && listener != null) {
                    listener.onError(60007, windAdError.getErrorCode() + "-" + windAdError.getMessage());
                }
            }
        });

        // Loads against the activity that UnionActivityUtils holds as current when the request is
        // made.
        mRewardedAd.loadAd(UnionActivityUtils.getInstance().getCurrentActivity(), windRewardAdRequest);
    }

    /**
     * 填充上报，本次请求结束；返回广告信息
     */
    private static AdInfoModel loaded(UnionAdSlot unionAdSlot, String sourceAdTagList, AdStrategy adStrategy, boolean timeout) {
        // Source tag, slot type 3 and the slot's own cpm feed the model; the fill report always
        // goes out, then the load time is reset to 0.
        AdInfoModel adModel = AdxAdLoader.createAdInfo(unionAdSlot, "smb", sourceAdTagList, 3, unionAdSlot.getCpm());
        AdEventReporter.reportFill(adModel);
        adModel.setLoadTime(0L);
        // Under timeout the show report is skipped, matching the error-reporter split in loadNext.
        if (!timeout) {
            AdEventReporter.reportShow(adModel);
        }
        // Releasing the strategy ends the waterfall for this request; with a null strategy this
        // step is skipped.
        if (adStrategy != null) {
            adStrategy.release();
        }
        return adModel;
    }

    /**
     * 上报请求失败，有补余时交给下一家；返回是否已交给下一家
     */
    private static boolean loadNext(UnionAdSlot unionAdSlot, WindAdError windAdError, AdStrategy adStrategy, boolean timeout) {
        // The error text is "code-message" from WindAdError, used in the log, in the report and,
        // through the callers, in the listener message.
        BLogger.e("UAD_LOG", "请求Sigmob广告失败 " + windAdError.getErrorCode() + "-" + windAdError.getMessage(), !timeout);
        if (timeout) {
            AdErrorReporter.reportError(unionAdSlot, "smb", 60007, windAdError.getErrorCode() + "-" + windAdError.getMessage());
        } else {
            AdEventReporter.reportError(unionAdSlot, "smb", 60007, windAdError.getErrorCode() + "-" + windAdError.getMessage());
        }
        // Passes the slot on only while the strategy has not yet loaded an ad; a null strategy or
        // one that has already loaded returns false, so the caller reports 60007 itself.
        if (adStrategy != null && !adStrategy.isLoaded()) {
            adStrategy.loadAd("smb");
            return true;
        }
        return false;
    }
}
