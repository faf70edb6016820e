/*
 * Builds the splash ad view for one bid and runs its countdown. getView inflates the layout,
 * reports fill and show, loads the image through Glide, and starts a timer that updates the skip
 * button each second. When the timer ends the ad reports timeover and asks the listener to skip
 * one second later; tapping the image or the skip button cancels both the timer and that pending
 * callback. The interaction and download listeners are read when events fire, but onAdShow reaches
 * only a listener set before getView.
 */
package com.lannevel.adx.sdk.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.download.AdBidHelper;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;
import com.lannevel.adx.sdk.utils.AdCountDownTimer;

import java.util.concurrent.TimeUnit;

/**
 * 启动广告实现类
 */
public final class SplashAdImpl implements LiquidSplashAd {

    /**
     * Null makes getView return null without building anything.
     */
    private AdItem.Bid bid;
    private InteractionListener interactionListener;
    private LiquidAdDownloadListener downloadListener;

    public SplashAdImpl(AdItem.Bid mBid) {
        bid = mBid;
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
        if (AdBidHelper.isBidValid(bid)) {
            uuid = bid.getUuid();
        }
        return uuid;
    }

    @Override
    public final View getView() {
        if (bid == null) {
            return null;
        }
        // Total display time in milliseconds that drives both the initial label and the countdown.
        final long slotWaitTime = bid.getSlotWaitTime();

        // A fresh view, timer and handler are created on each call, and the fill and show trackers
        // fire again each time.
        final View convertView = LayoutInflater.from(AdTool.getAdTool().getContext()).inflate(R.layout.ad_view_type_splash, null);
        final ImageView splashImage = (ImageView) convertView.findViewById(R.id.splash_image);
        final TextView jumpButton = (TextView) convertView.findViewById(R.id.splash_jump_button);
        final String jumpText = AdTool.getAdTool().getContext().getResources().getString(R.string.splash_ad_jump);
        // The label starts with whole seconds, truncated, so 5,500 ms shows 5; without a format
        // string the label is empty.
        String tip = !TextUtils.isEmpty(jumpText) ? String.format(jumpText,
                TimeUnit.MILLISECONDS.toSeconds(slotWaitTime)) : "";
        jumpButton.setText(Html.fromHtml(tip));

        LiquidAdTracker.fill(bid);
        LiquidAdTracker.show(bid);

        // Only a null img triggers the img2 fallback; if both are null no image is loaded.
        AdItem.Bid.Admnative.Assets.Img images = bid.getAdmnative().getAssets().get(0).getImg();
        if (images == null) {
            images = bid.getAdmnative().getAssets().get(0).getImg2();
        }

        if (images != null) {
            Glide.with(splashImage.getContext()).load(images.getUrl())
                    .placeholder(R.drawable.ad_splash_default_bg)
                    .error(R.drawable.ad_splash_default_bg)
                    .into(splashImage);
        }

        final Handler handler = new Handler(Looper.getMainLooper());
        // Runs one second less than the wait time because onFinish adds a final one-second delay
        // before skipping, so 5,000 ms gives a 4,000 ms timer plus 1,000 ms.
        final AdCountDownTimer timer = new AdCountDownTimer(slotWaitTime - 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adds one to the rounded remaining seconds so the label counts down to 1 rather
                // than 0; with 2,990 ms left, round(2.99) is 3 and the label shows 4.
                int second = (int) Math.round(millisUntilFinished / 1000.0) + 1;
                Log.d("SplashAdImpl", "waitTime:" + slotWaitTime + " Second=" + second
                        + "millisUntilFinished:" + millisUntilFinished);
                String tip = !TextUtils.isEmpty(jumpText) ? String.format(jumpText,
                        second) : "";
                jumpButton.setText(Html.fromHtml(tip));
            }

            @Override
            public void onFinish() {
                Log.d("SplashAdImpl", "waitTime:" + slotWaitTime + "Second=1CountDownTimer onFinish");
                // Holds the label at 1 during the last second.
                jumpButton.setText(Html.fromHtml(String.format(jumpText, 1)));
                LiquidAdTracker.timeover(bid);
                // Posted on the main-looper handler so the click handlers can remove it with
                // removeCallbacksAndMessages.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionListener != null) {
                            interactionListener.onAdSkip();
                        }
                    }
                }, 1000);

            }
        };
        timer.start();

        splashImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the timer and clearing the handler stop the automatic skip after a
                // click; the listener is told before the click is handled.
                timer.cancel();
                handler.removeCallbacksAndMessages(null);
                if (interactionListener != null) {
                    interactionListener.onAdClick(convertView);
                }
                AdBidHelper.handleClick(splashImage, bid, 0, downloadListener);
            }
        });

        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A manual skip is tracked, then stops the countdown and the pending auto-skip so
                // onAdSkip is not also delivered by the timer.
                LiquidAdTracker.skip(bid);
                timer.cancel();
                handler.removeCallbacksAndMessages(null);
                if (interactionListener != null) {
                    interactionListener.onAdSkip();
                }
            }
        });

        if (interactionListener != null) {
            interactionListener.onAdShow(convertView);
        }

        Log.d("SplashAdImpl", "Show ADX splash ad(slotId=" + bid.getSlotId() + ")");
        return convertView;
    }

    @Override
    public final void setDownloadListener(final LiquidAdDownloadListener mDownLoadListener) {
        downloadListener = mDownLoadListener;
    }

    @Override
    public final void setInteractionListener(final InteractionListener mInteractionListener) {
        interactionListener = mInteractionListener;
    }

}
