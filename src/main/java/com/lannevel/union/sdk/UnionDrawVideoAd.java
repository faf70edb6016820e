package com.lannevel.union.sdk;

import com.lannevel.union.sdk.ad.AdInfoModel;

import java.util.List;

/**
 * Draw 视频广告
 */
public interface UnionDrawVideoAd extends UnionCachedAd {

    void setAdInfo(AdInfoModel adInfo);

    boolean isValid();

    interface UnionDrawVideoAdListener {

        void onError(int code, String message);

        void onLoad(List<UnionDrawVideoAd> ads);
    }
}
