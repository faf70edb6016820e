/*
 * Builds key-value parameter maps for ad lifecycle, bidding, waterfall and device-state events,
 * and hands each one to ReportHandler.onEvent under a fixed or caller-chosen event name. Most ad
 * events start from buildAdParams, which flattens an AdInfoModel into one map with an adjusted cpm
 * and device-environment flags. Slot events read a UnionAdSlot directly, using putPriceFields for
 * the same cpm rules. The high-priority waterfall path shares WaterfallAdManager.adSlotCache with
 * other code: reportOrCacheSlot fills it per slot id, and reportRealSlotUnion later sends the
 * batched unit ids and clears the cache, so it must run after the caching calls.
 */
package com.lannevel.union.sdk.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.utils.DeviceEnvChecker;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.adapter.UroiStatsHelper;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.receiver.InstalledReceiver;
import com.lannevel.union.sdk.utils.JsonUtils;
import com.lannevel.union.sdk.utils.SoftKeyboardUtil;
import com.lannevel.union.sdk.utils.ViewUtils;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless static helpers; the only shared state touched is WaterfallAdManager's static cache and
 * flags, and DeviceEnvChecker's static results.
 */
public class AdEventReporter {
    // 广告配置重新加载
    public static void reportReloadConfig() {
        // buildAdParams(null) returns an empty map, so this event carries no parameters.
        ReportHandler.onEvent("ad_reload_config", buildAdParams(null));
    }

    /**
     * The event name comes from the caller, and a null slot sends nothing. The unit id is written
     * under both placement_id and unitId so either key can be read.
     */
    public static void reportBidEvent(String reportKey, UnionAdSlot unionAdSlot, String sourceName, BidResponsed response, String err_msg) {
        if (unionAdSlot != null) {
            Map<String, String> params = new HashMap<>();
            params.put("slot_id", unionAdSlot.getSlotId() + "");
            params.put("placement_id", unionAdSlot.getUnitId());
            params.put("unitId", unionAdSlot.getUnitId());
            params.put("ad_count", unionAdSlot.getAdCount() + "");
            params.put("source", sourceName);
            // Without a bid response the cpm, bid_id and bid_token keys are absent rather than
            // empty.
            if (response != null) {
                params.put("cpm", response.getPrice());
                params.put("bid_id", response.getBidId());
                params.put("bid_token", response.getBidToken());
            }

            params.put("wf_switch", unionAdSlot.getWf_switch());
            params.put("wf_sort", unionAdSlot.getWf_sort());
            params.put("rty_cn", unionAdSlot.getRty_cn() + "");

            // bidding_error is only added when the message is non-empty, so a successful bid sends
            // no error key.
            if (!TextUtils.isEmpty(err_msg)) {
                params.put("bidding_error", err_msg);
            }

            ReportHandler.onEvent(reportKey, params);
        }
    }

    // 广告错误
    public static void reportError(UnionAdSlot unionAdSlot, String sourceName, int errorCode, String errorMsg) {
        // A null model gives an empty map, so only the slot, source and error fields below are
        // sent.
        Map<String, String> params = buildAdParams(null);
        if (unionAdSlot != null) {
            params.put("slot_id", String.valueOf(unionAdSlot.getSlotId()));
            params.put("unitId", unionAdSlot.getUnitId());
        }
        params.put("source", sourceName);
        params.put("error_code", String.valueOf(errorCode));
        params.put("error_message", errorMsg);

        // 上报价格信息
        if (unionAdSlot != null) {
            // cpm and ecpm follow the waterfall rules in putPriceFields, and unitId is written
            // again there with the same value.
            putPriceFields(params, unionAdSlot);
        }

        ReportHandler.onEvent("ad_error", params);
    }

    // 按广告位id上报广告错误
    public static void reportErrorBySlotId(long slotId, String sourceName, int errorCode, String errorMsg) {
        // The slot is built with only a slot id set. Unit id, cpm and wf_switch keep whatever the
        // builder defaults to, so putPriceFields prices from those defaults.
        reportError(new UnionAdSlot.Builder().setSlotId(slotId).build(), sourceName, errorCode, errorMsg);
    }

    // 广告加载完成
    public static void reportFill(AdInfoModel adInfoModel) {
        ReportHandler.onEvent("ad_fill", buildAdParams(adInfoModel));
    }

