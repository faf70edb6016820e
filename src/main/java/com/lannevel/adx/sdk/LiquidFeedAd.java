package com.lannevel.adx.sdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

/**
 * ADX 原生（信息流）广告
 */
public interface LiquidFeedAd {

    String getDescreption();

    String getExtraInfo();

    int getImageScaleType();

    String getImageUrl();

    String getimageUrl2();

    String getImageUrl3();

    Bitmap getLogo();

    int getMode();

    String getPayload();

    String getTitle();

    int getType();

    String getUuid();

    void registerInteraction(ViewGroup container, View clickView, InteractionListener listener);

    void setDownloadListener(LiquidAdDownloadListener listener);

    interface InteractionListener {

        void onAdShow(LiquidFeedAd ad);

        void onAdClick(View view, LiquidFeedAd ad);
    }
}
