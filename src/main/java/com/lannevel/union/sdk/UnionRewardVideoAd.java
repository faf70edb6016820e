package com.lannevel.union.sdk;

import android.app.Activity;

import com.lannevel.union.sdk.ad.AdInfoModel;
import com.mbridge.msdk.mbbid.out.BidResponsed;

/**
 * 激励视频广告
 */
public interface UnionRewardVideoAd {

    /** 联盟 id 与当前配置一致时返回广告信息，否则返回空的信息 */
    AdInfoModel getAdInfo(String unionId);

    BidResponsed getBidResponsed();

    String getCacheTime();

    String getCpm();

    String getId();

    int getProType();

    String getWfSort();

    boolean isApp();

    boolean isClose();

    boolean isValid();

    void setUnionRewardAdInteractionListener(UnionRewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    String source();

    interface UnionRewardVideoAdListener {

        void onError(int code, String message);

        void onLoad(UnionRewardVideoAd ad);
    }

    interface UnionRewardAdInteractionListener {

        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }
}
