package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.ad.AdInfoModel;

/**
 * 全屏视频广告
 */
public interface UnionFullScreenVideoAd extends UnionCachedAd {

    void setAdInfo(AdInfoModel adInfo);

    UnionFullScreenAdInteractionListener getAdInteractionListener();

    String getId();

    boolean isApp();

    boolean isClose();

    boolean isValid();

    void setUnionFullScreenAdInteractionListener(UnionFullScreenAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);

    interface UnionFullScreenVideoAdListener {

        void onError(int code, String message);

        void onLoad(UnionFullScreenVideoAd ad);
    }

    interface UnionFullScreenAdInteractionListener extends UnionRewardVideoAd.UnionRewardAdInteractionListener {
    }
}
