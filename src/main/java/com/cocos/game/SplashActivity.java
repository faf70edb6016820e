package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import u1bbe.u38c0.u519.handler.UnionAdManager;

/**
 * Shows the splash ad of the splash slot over the game (the bottom extra, px, is left free for the game's logo) and
 * finishes when the splash ends in any way.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        FrameLayout container = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.bottomMargin = getIntent().getIntExtra("bottom", 0);
        root.addView(container, params);
        setContentView(root);
        if (!AppActivity.isAdInit) {
            finish();
            return;
        }
        UnionAdManager.loadSplashAd2(UnionAdManager.getSplashSlotId(), container, new UnionAdManager.SplashAdCallback() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onError() {
                finish();
            }

            @Override
            public void onAdSkip() {
                finish();
            }

            @Override
            public void onAdTimeOver() {
                finish();
            }

            @Override
            public void onLoadFailed() {
                finish();
            }
        });
    }
}