    // 广告上报，参数等于 AdSlot 和 渠道 + 竞价价格 + 竞价单元ID + 竞价次数
    public static void reportSlot(UnionAdSlot unionAdSlot, String sourceName) {
        // Retry count 1, bidding, high and other-AD slots are not reported here. reportRealSlot
        // has no such filter and is the path for those.
        if (unionAdSlot == null || unionAdSlot.getRty_cn() == 1 || unionAdSlot.isBiddingSlot() || unionAdSlot.isHigh() || unionAdSlot.isOtherAD()) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("is_fs", unionAdSlot.getIs_fs());
        params.put("slot_id", String.valueOf(unionAdSlot.getSlotId()));
        params.put("ad_count", String.valueOf(unionAdSlot.getAdCount()));
        params.put("source", sourceName);
        params.put("wf_switch", unionAdSlot.getWf_switch());
        params.put("wf_sort", unionAdSlot.getWf_sort());
        params.put("is_tf", AdTool.getAdTool().getAdxManager().getIs_tf());

        // For adx and ctest sources the cpm is the slot's rpm, unless rpm is exactly "0", in which
        // case the cpm is used. For example, rpm "8" sends "8", and rpm "0" with cpm "12.5" sends
        // "12.5".
        if ("adx".equalsIgnoreCase(sourceName) || "ctest".equalsIgnoreCase(sourceName)) {
            params.put("cpm", TextUtils.equals("0", unionAdSlot.getRpm()) ? unionAdSlot.getCpm() : unionAdSlot.getRpm());
        } else {
            putPriceFields(params, unionAdSlot);
        }

        // req_count is only sent by this slot event; reportRealSlot omits it.
        params.put("req_count", unionAdSlot.getReq_count() + "");
        ReportHandler.onEvent("ad_slot", params);
    }

