package com.lannevel.union.sdk;

import android.view.View;

import java.util.List;

/**
 * Banner 广告
 */
public interface UnionBannerAd extends UnionCachedAd {

    View getView();

    interface UnionBannerAdListener {

        void onError(int code, String message);

        void onLoad(List<UnionBannerAd> ads);
    }
}
