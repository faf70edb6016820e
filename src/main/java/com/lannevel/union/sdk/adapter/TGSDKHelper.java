package com.lannevel.union.sdk.adapter;

import android.app.Activity;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.report.AdErrorReporter;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.strategy.AdStrategy;

/**
 * TGSDK 聚合广告源（ymb/mvt/upy：yomob、mobvista、uniplay）。
 * 该聚合 SDK 未接入本工程：预加载不会完成，请求直接转下一家补余，展示上报未展示。
 */
public class TGSDKHelper {

    public static boolean preloadDone;

    public static void preloadAd() {
        BLogger.d("UAD_LOG", "TGSDK未接入，预加载未完成");
    }

    public static void loadRewardVideo(UnionAdSlot adSlot, String platform, UnionRewardVideoAd.UnionRewardVideoAdListener listener, AdStrategy adStrategy, String origin, boolean isBuff) {
        if (!loadNext(adSlot, platform, adStrategy, isBuff) && listener != null) {
            listener.onError(60006, "请求TGSDK激励视频广告错误");
        }
    }

    public static void loadFullScreenVideo(UnionAdSlot adSlot, String platform, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener, AdStrategy adStrategy, String origin, boolean isBuff) {
        if (!loadNext(adSlot, platform, adStrategy, isBuff) && listener != null) {
            listener.onError(60006, "请求TGSDK全屏视频广告错误");
        }
    }

    public static void showAd(Activity activity, String adnName, AdInfoModel adInfo) {
        AdEventReporter.reportNoShow(adInfo, adnName);
    }

    /**
     * 上报未初始化错误，有补余时交给下一家；返回是否已交给下一家
     */
    private static boolean loadNext(UnionAdSlot adSlot, String platform, AdStrategy adStrategy, boolean isBuff) {
        if (isBuff) {
            AdErrorReporter.reportErrorBySlotId(adSlot != null ? adSlot.getSlotId() : 0, platform, 60006, "");
        } else {
            AdEventReporter.reportErrorBySlotId(adSlot != null ? adSlot.getSlotId() : 0, platform, 60006, "");
        }
        BLogger.e("UAD_LOG", "请求TGSDK广告错误60006 platform=" + platform, true);
        if (adStrategy != null && !adStrategy.isLoaded()) {
            adStrategy.loadAd(platform);
            return true;
        }
        return false;
    }
}
