package com.lannevel.union.sdk;

import java.util.List;

/**
 * 聚合广告的加载入口（瀑布流/竞价引擎实现）
 */
public interface UnionAdManager {

    void fetchBannerAd(UnionAdSlot adSlot, UnionBannerAd.UnionBannerAdListener callback);

    UnionBannerAd loadBannerAd(UnionAdSlot adSlot);

    void loadDrawVideoAd(UnionAdSlot adSlot, UnionDrawVideoAd.UnionDrawVideoAdListener callback);

    UnionFeedAd loadFeedAd(UnionAdSlot adSlot);

    void loadFeedAdAsync(UnionAdSlot adSlot, UnionFeedAd.UnionFeedAdListener callback);

    void loadFullScreenVideoAd(UnionAdSlot adSlot, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener callback);

    void loadInteractionExpressAdAsync(UnionAdSlot adSlot, UnionInteractionAd.UnionInteractionAdListener callback);

    void loadRewardVideoAd(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener callback);

    void loadSplashAd(UnionAdSlot adSlot, UnionSplashAd.UnionSplashAdListener callback, long expiredTime);

    void loadUnionVideoAd(UnionAdSlot adSlot, UnionRewardVideoAd.UnionRewardVideoAdListener callback,
                          UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullCb);

    void preLoadWfVideoAd(long time, List<Long> slotIdBuff, boolean isPriceRetry);

    void preloadBannerWf(UnionAdSlot adSlot);

    void preloadDrawAdWf(UnionAdSlot adSlot);

    void preloadFeedWf(UnionAdSlot adSlot);

    void preloadInteractionAdWf(UnionAdSlot adSlot);

    void preloadSplashAdWf(UnionAdSlot adSlot, long expiredTime);
}
