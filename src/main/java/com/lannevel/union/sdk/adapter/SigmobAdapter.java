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

public class SigmobAdapter {

    private static boolean initialized = false;

    public static void init(Context applicationContext, String appId, boolean debugEnable) {
        if (initialized || TextUtils.isEmpty(appId)) {
            return;
        }

        String[] splitList = appId.split("&");
        if (splitList == null || splitList.length != 2) {
            return;
        }

        String appKey = splitList[0];
        String appSecret = splitList[1];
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
        AdEventReporter.reportInit("smb", initialized ? 1 : 0, "");
    }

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

    public static void loadFullScreenVideo(UnionAdSlot unionAdSlot, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener, AdStrategy adStrategy, String sourceAdTagList, boolean timeout) {
        if (unionAdSlot == null || !initialized) {
            if (listener != null) {
                listener.onError(60001, "请求Sigmob全屏视频广告错误");
            }

            if (timeout) {
                AdErrorReporter.reportError(unionAdSlot != null ? unionAdSlot.getSlotId() : 0, "smb", !initialized ? 60006 : 60001, "");
            } else {
                AdEventReporter.reportErrorBySlotId(unionAdSlot != null ? unionAdSlot.getSlotId() : 0, "smb", !initialized ? 60006 : 60001, "");
            }

            BLogger.e("UAD_LOG", "请求Sigmob全屏视频广告错误 60001");
            return;
        }

        AdEventReporter.reportRealSlot(unionAdSlot, "smb");

        WindInterstitialAd mInterstitialAd = WindInterstitialAd.sharedInstance();
        WindInterstitialAdRequest windInterstitialAdRequest = new WindInterstitialAdRequest(unionAdSlot.getUnitId(), null, null);
        UnionFullScreenVideoAd fullScreenVideoAd = new FullScreenVideoAdImpl(mInterstitialAd, windInterstitialAdRequest, "smb");

        mInterstitialAd.setWindInterstitialAdListener(new WindInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                AdInfoModel adModel = AdInfoModel.createInfoModel(AdConsts.AD_TYPE_FULL_SCREEN_VIDEO, unionAdSlot, "smb");
                adModel.setAdProxy(fullScreenVideoAd);

                if (listener != null) {
                    listener.onFullScreenVideoAdLoad(fullScreenVideoAd);
                }

                if (unionAdSlot.isBid()) {
                    adModel.setCpm(String.valueOf(unionAdSlot.getCpm()));
                } else {
                    adModel.setCpm("0");
                }

                if (timeout) {
                    AdEventReporter.reportAdModelSlotLoad(adStrategy, adModel, unionAdSlot);
                } else {
                    AdEventReporter.reportSlotLoad(adStrategy, adModel, unionAdSlot);
                }
            }

            @Override
            public void onInterstitialAdPreLoadSuccess(String s) {

            }

            @Override
            public void onInterstitialAdPreLoadFail(String s) {

            }

            @Override
            public void onInterstitialAdPlayStart(String s) {
                AdInfoModel adModel = AdInfoModel.createInfoModel(AdConsts.AD_TYPE_FULL_SCREEN_VIDEO, unionAdSlot, "smb");
                if (listener != null) {
                    listener.onFullScreenVideoShow(adModel);
                }
            }

            @Override
            public void onInterstitialAdPlayEnd(String s) {
                if (listener != null) {
                    listener.onFullScreenVideoFinish();
                }
            }

            @Override
            public void onInterstitialAdClicked(String s) {
                AdInfoModel adModel = AdInfoModel.createInfoModel(AdConsts.AD_TYPE_FULL_SCREEN_VIDEO, unionAdSlot, "smb");
                if (listener != null) {
                    listener.onFullScreenVideoClick(adModel);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(String s, WindAdError windAdError) {
                BLogger.e("UAD_LOG", AdTool.getErrorMsg("smb", AdConsts.AD_TYPE_FULL_SCREEN_VIDEO, windAdError.getErrorCode(), windAdError.getMessage()));
                if (listener != null) {
                    listener.onError(AdTool.getErrorCode("smb", windAdError.getErrorCode()), windAdError.getMessage());
                }

                if (timeout) {
                    AdErrorReporter.reportError(unionAdSlot.getSlotId(), "smb", AdTool.getErrorCode("smb", windAdError.getErrorCode()), AdTool.getErrorMsg("smb", AdConsts.AD_TYPE_FULL_SCREEN_VIDEO, windAdError.getErrorCode(), windAdError.getMessage()));
                } else {
                    AdEventReporter.reportErrorBySlotId(unionAdSlot.getSlotId(), "smb", AdTool.getErrorCode("smb", windAdError.getErrorCode()), AdTool.getErrorMsg("smb", AdConsts.AD_TYPE_FULL_SCREEN_VIDEO, windAdError.getErrorCode(), windAdError.getMessage()));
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
                AdErrorReporter.reportError(unionAdSlot != null ? unionAdSlot.getSlotId() : 0, "smb", !initialized ? 60006 : 60001, "");
            } else {
                AdEventReporter.reportErrorBySlotId(unionAdSlot != null ? unionAdSlot.getSlotId() : 0, "smb", !initialized ? 60006 : 60001, "");
            }

            BLogger.e("UAD_LOG", "请求Sigmob激励视频广告错误 60001");
            return;
        }

        AdEventReporter.reportRealSlot(unionAdSlot, "smb");

        String userId = AdTool.getAdTool().getAdxManager().getAdUnionId();

        WindRewardedVideoAd mRewardedAd = WindRewardedVideoAd.sharedInstance();
        WindRewardAdRequest windRewardAdRequest = new WindRewardAdRequest(unionAdSlot.getUnitId(), null, null);
        UnionRewardVideoAdImpl rewardVideoAd = new UnionRewardVideoAdImpl(mRewardedAd, windRewardAdRequest, "smb");

        mRewardedAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                AdInfoModel adModel = AdInfoModel.createInfoModel(AdConsts.AD_TYPE_REWARD_VIDEO, unionAdSlot, "smb");
                adModel.setAdProxy(rewardVideoAd);

                if (listener != null) {
                    listener.onRewardVideoAdLoad(rewardVideoAd);
                }

                if (unionAdSlot.isBid()) {
                    adModel.setCpm(String.valueOf(unionAdSlot.getCpm()));
                } else {
                    adModel.setCpm("0");
                }

                if (timeout) {
                    AdEventReporter.reportAdModelSlotLoad(adStrategy, adModel, unionAdSlot);
                } else {
                    AdEventReporter.reportSlotLoad(adStrategy, adModel, unionAdSlot);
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
                AdInfoModel adModel = AdInfoModel.createInfoModel(AdConsts.AD_TYPE_REWARD_VIDEO, unionAdSlot, "smb");
                if (listener != null) {
                    listener.onRewardVideoAdShow(adModel);
                }
            }

            @Override
            public void onVideoAdPlayEnd(String s) {
                AdInfoModel adModel = AdInfoModel.createInfoModel(AdConsts.AD_TYPE_REWARD_VIDEO, unionAdSlot, "smb");
                if (listener != null) {
                    listener.onRewardVerify(adModel, true, 0, "");
                    listener.onRewardVideoFinish();
                }
            }

            @Override
            public void onVideoAdClicked(String s) {
                AdInfoModel adModel = AdInfoModel.createInfoModel(AdConsts.AD_TYPE_REWARD_VIDEO, unionAdSlot, "smb");
                if (listener != null) {
                    listener.onRewardVideoAdClick(adModel);
                }
            }

            @Override
            public void onVideoAdLoadError(String s, WindAdError windAdError) {
                BLogger.e("UAD_LOG", AdTool.getErrorMsg("smb", AdConsts.AD_TYPE_REWARD_VIDEO, windAdError.getErrorCode(), windAdError.getMessage()));
                if (listener != null) {
                    listener.onError(AdTool.getErrorCode("smb", windAdError.getErrorCode()), windAdError.getMessage());
                }
                if (timeout) {
                    AdErrorReporter.reportError(unionAdSlot.getSlotId(), "smb", AdTool.getErrorCode("smb", windAdError.getErrorCode()), AdTool.getErrorMsg("smb", AdConsts.AD_TYPE_REWARD_VIDEO, windAdError.getErrorCode(), windAdError.getMessage()));
                } else {
                    AdEventReporter.reportErrorBySlotId(unionAdSlot.getSlotId(), "smb", AdTool.getErrorCode("smb", windAdError.getErrorCode()), AdTool.getErrorMsg("smb", AdConsts.AD_TYPE_REWARD_VIDEO, windAdError.getErrorCode(), windAdError.getMessage()));
                }
            }
        });

        mRewardedAd.loadAd(UnionActivityUtils.getInstance().getCurrentActivity(), windRewardAdRequest);
    }

}
