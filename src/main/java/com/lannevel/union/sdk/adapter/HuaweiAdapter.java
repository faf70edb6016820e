/*
 * Connects the Huawei HMS ads SDK to the union ad flow for rewarded video, under source tag "hw".
 * init must run first: it calls HwAds.init once, sets the shared static flag and reports the
 * outcome. loadRewardVideo refuses requests until that flag is set, then loads a RewardAd for the
 * slot's unit id. Its callbacks either hand a wrapped ad to the listener or pass the slot to the
 * AdStrategy so another source can try. With timeout true, errors go to AdErrorReporter instead of
 * AdEventReporter and no show report is sent.
 */
package com.lannevel.union.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.report.AdErrorReporter;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.strategy.AdStrategy;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

public class HuaweiAdapter {

    private static boolean initialized = false;

    public static void init(Context applicationContext, String appId, boolean debugEnable) {
        try {
            // An empty app id returns with no report, so later loads stay refused.
            if (TextUtils.isEmpty(appId) || initialized) {
                return;
            }

            HwAds.init(applicationContext);
            initialized = true;
            AdEventReporter.reportInit("hw", 1, "");
            BLogger.d("UAD_LOG", "华为SDK初始化成功", true);
        } catch (Exception e) {
            // Reports status 0 with the exception message, or an empty string when it has none,
            // and leaves initialized false so a later call can retry.
            AdEventReporter.reportInit("hw", 0, e.getMessage() != null ? e.getMessage() : "");
            BLogger.e("UAD_LOG", "华为SDK初始化失败", true);
            e.printStackTrace();
        }
    }

    public static void loadRewardVideo(UnionAdSlot unionAdSlot, UnionRewardVideoAd.UnionRewardVideoAdListener listener, AdStrategy adStrategy, String sourceAdTagList, boolean timeout) {
        // The listener always gets 60006 here, but the report uses 60006 when the SDK is not
        // initialized and 60001 when only the slot is null, sending slot id 0 in that case.
        if (unionAdSlot == null || !initialized) {
            if (listener != null) {
                listener.onError(60006, "请求HW激励视频广告错误");
            }

            if (timeout) {
                AdErrorReporter.reportErrorBySlotId(unionAdSlot != null ? unionAdSlot.getSlotId() : 0, "hw", !initialized ? 60006 : 60001, "");
            } else {
                AdEventReporter.reportErrorBySlotId(unionAdSlot != null ? unionAdSlot.getSlotId() : 0, "hw", !initialized ? 60006 : 60001, "");
            }

            BLogger.e("UAD_LOG", "请求HW激励视频广告错误60006", true);
            return;
        }

        unionAdSlot.setAdCount(1);
        BLogger.d("UAD_LOG", "请求HW激励视频广告 " + "unitId=" + unionAdSlot.getUnitId(), !timeout);

        AdEventReporter.reportOrCacheSlot(unionAdSlot, "hw", timeout);

        RewardAd rewardAd = new RewardAd(UnionActivityUtils.getInstance().getCurrentActivity(), unionAdSlot.getUnitId());
        AdParam adParam = new AdParam.Builder().build();
        rewardAd.loadAd(adParam, new RewardAdLoadListener() {
            @Override
            public void onRewardAdFailedToLoad(int i) {
                BLogger.e("UAD_LOG", "请求HW激励视频广告失败 " + i, !timeout);
                if (timeout) {
                    AdErrorReporter.reportError(unionAdSlot, "hw", 60007, "" + i);
                } else {
                    AdEventReporter.reportError(unionAdSlot, "hw", 60007, "" + i);
                }
                // With a strategy that has not yet loaded an ad, the slot moves on and the
                // listener hears nothing; otherwise the listener gets 60007 with the SDK code as
                // text, e.g. code 3 gives "3".
                if (adStrategy != null && !adStrategy.isLoaded()) {
                    adStrategy.loadAd("hw");
                } else if (listener != null) {
                    listener.onError(60007, "" + i);
                }
            }

            @Override
            public void onRewardedLoaded() {
                AdInfoModel adModel = AdxAdLoader.createAdInfo(unionAdSlot, "hw", sourceAdTagList, 3, unionAdSlot.getCpm());
                UnionRewardVideoAdImpl unionRewardVideoAd = new UnionRewardVideoAdImpl(rewardAd, adModel, "hw");
                AdEventReporter.reportFill(adModel);
                // Cleared only after the fill report has gone out with the load time that
                // createAdInfo set.
                adModel.setLoadTime(0L);
                if (!timeout) {
                    AdEventReporter.reportShow(adModel);
                }
                if (listener != null) {
                    listener.onLoad(unionRewardVideoAd);
                }
                if (adStrategy != null) {
                    adStrategy.release();
                }
            }

        });
    }

}
