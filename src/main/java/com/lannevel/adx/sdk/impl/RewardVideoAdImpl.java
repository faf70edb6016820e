/*
 * Holds one reward video bid together with backup ADX entries and the listeners the caller
 * attaches, and hands playback to RewardVideoLauncher. The public bid and adxBackupList fields are
 * filled in after construction, and the getters fall back to defaults while bid is null or
 * unusable. The constructor records a timestamp that getCacheTime uses to tell how long the ad has
 * been held.
 */
package com.lannevel.adx.sdk.impl;

import android.app.Activity;

import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.download.AdBidHelper;
import com.lannevel.adx.sdk.download.RewardVideoLauncher;
import com.lannevel.adx.sdk.entity.AdItem;

import java.io.Serializable;
import java.util.List;

/**
 * 激励视频广告实现类
 */
public final class RewardVideoAdImpl implements LiquidRewardVideoAd, Serializable {

    /**
     * Assigned directly by the caller, since the constructor takes no bid; getCpm, isApp and
     * showRewardVideoAd treat null as their default case.
     */
    public AdItem.Bid bid;
    public List<String> adxBackupList;
    private InteractionListener interactionListener;
    private LiquidAdDownloadListener downloadListener;
    private long createTime = 0;

    public RewardVideoAdImpl() {
        // Start of the cache age reported by getCacheTime.
        createTime = System.currentTimeMillis();
    }

    @Override
    public final List<String> getAdxBackupList() {
        return adxBackupList;
    }

    @Override
    public final String getCacheTime() {
        // Whole seconds since construction as a string; integer division truncates, so 12,900 ms
        // gives 12.
        return (System.currentTimeMillis() - createTime) / 1000 + "";
    }

    @Override
    public final String getCpm() {
        // A missing bid yields 0; otherwise the bid's own CPM string is returned as is, even if
        // that is null.
        String cpm = "0";
        if (bid != null) {
            return bid.getCpm();
        }
        return cpm;
    }

    @Override
    public final LiquidAdDownloadListener getDownloadListener() {
        return downloadListener;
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
    public final String getId() {
        String id = "";
        if (bid != null && AdBidHelper.isAdmnativeValid(bid)) {
            id = String.valueOf(bid.getAdmnative().getAdId());
        }
        return id;
    }

    @Override
    public final InteractionListener getInteractionListener() {
        return interactionListener;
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
    public final int getType() {
        int mode = 0;
        if (bid != null && AdBidHelper.isAdmnativeValid(bid)) {
            mode = bid.getAction();
        }
        return mode;
    }

    @Override
    public final String getUuid() {
        String uuid = null;
        if (!AdBidHelper.isBidValid(bid) && !AdBidHelper.isAdmnativeValid(bid)) {
            return uuid;
        }
        uuid = bid.getUuid();
        return uuid;
    }

    @Override
    public final boolean isApp() {
        // Action code 5 marks an app ad, and a missing bid is also treated as one.
        return bid == null || bid.getAction() == 5;
    }

    @Override
    public final void setDownloadListener(final LiquidAdDownloadListener mDownLoadListener) {
        downloadListener = mDownLoadListener;
    }

    @Override
    public final void setInteractionListener(final InteractionListener mInteractionListener) {
        interactionListener = mInteractionListener;
    }

    @Override
    public final void showRewardVideoAd(Activity activity,boolean playWithoutNetwork) {

        // Orientation defaults to 1 without a bid; the launcher receives the uuid from getUuid,
        // not the bid itself.
        int orientaion = bid == null ? 1 : bid.getOrientation();

        RewardVideoLauncher.launch(activity, orientaion, getUuid(),playWithoutNetwork);

    }


    @Override
    public final String source() {
        // Fixed source tag identifying this implementation.
        return "adx";
    }
}
