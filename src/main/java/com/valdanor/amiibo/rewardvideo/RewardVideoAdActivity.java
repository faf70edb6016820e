package com.valdanor.amiibo.rewardvideo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.valdanor.amiibo.shake.ShakeActionManager;
import com.valdanor.amiibo.view.AdContainer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.reward.RewardAdManager;

/**
 * The reward ad's page: shows the ad of the posId extra, pays the reward after the ad's duration, reports a shake
 * of the phone and tells the ad's listener of show, click, reward and close.
 */
public class RewardVideoAdActivity extends Activity {
    private static final double SHAKE_THRESHOLD = 60;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FeedAdvert ad;
    private ShakeActionManager shake;

    /** The ads handed to the page, by position id. */
    public static class PendingAds {
        static final Map<String, FeedAdvert> ads = new ConcurrentHashMap<>();

        public static void put(String posId, FeedAdvert ad) {
            ads.put(posId, ad);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String posId = getIntent().getStringExtra("posId");
        ad = posId == null ? null : PendingAds.ads.remove(posId);
        final AdContainer container = new AdContainer(this);
        setContentView(container);
        if (ad == null || !RewardAdManager.getInstance().displayAdView(posId, ad, container)) {
            if (ad != null) {
                ad.getListener().onFailure();
            }
            ad = null;
            finish();
            return;
        }
        ad.getListener().onADShow();
        shake = new ShakeActionManager(this, new ShakeActionManager.ShakeListener() {
            @Override
            public void onShake() {
                RewardAdManager.getInstance().reportAdResult(ad, container.getWidth(), container.getHeight());
            }
        }, SHAKE_THRESHOLD);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ad.getListener().onRewardVerify();
            }
        }, ad.getData().getDuration() * 1000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shake != null) {
            shake.register();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (shake != null) {
            shake.unregister();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (ad != null) {
            ad.getListener().onADClose();
        }
    }
}
