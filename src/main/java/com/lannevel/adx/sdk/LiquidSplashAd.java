package com.lannevel.adx.sdk;

import android.view.View;

/**
 * ADX 开屏广告
 */
public interface LiquidSplashAd {

    String getExtraInfo();

    int getType();

    String getUuid();

    View getView();

    void setDownloadListener(LiquidAdDownloadListener listener);

    void setInteractionListener(InteractionListener listener);

    interface InteractionListener {

        void onAdShow(View view);

        void onAdClick(View view);

        void onAdSkip();
    }
}
