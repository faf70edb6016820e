package com.valdanor.amiibo.view;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valdanor.amiibo.rewardvideo.FeedAdvert;

import ad.reward.RewardAdManager;
import app.ads.feed.AdvertItem;
import app.image.ImageManager;
import app.report.ReportManager;

/**
 * The in-house SDK's ad view: the ad's cover, which tracks the win when shown and the click when tapped.
 */
public class CoverAdView {

    /** whether the ad's cover is there to show */
    public static boolean canShow(AdvertItem item) {
        String cover = item == null ? null : item.getData().getImageUrl();
        return !TextUtils.isEmpty(cover) && ImageManager.getInstance().isCached(cover);
    }

    public static boolean show(Application application, String posId, final AdvertItem item, AdContainer container) {
        if (!canShow(item)) {
            return false;
        }
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageManager.getInstance().displayImage(item.getData().getImageUrl(), view, null);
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
