package com.lannevel.adx.sdk.download;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.entity.AdItem;
import com.lannevel.adx.sdk.impl.RewardVideoAdImpl;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;

/**
 * ADX 激励视频播放页：播完发奖励，关闭时回调 onAdClose
 */
public final class RewardVideoActivity extends Activity {

    private LiquidRewardVideoAd ad;
    private AdItem.Bid bid;
    private String uuid;
    private boolean closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uuid = getIntent().getStringExtra(RewardVideoLauncher.EXTRA_UUID);
        ad = RewardVideoLauncher.get(uuid);
        if (ad == null) {
            finish();
            return;
        }
        bid = ad instanceof RewardVideoAdImpl ? ((RewardVideoAdImpl) ad).bid : null;
        setRequestedOrientation(getIntent().getIntExtra(RewardVideoLauncher.EXTRA_ORIENTATION, 1) == 2
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (!getIntent().getBooleanExtra(RewardVideoLauncher.EXTRA_NO_NETWORK, false) && !isNetworkConnected()) {
            close();
            return;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        TextView closeButton = new TextView(this);
        closeButton.setText("X");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setPadding(40, 40, 40, 40);
        root.addView(closeButton, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdBidHelper.handleClick(v, bid, 0, ad.getDownloadListener());
                if (ad.getInteractionListener() != null) {
                    ad.getInteractionListener().onAdClick(ad.getType());
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LiquidAdTracker.complete(bid);
                if (ad.getInteractionListener() != null) {
                    ad.getInteractionListener().onVideoComplete();
                    ad.getInteractionListener().onRewardVerify();
                }
            }
        });
        AdItem.Bid.Admnative.Assets.Img video = bid != null && AdBidHelper.isAdmnativeValid(bid)
                ? bid.getAdmnative().getAssets().get(0).getVideo() : null;
        if (video != null && video.getUrl() != null) {
            videoView.setVideoURI(Uri.parse(video.getUrl()));
            videoView.start();
        }
        LiquidAdTracker.show(bid);
        LiquidAdTracker.impress(bid);
        if (ad.getInteractionListener() != null) {
            ad.getInteractionListener().onAdShow();
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        LiquidAdTracker.close(bid);
        if (ad.getInteractionListener() != null) {
            ad.getInteractionListener().onAdClose();
        }
        RewardVideoLauncher.remove(uuid);
        finish();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