    /**
     * Sends no unit id or price, since the slot still holds the previous layer's values when this
     * runs, as noted below.
     */
    public static void reportPlaceholder(UnionAdSlot unionAdSlot, String sourceName, int errorCode) {
        if (unionAdSlot == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("is_fs", unionAdSlot.getIs_fs());
        params.put("slot_id", String.valueOf(unionAdSlot.getSlotId()));
        params.put("source", sourceName);
        params.put("error_code", String.valueOf(errorCode));
        params.put("wf_switch", unionAdSlot.getWf_switch());
        params.put("rty_cn", unionAdSlot.getRty_cn() + "");
        // called before the layer sets its unit: the slot's unit and price are still the previous layer's
        ReportHandler.onEvent("ad_placeholder", params);
    }

    // 初始化
    public static void reportInit(String sourceName, int is_success, String error_message) {
        // init_success is sent as the given int turned into text, so the meaning of each value is
        // set by the callers.
        Map<String, String> params = buildAdParams(null);
        params.put("source", sourceName);
        params.put("init_success", is_success + "");
        params.put("error_message", error_message);
        ReportHandler.onEvent("ad_init", params);
    }

    /**
     * Uses its own key names (msg, slotId, errName) instead of the error_* and slot_id keys used
     * by the other error events.
     */
    public static void reportThirdBiddingError(String third_bidding_source, long slot_id, String error_name, String error_message) {
        Map<String, String> map = new HashMap<>();
        map.put("msg", error_message);
        map.put("slotId", slot_id + "");
        map.put("errName", error_name);
        map.put("third_bidding_source", third_bidding_source);
        ReportHandler.onEvent("third_bidding_error", map);
    }

    // 广告上报，参数等于 AdSlot 和 渠道 + 竞价价格 + 竞价单元ID
    public static void reportRealSlot(UnionAdSlot unionAdSlot, String sourceName) {
        // Unlike reportSlot, any non-null slot is reported, whatever its retry count or bidding
        // flag. reportOrCacheSlot calls this for slots it does not cache.
        if (unionAdSlot == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("is_fs", unionAdSlot.getIs_fs());
        params.put("slot_id", String.valueOf(unionAdSlot.getSlotId()));
        params.put("unitId", unionAdSlot.getUnitId());
        params.put("ad_count", String.valueOf(unionAdSlot.getAdCount()));
        params.put("source", sourceName);
        params.put("is_tf", AdTool.getAdTool().getAdxManager().getIs_tf());

        // Same adx/ctest rpm-over-cpm choice as reportSlot; other sources go through
        // putPriceFields.
        if ("adx".equalsIgnoreCase(sourceName) || "ctest".equalsIgnoreCase(sourceName)) {
            params.put("cpm", TextUtils.equals("0", unionAdSlot.getRpm()) ? unionAdSlot.getCpm() : unionAdSlot.getRpm());
        } else {
            putPriceFields(params, unionAdSlot);
        }
        params.put("wf_switch", unionAdSlot.getWf_switch());
        params.put("wf_sort", unionAdSlot.getWf_sort());
        params.put("rty_cn", unionAdSlot.getRty_cn() + "");
        ReportHandler.onEvent("ad_real_slot", params);
    }

    /**
     * Works out cpm in three steps. For wf_switch "2" or "0", the raw cpm is scaled by the
     * manager's coefficient when that coefficient is strictly between 0 and 1. For other wf_switch
     * values, a non-empty ecpm string from the manager replaces cpm. Otherwise the raw cpm is
     * kept. ecpm always carries the raw cpm, so both the raw and the adjusted value reach the
     * server.
     */
    private static void putPriceFields(Map<String, String> params, UnionAdSlot model) {
        try {
            boolean isWf = false;
            if ("2".equals(model.getWf_switch()) || "0".equals(model.getWf_switch())) {
                double uroi = AdTool.getAdTool().getAdxManager().getEcpmsx(model.getSlotId(), model.getUnitId());
                // A coefficient of 0, a negative one, or 1 and above leaves the raw cpm in place,
                // so only a reduction is ever applied.
                if (uroi > 0 && uroi < 1) {
                    isWf = true;
                    // Example: cpm "10" with coefficient 0.85 gives 8.5f, formatted as "8.50".
                    // String.format uses the default locale, which may write a comma as the
                    // decimal mark, so commas are turned back into dots.
                    float cpm = (float) (Double.parseDouble(model.getCpm()) * uroi);
                    String cpmStr = String.format("%.2f", cpm).replace(",", ".");
                    params.put("cpm", cpmStr);
                }
            } else {
                String ecpmStr = AdTool.getAdTool().getAdxManager().getEcpm(model.getSlotId(), model.getUnitId());
                if (!TextUtils.isEmpty(ecpmStr)) {
                    isWf = true;
                    params.put("cpm", ecpmStr);
                }
            }
            // Covers both a coefficient out of range and an empty manager ecpm string.
            if (!isWf) {
                params.put("cpm", model.getCpm());
            }
            params.put("ecpm", model.getCpm());
            params.put("unitId", model.getUnitId());
        } catch (Exception e) {
            params.put("cpm", model.getCpm());
            params.put("ecpm", model.getCpm());
            params.put("unitId", model.getUnitId());
        }
    }

    // 广告展示打点
    public static void reportShow(AdInfoModel info) {
        // Starts from the full model parameters; a null model gives an event with at most no
        // fields.
        Map<String, String> params = buildAdParams(info);

        //bx_info
        if (info != null && !TextUtils.isEmpty(info.getBxInfo())) {
            params.put("bx_info", info.getBxInfo());
        }
        ReportHandler.onEvent("ad_show", params);
    }

    /**
     * Turns a reward video, splash, full-screen video or bare AdInfoModel into a model. For the
     * three ad types it writes the ad's cache time into the model's bidPrice, which buildAdParams
     * sends as cache_time. The checks are separate ifs, so a later match overwrites an earlier
     * one. A null or unrecognised object still sends the event, but with empty parameters.
     */
    public static void reportShowTimeout(Object ad) {//缓存广告过期上报
        try {
            String unionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            AdInfoModel adInfoModel = null;
            // Reward video ads are looked up by the manager's union id; the other ad types need no
            // id.
            if (ad != null && ad instanceof UnionRewardVideoAd) {
                adInfoModel = ((UnionRewardVideoAd) ad).getAdInfo(unionId);
                if (adInfoModel != null) {
                    // The cacheTime in this log is read from getBidPrice before setBidPrice below
                    // runs, so it shows the value the model held beforehand.
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfoModel.getSlotId() + " source:" + adInfoModel.getSource() + " cpm:" + adInfoModel.getCpm() + " unitId:" + adInfoModel.getUnitId() + " cacheTime:" + adInfoModel.getBidPrice());
                    adInfoModel.setBidPrice(((UnionRewardVideoAd) ad).getCacheTime());
                }
            }
            if (ad != null && ad instanceof UnionSplashAd) {
                adInfoModel = ((UnionSplashAd) ad).getAdInfo();
                if (adInfoModel != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfoModel.getSlotId());
                    adInfoModel.setBidPrice(((UnionSplashAd) ad).getCacheTime());
                }
            }
            if (ad != null && ad instanceof UnionFullScreenVideoAd) {
                adInfoModel = ((UnionFullScreenVideoAd) ad).getAdInfo();
                if (adInfoModel != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfoModel.getSlotId());
                    adInfoModel.setBidPrice(((UnionFullScreenVideoAd) ad).getCacheTime());
                }
            }
            if (ad != null && ad instanceof AdInfoModel) {
                adInfoModel = ((AdInfoModel) ad);
                if (adInfoModel != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfoModel.getSlotId());
                }
            }
            // Any exception in lookup or logging is swallowed, and then no event is sent at all.
            ReportHandler.onEvent("ad_show_timeout", buildAdParams(adInfoModel));
        } catch (Exception e) {
        }
    }

    /**
     * Resolves the ad to a model in the same way as reportShowTimeout, including the cache time in
     * bidPrice, but reports under ad_cache_timeout.
     */
    public static void reportCacheTimeout(Object ad) {//缓存广告过期上报
        try {
            String unionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            AdInfoModel adInfoModel = null;
            if (ad != null && ad instanceof UnionRewardVideoAd) {
                adInfoModel = ((UnionRewardVideoAd) ad).getAdInfo(unionId);
                if (adInfoModel != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfoModel.getSlotId());
                    adInfoModel.setBidPrice(((UnionRewardVideoAd) ad).getCacheTime());
                }
            }
            if (ad != null && ad instanceof UnionSplashAd) {
                adInfoModel = ((UnionSplashAd) ad).getAdInfo();
                if (adInfoModel != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfoModel.getSlotId());
                    adInfoModel.setBidPrice(((UnionSplashAd) ad).getCacheTime());
                }
            }
            if (ad != null && ad instanceof UnionFullScreenVideoAd) {
                adInfoModel = ((UnionFullScreenVideoAd) ad).getAdInfo();
                if (adInfoModel != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfoModel.getSlotId());
                    adInfoModel.setBidPrice(((UnionFullScreenVideoAd) ad).getCacheTime());
                }
            }
            if (ad != null && ad instanceof AdInfoModel) {
                adInfoModel = ((AdInfoModel) ad);
                if (adInfoModel != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + adInfoModel.getSlotId());
                }
            }
            ReportHandler.onEvent("ad_cache_timeout", buildAdParams(adInfoModel));
        } catch (Exception e) {
        }
    }

    /**
     * exposure_time is the caller's value as given; no unit conversion happens here.
     */
    public static void reportExposure(AdInfoModel info, long exposureTime) {
        Map<String, String> params = buildAdParams(info);
        params.put("exposure_time", String.valueOf(exposureTime));
        ReportHandler.onEvent("ad_exposure", params);
    }

    public static void reportInstalled(AdInfoModel info) {
        Map<String, String> map = buildAdParams(info);
        // Both install paths use the ad_installed event name and are told apart only by
        // install_sr: 1 here, 0 in the unverified variant.
        map.put("install_sr", "1");
        ReportHandler.onEvent("ad_installed", map);
    }

    public static void reportInstalledUnverified(AdInfoModel info) {
        Map<String, String> map = buildAdParams(info);
        map.put("install_sr", "0");
        ReportHandler.onEvent("ad_installed", map);
    }

    /**
     * Sends only source and slot_id instead of the full model fields, and the source comes from
     * the argument, not from the model.
     */
    public static void reportNoShow(AdInfoModel info, String source) {
        Map<String, String> map = new HashMap<>();
        map.put("source", source);
        if (info != null) {
            map.put("slot_id", String.valueOf(info.getSlotId()));
        }
        ReportHandler.onEvent("ad_no_show", map);
    }

    /**
     * Before sending the click, the model's package name and the model are added to
     * InstalledReceiver's install queue. A null model skips the queue but still sends ad_click,
     * and UroiStatsHelper still receives it with the click flag (false).
     */
    public static void reportClick(AdInfoModel info) {
        Map<String, String> map = buildAdParams(info);
        if (info != null) {
            String packageName = info.getPackageName();
            Log.d("UAD_LOG", "点击了广告,准备加入安装队列 " + packageName);
            InstalledReceiver.addToInstallQueue(packageName, info);
        }
        ReportHandler.onEvent("ad_click", map);
        UroiStatsHelper.reportAdEvent(info, false);
    }

    public static void reportImpress(AdInfoModel info) {
        ReportHandler.onEvent("ad_impress", buildAdParams(info));
        // The second argument marks this as an impression for UroiStatsHelper, where reportClick
        // passes false.
        UroiStatsHelper.reportAdEvent(info, true);
        // Slot type 3 also triggers ViewUtils.addRewardViewTips after the event is sent.
        if (info != null && info.getSlotType() == 3) {
            ViewUtils.addRewardViewTips();
        }
    }

    // 广点通特殊的展示打点
    public static void reportNoShowGdt(RewardVideoAD ad) {
        // Reports only when the ad is null or not valid, so the isValid field sent below is always
        // "false". A valid ad produces no event.
        if (ad != null && ad.isValid()) {
            //不上报
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("source", "gdt");
            params.put("isValid", (ad != null && ad.isValid()) + "");
            if (ad != null) {
                // ecpm and network name are only read when an ad object exists, so a null ad sends
                // just source and isValid.
                params.put("ecpm", ad.getECPM() + "");
                params.put("adNetWorkName", ad.getAdNetWorkName() + "");
            }
            ReportHandler.onEvent("ad_no_show", params);
        }
    }

    /**
     * Reward fields use camelCase keys (exposureTime, errorMsg), unlike the snake_case keys
     * elsewhere. A null rewardName is sent as the text "null" because of the string concatenation.
     */
    public static void reportOldReward(AdInfoModel info, long exposureTime, boolean rewardVerify, int rewardAmount, String rewardName, int error_code, String msg) {
        Map<String, String> params = buildAdParams(info);
        params.put("exposureTime", "" + exposureTime);
        params.put("rewardAmount", "" + rewardAmount);
        params.put("rewardVerify", "" + rewardVerify);
        params.put("rewardName", "" + rewardName);
        params.put("errorCode", "" + error_code);
        params.put("errorMsg", msg);
        ReportHandler.onEvent("ad_old_reward", params);
    }

    /**
     * Shares the ad_reward event name with reportReward; this variant adds exposure, reward type,
     * the verify flag and the Bundle serialised through JsonUtils.getJson.
     */
    public static void reportRewardDetail(AdInfoModel info, long exposureTime, boolean rewardVerify, int rewardType, Bundle bundle) {
        Map<String, String> params = buildAdParams(info);
        params.put("exposureTime", "" + exposureTime);
        params.put("rewardType", "" + rewardType);
        params.put("rewardVerify", "" + rewardVerify);
        params.put("extraInfo", JsonUtils.getJson(bundle));
        ReportHandler.onEvent("ad_reward", params);
    }

    /**
     * Same fields as reportRewardDetail, but sent under ad_reward_advanced so the two reward
     * callbacks can be told apart.
     */
    public static void reportRewardAdvanced(AdInfoModel info, long exposureTime, boolean rewardVerify, int rewardType, Bundle bundle) {
        Map<String, String> params = buildAdParams(info);
        params.put("exposureTime", "" + exposureTime);
        params.put("rewardType", "" + rewardType);
        params.put("rewardVerify", "" + rewardVerify);
        params.put("extraInfo", JsonUtils.getJson(bundle));
        ReportHandler.onEvent("ad_reward_advanced", params);
    }

    /**
     * Plain reward event with model fields only, under the same name as reportRewardDetail.
     */
    public static void reportReward(AdInfoModel model) {
        Map<String, String> params = buildAdParams(model);
        ReportHandler.onEvent("ad_reward", params);
    }

    public static void reportSkip(AdInfoModel info) {
        ReportHandler.onEvent("ad_skip", buildAdParams(info));
    }

    public static void reportTimeover(AdInfoModel info) {
        ReportHandler.onEvent("ad_timeover", buildAdParams(info));
    }

    public static void reportClose(AdInfoModel info) {
        ReportHandler.onEvent("ad_close", buildAdParams(info));
    }

    public static void reportDownloadStart(AdInfoModel adInfoModel) {
        ReportHandler.onEvent("ad_download_start", buildAdParams(adInfoModel));
    }

    public static void reportInstallStart(AdInfoModel adInfoModel) {
        ReportHandler.onEvent("ad_install_start", buildAdParams(adInfoModel));
    }

    /**
     * Uses unit_id with an underscore, where buildAdParams uses unitId, and always tags the source
     * as gdt.
     */
    public static void reportIsValid(boolean isValid, AdInfoModel adInfoModel) {
        Map<String, String> params = new HashMap<>();
        params.put("source", "gdt");
        params.put("isValid", isValid + "");
        if (adInfoModel != null) {
            params.put("unit_id", adInfoModel.getUnitId());
            params.put("slot_id", adInfoModel.getSlotId() + "");
        }
        ReportHandler.onEvent("ad_isValid", params);
    }

    /**
     * Every ad event that carries a model goes through here. A null model returns an empty mutable
     * map, which callers such as reportError and reportInit then fill themselves. Several keys are
     * filled from getters whose names differ from the key, for example wf_switch from
     * getEcpmOriginal and rty_cn from getAdSubType, so renaming either side changes what the
     * server receives.
     */
    private static Map<String, String> buildAdParams(AdInfoModel info) {
        Map<String, String> params = new HashMap<>();
        if (info != null) {
            params.put("is_fs", info.getAdLevel());
            params.put("slot_id", String.valueOf(info.getSlotId()));
            params.put("source", info.getSource());
            params.put("uuid", info.getUuid());
            params.put("is_force", info.isSkipped() + "");
            params.put("unitId", info.getUnitId());
            params.put("scene", info.getSlotType() + "");
            params.put("origin", info.getOrigin());
            params.put("app_info", info.getAppInfo());
            params.put("web_info", info.getWebInfo());
            params.put("download_pkg_name", info.getPackageName());
            params.put("download_app_name", info.getAppName());
            params.put("link", info.getLink());
            params.put("title", info.getTitle());
            params.put("is_app", String.valueOf(info.isApp()));
            params.put("video_duration", String.valueOf(info.getVideoDuration()));
            params.put("img", info.getImg());
            params.put("video", info.getVideo());
            params.put("type", info.getInteractionType() + "");
            params.put("ecpm_level", info.getEcpmLevel());
            params.put("wf_sort", info.getWfSort());
            params.put("wf_switch", info.getEcpmOriginal());
            // Same three-step cpm rule as putPriceFields, keyed on the model's getEcpmOriginal
            // value instead of a slot's wf_switch. For example, "0" with coefficient 0.5 and cpm
            // "20" sends cpm "10.00" and ecpm "20".
            try {// 按uroi系数调整后的cpm
                boolean isWf = false;
                if ("2".equals(info.getEcpmOriginal()) || "0".equals(info.getEcpmOriginal())) {
                    double uroi = AdTool.getAdTool().getAdxManager().getEcpmsx(info.getSlotId(), info.getUnitId());
                    if (uroi > 0 && uroi < 1) {
                        isWf = true;
                        float cpm = (float) (Double.parseDouble(info.getCpm()) * uroi);
                        String cpmStr = String.format("%.2f", cpm).replace(",", ".");
                        params.put("cpm", cpmStr);
                    }
                } else {
                    String ecpmStr = AdTool.getAdTool().getAdxManager().getEcpm(info.getSlotId(), info.getUnitId());
                    if (!TextUtils.isEmpty(ecpmStr)) {
                        isWf = true;
                        params.put("cpm", ecpmStr);
                    }
                }
                if (!isWf) {
                    params.put("cpm", info.getCpm());
                }
                params.put("ecpm", info.getCpm());
            } catch (Exception e) {
                params.put("ecpm", info.getCpm());
                params.put("cpm", info.getCpm());
            }
            params.put("req_count", info.getSlotCount() + "");
            // cache_time is read from bidPrice, which the timeout reporters fill with the ad's
            // cache time before calling here.
            params.put("cache_time", info.getBidPrice());
            params.put("app_category_name", info.getAppCategory()); //类别
            params.put("demoUrl", info.getDemoUrl());
            // 上报 corporation_name
            params.put("ad_company", info.getCorporationName());
            // WiFi是否开启了代理
            params.put("wifi_proxy", DeviceEnvChecker.isWifiProxyEnabled(AdTool.getAdTool().getContext()) + "");

            // resp_time is left out when the load time is zero or less, so a missing key means no
            // load time was recorded.
            if (info.getLoadTime() > 0) {
                params.put("resp_time", info.getLoadTime() + "");
            }
            // ymb_source is sent only for the ymb source, taken from the model's extra field.
            if ("ymb".equalsIgnoreCase(info.getSource())) {
                params.put("ymb_source", info.getExtra());
            }

            params.put("rty_cn", info.getAdSubType() + "");
            params.put("request_id", info.getRequestId());
            params.put("tag_id", info.getTagId());
            params.put("is_high_ad", info.isReady() + "");
            params.put("origin_slotId", info.getExpireTime() + "");
            params.put("ad_cache_num", info.getMaterialType() + "");

            // 设备环境检测结果
            params.put("isUserUsbDebug", "" + DeviceEnvChecker.isUserUsbDebug);
            params.put("serviceCounts", "" + DeviceEnvChecker.serviceCounts);
            params.put("isHook", "" + DeviceEnvChecker.isHook);
            params.put("isEmulator", "" + DeviceEnvChecker.isEmulator);
            params.put("isRunningInVirtualApk", "" + DeviceEnvChecker.isRunningInVirtualApk);
            params.put("isWifiProxy", "" + DeviceEnvChecker.isWifiProxy);
            params.put("isVPN", "" + DeviceEnvChecker.isVPN);
            params.put("isXposedExistAndDisableIt", "" + DeviceEnvChecker.isXposedExistAndDisableIt);
            params.put("isRoot", "" + DeviceEnvChecker.isRoot);

            params.put("is_tf", AdTool.getAdTool().getAdxManager().getIs_tf());
            params.put("gdt_ad_type", info.getGdtAdType() + "");
            params.put("pro_type", info.getProType() + "");
            // Read from WaterfallAdManager's static flag at send time, so it reports whether
            // preloading is in progress when the event fires, not when the ad loaded.
            params.put("is_hu", WaterfallAdManager.isPreloadingAd + "");
            // The keyboard counts come from the SoftKeyboardUtil singleton and are sampled each
            // time an event is built.
            params.put("show_keyboard_num", SoftKeyboardUtil.getInstance().getShowKeyboardNum() + "");
            params.put("show_keyboard_num_2", SoftKeyboardUtil.getInstance().getShowKeyboardNum2() + "");
            params.put("show_keyboard_height", SoftKeyboardUtil.getInstance().getShowKeyboardNum2() + "");
        }
        return params;
    }

    /**
     * Sends the full model parameters under ad_fill_same; otherwise the same as reportFill.
     */
    public static void reportFillSame(AdInfoModel model) {
        Map<String, String> params = buildAdParams(model);
        ReportHandler.onEvent("ad_fill_same", params);
    }

    /**
     * Sends the event name with an empty parameter map.
     */
    public static void reportDialogDownloadClick() {
        Map<String, String> params = new HashMap<>();
        ReportHandler.onEvent("ad_dialog_download_btn_click", params);
    }

    /**
     * Sends the event name with an empty parameter map.
     */
    public static void reportBlackWifiList() {
        Map<String, String> params = new HashMap<>();
        ReportHandler.onEvent("black_wifi_list", params);
    }

    //============统计竞价、瀑布流优化=====================
    public static void reportCompareCpm(String third_bidding_source, long slot_id, AdInfoModel adInfoModel, Object ad, String reportKey) {
        Map<String, String> map = buildAdParams(adInfoModel);
        map.put("slot_id", slot_id + "");
        map.put("third_bidding_source", third_bidding_source);
        String unionId = AdTool.getAdTool().getAdxManager().getAdUnionId();

        try {
            if (ad == null) {
                map.put("compare_cpm", "" + AdTool.getAdTool().getAdxManager().getAvgCpm(slot_id));
            } else {
                if (ad instanceof UnionRewardVideoAd) {
                    // compare_cpm is the manager's lowest cpm for the slot when "1".endsWith(cpm)
                    // holds and that lowest cpm is positive; otherwise it is the ad's own cpm. For
                    // example, cpm "1" with lowest 5 sends "5", and cpm "3.2" sends "3.2".
                    int cpmInt = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) ad).getAdInfo(unionId).getSlotId());
                    map.put("compare_cpm", "1".endsWith(((UnionRewardVideoAd) ad).getAdInfo(unionId).getCpm()) && cpmInt > 0 ? cpmInt + "" : ((UnionRewardVideoAd) ad).getAdInfo(unionId).getCpm());
                    map.put("compare_unitId", ((UnionRewardVideoAd) ad).getAdInfo(unionId).getUnitId());
                    map.put("compare_source", ((UnionRewardVideoAd) ad).getAdInfo(unionId).getSource());

                    // Only reward video ads add the compare_*_create fields, taken from the
                    // model's rank and media price.
                    map.put("compare_cpm_create", ((UnionRewardVideoAd) ad).getAdInfo(unionId).getRank());
                    map.put("compare_source_create", ((UnionRewardVideoAd) ad).getAdInfo(unionId).getMediaPrice());
                } else if (ad instanceof UnionInteractionAd) {
                    int cpmInt = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionInteractionAd) ad).getAdInfo().getSlotId());
                    map.put("compare_cpm", "1".endsWith(((UnionInteractionAd) ad).getAdInfo().getCpm()) && cpmInt > 0 ? cpmInt + "" : ((UnionInteractionAd) ad).getAdInfo().getCpm());
                    map.put("compare_unitId", ((UnionInteractionAd) ad).getAdInfo().getUnitId());
                    map.put("compare_source", ((UnionInteractionAd) ad).getAdInfo().getSource());
                } else if (ad instanceof UnionSplashAd) {
                    // Splash ads always send their own cpm, with no lowest-cpm substitution.
                    map.put("compare_cpm", ((UnionSplashAd) ad).getAdInfo().getCpm());
                    map.put("compare_unitId", ((UnionSplashAd) ad).getAdInfo().getUnitId());
                    map.put("compare_source", ((UnionSplashAd) ad).getAdInfo().getSource());
                }
            }
        } catch (Exception e) {
        }
        ReportHandler.onEvent(reportKey, map);
    }

    public static void reportDropThird(UnionAdSlot unionAdSlot, String sourceName, int errorCode, String errorMsg) {
        // Only error code 20001 with a non-empty message is reported. Messages containing "设置了底价"
        // are dropped, and every other code sends nothing.
        if (errorCode == 20001 && !TextUtils.isEmpty(errorMsg)) {
            if (errorMsg.contains("设置了底价")) {
                return;
            }
            Map<String, String> params = buildAdParams(null);

            if (unionAdSlot != null) {
                params.put("slot_id", String.valueOf(unionAdSlot.getSlotId()));
                params.put("unitId", unionAdSlot.getUnitId());
            }
            params.put("source", sourceName);
            params.put("error_code", String.valueOf(errorCode));
            params.put("error_message", errorMsg);

            // 上报价格信息
            if (unionAdSlot != null) {
                // Sends the slot's raw cpm without the coefficient or manager ecpm adjustments
                // that reportError applies.
                params.put("cpm", unionAdSlot.getCpm());
            }

            ReportHandler.onEvent("ad_drop_thrid", params);
        }
    }

    public static void reportAdComplete(AdInfoModel adInfoModel) {
        ReportHandler.onEvent("ad_complete", buildAdParams(adInfoModel));
    }

    /**
     * 高优广告位（wf_switch 不为 "2"）先按 slotId 缓存，稍后合并上报；其余直接上报 ad_real_slot。
     *
     * @param adSlot
     * @param source
     */
    public static void reportOrCacheSlot(UnionAdSlot adSlot, String source, boolean isHighAdSlot) {
        // A null slot does nothing. Exceptions, for example from clone, are swallowed, so the slot
        // is then neither cached nor reported.
        if (adSlot != null) {
            try {
                // The clone is stored rather than the live slot object. Repeated calls for the
                // same slot id append to one list, which reportRealSlotUnion later sends and
                // clears.
                if (isHighAdSlot && (!"2".equals(adSlot.getWf_switch()))) {
                    if (WaterfallAdManager.adSlotCache.containsKey(adSlot.getSlotId()) && WaterfallAdManager.adSlotCache.get(adSlot.getSlotId()) != null) {
                        WaterfallAdManager.adSlotCache.get(adSlot.getSlotId()).add(adSlot.clone());
                    } else {
                        List<UnionAdSlot> list = new ArrayList<>();
                        list.add(adSlot.clone());
                        WaterfallAdManager.adSlotCache.put(adSlot.getSlotId(), list);
                    }
                } else {
                    reportRealSlot(adSlot, source);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * With a null slot, every cached slot id is flushed and the whole cache is cleared. With a
     * slot, only that slot id's list is sent and emptied, and its key stays in the map. Both paths
     * join unit ids with a trailing comma, so units "a" and "b" give "a,b,". A failure sends
     * ad_real_slot_union_error with the exception message instead.
     */
    public static void reportRealSlotUnion(UnionAdSlot adSlot) {
        try {
            if (adSlot == null) {
                for (Map.Entry<Long, List<UnionAdSlot>> longListEntry : WaterfallAdManager.adSlotCache.entrySet()) {
                    List<UnionAdSlot> list = longListEntry.getValue();
                    if (list != null && list.size() > 0) {
                        Map<String, String> params = new HashMap<>();
                        StringBuilder unionBuilder = new StringBuilder();
                        long slot_id = longListEntry.getKey();
                        String is_fs = "0";
                        for (int i = 0; i < list.size(); i++) {
                            unionBuilder.append(list.get(i).getUnitId()).append(",");
                            // is_fs is overwritten on each pass, so the flush path sends the last
                            // cached slot's value.
                            is_fs = list.get(i).getIs_fs();
                        }
                        // A non-empty list always appends at least one comma, so this check passes
                        // whenever the list has entries.
                        if (!TextUtils.isEmpty(unionBuilder.toString())) {
                            params.put("unitId_list", unionBuilder.toString());
                            params.put("slot_id", slot_id + "");
                            params.put("is_fs", is_fs);
                            ReportHandler.onEvent("ad_real_slot_union", params);
                        }
                    }
                }
                // The clear runs after the loop finishes, so a failure partway through jumps to
                // the error event and leaves the cache untouched.
                WaterfallAdManager.adSlotCache.clear();
            } else {
                // Nothing is sent when this slot id has no cached entries. The other fields come
                // from the passed slot, not from the cached clones.
                if (WaterfallAdManager.adSlotCache.containsKey(adSlot.getSlotId()) && WaterfallAdManager.adSlotCache.get(adSlot.getSlotId()) != null &&
                        WaterfallAdManager.adSlotCache.get(adSlot.getSlotId()).size() > 0) {
                    Map<String, String> params = new HashMap<>();
                    params.put("is_fs", adSlot.getIs_fs());
                    params.put("slot_id", String.valueOf(adSlot.getSlotId()));
                    params.put("is_tf", AdTool.getAdTool().getAdxManager().getIs_tf());
                    params.put("wf_switch", adSlot.getWf_switch());
                    params.put("wf_sort", adSlot.getWf_sort());
                    params.put("rty_cn", adSlot.getRty_cn() + "");

                    StringBuilder unionBuilder = new StringBuilder();

                    if (WaterfallAdManager.adSlotCache.containsKey(adSlot.getSlotId()) && WaterfallAdManager.adSlotCache.get(adSlot.getSlotId()) != null) {
                        for (int i = 0; i < WaterfallAdManager.adSlotCache.get(adSlot.getSlotId()).size(); i++) {
                            unionBuilder.append(WaterfallAdManager.adSlotCache.get(adSlot.getSlotId()).get(i).getUnitId()).append(",");
                        }
                    }

                    if (!TextUtils.isEmpty(unionBuilder.toString())) {
                        params.put("unitId_list", unionBuilder.toString());
                        ReportHandler.onEvent("ad_real_slot_union", params);
                        // Only this slot's list is emptied, and only after the event is sent.
                        WaterfallAdManager.adSlotCache.get(adSlot.getSlotId()).clear();
                    }
                }
            }
        } catch (Exception e) {
            Map<String, String> params = new HashMap<>();
            params.put("errorMsg", e.getMessage());
            ReportHandler.onEvent("ad_real_slot_union_error", params);
        }
    }

    //=========pb_start & pb_status=========
    // 拉起pb
    public static void reportPbStart(String pb_pg) {
        // Records that the package given by pb_pg was launched; no other fields are added.
        Map<String, String> params = new HashMap<>();
        params.put("pb_pg", pb_pg);
        ReportHandler.onEvent("pb_start", params);
    }

    public static void reportPbStatus(Intent intent, String pb_pg) {
        Map<String, String> params = new HashMap<>();
        // dataUrl is added only when the intent carries data. type is added for any non-null
        // intent, even when getType returns null.
        if (intent != null && intent.getData() != null) {
            params.put("dataUrl", intent.getData().toString());
        }
        if (intent != null) {
            params.put("type", intent.getType());
        }
        params.put("pb_pg", pb_pg);
        ReportHandler.onEvent("pb_status", params);
    }
}
