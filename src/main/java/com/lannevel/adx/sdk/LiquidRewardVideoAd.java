package com.lannevel.adx.sdk;

import android.app.Activity;

import java.util.List;

/**
 * ADX 激励视频广告
 */
public interface LiquidRewardVideoAd {

    List<String> getAdxBackupList();

    String getCacheTime();

    String getCpm();

    LiquidAdDownloadListener getDownloadListener();

    String getExtraInfo();

    String getId();

    InteractionListener getInteractionListener();

    String getPayload();

    int getType();

    String getUuid();

    boolean isApp();

    void setDownloadListener(LiquidAdDownloadListener listener);

    void setInteractionListener(InteractionListener listener);

    void showRewardVideoAd(Activity activity, boolean playWithoutNetwork);

    String source();

    interface InteractionListener {

        void onAdShow();

        void onAdClick(int interactionType);

        void onVideoComplete();

        void onRewardVerify();

        void onAdClose();
    }
}
