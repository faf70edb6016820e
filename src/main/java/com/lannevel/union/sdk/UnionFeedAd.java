package com.lannevel.union.sdk;

import android.view.View;

import java.util.List;

/**
 * 信息流广告
 */
public interface UnionFeedAd extends UnionCachedAd {

    View getView();

    InteractionListener getInteractionListener();

    DislikeCallback getDislikeCallback();

    interface UnionFeedAdListener {

        void onError(int code, String message);

        void onLoad(List<UnionFeedAd> ads);
    }

    interface InteractionListener {

        void onAdShow(View view);

        void onAdClick(View view);
    }

    interface DislikeCallback {

        void onSelected(int position, String value, boolean enforce);
    }
}
