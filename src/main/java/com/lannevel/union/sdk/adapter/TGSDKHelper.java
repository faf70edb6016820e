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
 * 聚合渠道 ymb/mvt/upy（TGSDK）的适配：本应用没有接入该SDK，预加载不会完成，请求时上报未初始化并交给下一层或补余
 */
public class TGSDKHelper {
    public static boolean preloadDone = false;

    public static void preloadAd() {
        BLogger.d("UAD_LOG", "TGSDK未接入，无法预加载");
    }

    public static void showAd(Activity activity, String platform, AdInfoModel adInfo) {
        AdEventReporter.reportNoShow(adInfo, platform);
    }

    public static void loadRewardVideo(UnionAdSlot slot, String platform, UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                       AdStrategy strategy, String origin, boolean cache) {
        if (!next(slot, platform, strategy, cache) && listener != null) {
            listener.onError(60006, "TGSDK未接入");
        }
    }

    public static void loadFullScreenVideo(UnionAdSlot slot, String platform, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener,
                                           AdStrategy strategy, String origin, boolean cache) {
        if (!next(slot, platform, strategy, cache) && listener != null) {
            listener.onError(60006, "TGSDK未接入");
        }
    }

    // 上报未初始化；还有下一层时交给策略继续并返回true
    private static boolean next(UnionAdSlot slot, String platform, AdStrategy strategy, boolean cache) {
        if (cache) {
            AdErrorReporter.reportError(slot, platform, 60006, "TGSDK未接入");
        } else {
            AdEventReporter.reportError(slot, platform, 60006, "TGSDK未接入");
        }
        if (strategy != null && !strategy.isLoaded()) {
            strategy.loadAd(platform);
            return true;
        }
        return false;
    }
}
