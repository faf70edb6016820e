package com.valdanor.amiibo.view;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.valdanor.amiibo.rewardvideo.FeedAdvert;

import ad.reward.RewardAdManager;
import app.ads.feed.AdvertItem;
import app.ads.image.ImageLoader;
import app.report.ReportManager;

/**
 * The in-house SDK's ad view: the ad's cover, which tracks the win when shown and the click when tapped.
 */
public class u3b5d_2 {

    /** whether the ad's cover is there to show */
    public static boolean 㭝(AdvertItem item) {
        return item != null && ImageLoader.get(item.getData().getImageUrl()) != null;
    }

    public static boolean 㣀(Application application, String posId, final AdvertItem item, u38c0_2 container) {
        Bitmap cover = ImageLoader.get(item.getData().getImageUrl());
        if (cover == null) {
            return false;
        }
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageBitmap(cover);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardAdManager.getInstance().showRewardAd(item);
                if (item instanceof FeedAdvert) {
                    ((FeedAdvert) item).getListener().onADClick();
                }
            }
        });
        container.addView(view);
        ReportManager.getInstance().trackWin(item, posId);
        return true;
    }
}
