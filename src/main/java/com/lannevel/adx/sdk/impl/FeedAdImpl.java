/*
 * Wraps one bid as a native feed ad, reading title, description, images and creative type from the
 * first native asset once AdBidHelper accepts the bid, and returning fixed defaults otherwise.
 * registerInteraction is the point where the ad counts as displayed: it notifies the listener,
 * reports show and impression, and binds the click handler. Clicks go to AdBidHelper.handleClick
 * together with whatever download listener is stored at that moment, so setDownloadListener may be
 * called before or after registration.
 */
package com.lannevel.adx.sdk.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.download.AdBidHelper;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;

import java.io.Serializable;

/**
 * 原生广告实现类
 */
public final class FeedAdImpl implements LiquidFeedAd, Serializable {


    /**
     * Source of every value this ad exposes; set once in the constructor and checked by the
     * getters before nested access.
     */
    private AdItem.Bid bid;
    /**
     * Read inside the click handler rather than captured at registration, so a listener set later
     * still receives download events.
     */
    private LiquidAdDownloadListener downloadListener;

    public FeedAdImpl(AdItem.Bid mBid) {
        bid = mBid;
    }


    @Override
    public final String getDescreption() {
        // Empty string, not null, when the native content is not usable; otherwise the text comes
        // from the first asset's data field.
        String description = "";
        if (bid != null && AdBidHelper.isAdmnativeValid(bid)) {
            description = bid.getAdmnative().getAssets().get(0).getData();
        }
        return description;
    }

    @Override
    public final String getExtraInfo() {
        String extra = null;
        if (AdBidHelper.isBidValid(bid)) {
            extra = bid.getExtraInfo();
        }
        return extra;
    }

    @Override
    public final int getImageScaleType() {
        // Default 2 when the native content is not usable; otherwise the first asset's picture
        // placement option is returned unchanged.
        int scaleType = 2;
        if (AdBidHelper.isAdmnativeValid(bid)) {
            scaleType = bid.getAdmnative().getAssets().get(0).getPicLocOpt();
        }
        return scaleType;
    }

    @Override
    public final String getImageUrl() {
        String imageUrl = "";
        if (AdBidHelper.isAdmnativeValid(bid)) {
            // Prefers img and falls back to img2 when img is missing or has an empty URL; if
            // neither has a URL the result stays empty.
            AdItem.Bid.Admnative.Assets.Img imageAssests = bid.getAdmnative().getAssets().get(0).getImg();
            if (imageAssests == null || TextUtils.isEmpty(imageAssests.getUrl())) {
                imageAssests = bid.getAdmnative().getAssets().get(0).getImg2();
            }
            if (imageAssests != null && !TextUtils.isEmpty(imageAssests.getUrl())) {
                imageUrl = imageAssests.getUrl();
            }
        }
        return imageUrl;
    }

    @Override
    public final String getImageUrl3() {
        String imageUrl = "";
        if (AdBidHelper.isAdmnativeValid(bid)) {
            // Reads img4, while getimageUrl2 reads img3; both give an empty string when that image
            // or its URL is missing.
            AdItem.Bid.Admnative.Assets.Img imageAssests = bid.getAdmnative().getAssets().get(0).getImg4();
            if (imageAssests != null && !TextUtils.isEmpty(imageAssests.getUrl())) {
                imageUrl = imageAssests.getUrl();
            }
        }
        return imageUrl;
    }

    @Override
    public final Bitmap getLogo() {

        Bitmap bimap = null;

        // Without a context no resources can be decoded, so null is returned.
        if (AdTool.getAdTool().getContext() == null) {
            return bimap;
        }

        int logoRes = R.mipmap.ad_logo_jg;
        // A case-insensitive match on the ad system picks the alternate logo, and any other value
        // keeps the default one; each call decodes a new bitmap.
        if ("huzhong".equalsIgnoreCase(bid.getAdSystem())) {
            logoRes = R.mipmap.ad_logo_hz;
        }
        bimap = BitmapFactory.decodeResource(AdTool.getAdTool().getContext().getResources(), logoRes);

        return bimap;
    }

    @Override
    public final int getMode() {
        // -1 is returned when the native content is not usable; otherwise the first asset's
        // creative type.
        int mode = -1;
        if (bid != null && AdBidHelper.isAdmnativeValid(bid)) {
            mode = bid.getAdmnative().getAssets().get(0).getCreativeType();
        }
        return mode;
    }

    @Override
    public final String getPayload() {
        String source = null;
        if (AdBidHelper.isBidValid(bid)) {
            source = bid.getAdSystem();
        }
        return source;
    }

    @Override
    public final String getTitle() {
        String title = "";
        if (bid != null && AdBidHelper.isAdmnativeValid(bid)) {
            title = bid.getAdmnative().getAssets().get(0).getTitle();
            // When AdTool reports debug mode the ad system is appended, so title Sale with system
            // huzhong gives Sale(huzhong).
            if (AdTool.getAdTool().isDebug()) {
                title = title + "(" + bid.getAdSystem() + ")";
            }
        }
        return title;
    }

    @Override
    public final int getType() {
        int mode = 0;
        if (bid != null && AdBidHelper.isAdmnativeValid(bid)) {
            // The type is the bid's action code, not a value from the native asset; 0 when the
            // content is not usable.
            mode = bid.getAction();
        }
        return mode;
    }

    @Override
    public final String getUuid() {
        String uuid = null;
        if (AdBidHelper.isBidValid(bid)) {
            uuid = bid.getUuid();
        }
        return uuid;
    }

    @Override
    public final String getimageUrl2() {
        String imageUrl = "";
        if (AdBidHelper.isAdmnativeValid(bid)) {
            AdItem.Bid.Admnative.Assets.Img imageAssests = bid.getAdmnative().getAssets().get(0).getImg3();
            if (imageAssests != null && !TextUtils.isEmpty(imageAssests.getUrl())) {
                imageUrl = imageAssests.getUrl();
            }
        }
        return imageUrl;
    }

    @Override
    public final void registerInteraction(final ViewGroup container, final View clickView,
                                          final InteractionListener interactionListener) {
        // Both views are required, though beyond this check the container is not used.
        if (container == null) {
            throw new IllegalArgumentException("container不能为null");
        }

        if (clickView == null) {
            throw new IllegalArgumentException("clickViews不能为null");
        }


        // The listener hears onAdShow before the trackers fire, and show and impression are
        // reported on every call, so registering the same ad twice reports it twice.
        if (interactionListener != null) {
            interactionListener.onAdShow(this);
        }

        if (bid != null) {
            LiquidAdTracker.show(bid);
            LiquidAdTracker.impress(bid);
        }
        // 注册点击监听
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdBidHelper.handleClick(clickView, bid, 0, downloadListener);
                if (interactionListener != null) {
                    interactionListener.onAdClick(clickView, FeedAdImpl.this);
                }
            }
        });

    }

    @Override
    public final void setDownloadListener(final LiquidAdDownloadListener mDownLoadListener) {
        downloadListener = mDownLoadListener;
    }
}
