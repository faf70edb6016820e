package com.lannevel.union.sdk;

import com.lannevel.union.sdk.ad.AdInfoModel;

/**
 * 加载好、可放入缓存的广告：广告信息、价格、缓存时长、瀑布流层级与广告源
 */
public interface UnionCachedAd {

    AdInfoModel getAdInfo();

    String getCacheTime();

    String getCpm();

    String getWfSort();

    String source();
}
