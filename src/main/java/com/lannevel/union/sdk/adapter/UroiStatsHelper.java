/*
 * Sends ad show and click events to the ByteDance U-ROI statistics SDK. init runs only when the ad
 * manager enables U-ROI and supplies an app id; it initializes AppLog and then UROIStatsSdk, sets
 * the shared static flag and reports the outcome under tag "ur". reportAdEvent does nothing until
 * that flag is set, then turns an AdInfoModel of slot type 3 into one U-ROI event.
 */
package com.lannevel.union.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.uroi.sdk.stats.UROIStatsSdk;
import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.bytedance.uroi.sdk.stats.sdk.ad.event.UROIAdEvent;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.report.AdEventReporter;

import java.text.DecimalFormat;

public class UroiStatsHelper {

    public static boolean initialized;

    public static void init(Context context, boolean openDebugEnable, String channel) {
        boolean isUROIEnable = AdTool.getAdTool().getAdxManager().isUROIEnable();
        String appID = AdTool.getAdTool().getAdxManager().getUROIAppId();
        BLogger.d("UAD_LOG", "isUROIEnable=" + isUROIEnable + " channel=" + channel);
        // All three must hold: a non-empty app id, not yet initialized, and U-ROI enabled;
        // otherwise the call only logs.
        if (!TextUtils.isEmpty(appID) && !initialized && isUROIEnable) {
            try {
                // AppLog is set up with the same app id and the caller's channel before
                // UROIStatsSdk; initialized flips only after both succeed, so an exception leaves
                // it false and a later call can retry.
                InitConfig config = new InitConfig(appID, channel);
                config.ᕂ(0);
                config.ࠁ(true);
                config.㞥(true);
                config.ㆷ(true);
                AppLog.init(context, config);

                UROIStatsSdk.init(context, appID);
                UROIStatsSdk.openDebug(openDebugEnable);
                initialized = true;
                AdEventReporter.reportInit("ur", 1, "");
                BLogger.d("UAD_LOG", "U-ROI广告统计SDK初始化成功", true);
            } catch (Exception throwable) {
                // Status 0 carries the exception message, or an empty string when it has none.
                AdEventReporter.reportInit("ur", 0, throwable.getMessage() != null ? throwable.getMessage() : "");
                BLogger.e("UAD_LOG", "U-ROI广告统计SDK初始化失败", true);
                throwable.printStackTrace();
            }
        }
    }

    public static void reportAdEvent(AdInfoModel adModel, boolean isImpression) {
        if (!initialized) {
            return;
        }

        // A null model or a model of any other slot type sends no event.
        if (adModel != null && adModel.getSlotType() == 3) {
            // Sources other than "tt", "gdt" and "ks" keep this default, so they are reported as
            // the pangle network.
            UROIAdEnum.ADN channel = UROIAdEnum.ADN.bytedance_pangle;

            String adn = adModel.getSource();
            switch (adn) {
                case "tt":
                    channel = UROIAdEnum.ADN.bytedance_pangle;
                    break;
                case "gdt":
                    channel = UROIAdEnum.ADN.gdt;
                    break;
                case "ks":
                    channel = UROIAdEnum.ADN.quick_worker;
                    break;
                default:
                    break;
            }

            // The cpm is divided by 1000 and kept to two decimals, so "1500" gives "1.50"; a cpm
            // equal to 0 or 1 sends an empty price instead.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String priceMax = decimalFormat.format(Float.parseFloat(adModel.getCpm()) / 1000f);
            if (Double.parseDouble(adModel.getCpm()) == 0
                    || Double.parseDouble(adModel.getCpm()) == 1) {
                priceMax = "";
            }

            // Union type, both channels and the ad type are fixed; only id, placement, operation,
            // network and price vary per ad.
            UROIAdEvent event = new UROIAdEvent
                    .Builder()
                    .event_id_cp(adModel.getUuid())
                    .ad_placement_id(adModel.getUnitId())
                    .ad_operate(isImpression ? UROIAdEnum.Operate.ad_show : UROIAdEnum.Operate.ad_click)
                    .ad_adn(channel)
                    .ad_union_type(UROIAdEnum.UnionType.bidding)
                    .ad_price(priceMax)
                    .statisticssdk_first_channel(UROIAdEnum.Channel.bytedance_pangle)
                    .statisticssdk_second_channel("bytedance_pangle_second")
                    .ad_type("rewarded")
                    .build();
            UROIStatsSdk.onAdEvent(event);
        }
    }

}
