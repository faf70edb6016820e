package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.ad.AdInfoModel;

import java.util.List;

/**
 * Banner 广告
 */
public interface UnionBannerAd {

    AdInfoModel getAdInfo();

    String getCacheTime();

    String getCpm();

    String getWfSort();

    String source();

    View getView();

    interface UnionBannerAdListener {

        void onError(int code, String message);

        void onLoad(List<UnionBannerAd> ads);
    }
}
