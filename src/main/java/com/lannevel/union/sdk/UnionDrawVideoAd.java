package com.lannevel.union.sdk;

import com.lannevel.union.sdk.ad.AdInfoModel;

import java.util.List;

/**
 * Draw 视频广告
 */
public interface UnionDrawVideoAd {

    AdInfoModel getAdInfo();

    void setAdInfo(AdInfoModel adInfo);

    String getCacheTime();

    String getCpm();

    String getWfSort();

    String source();

    boolean isValid();

    interface UnionDrawVideoAdListener {

        void onError(int code, String message);

        void onLoad(List<UnionDrawVideoAd> ads);
    }
}
