/*
 * Runs the first step of a slide-in for a RelativeLayout: it builds the animation and posts
 * StartSlideRunnable on the layout, which later shows and animates it.
 */
package com.lannevel.union.sdk.ad;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * 定义一个滑动的runnable
 */
class DelayedSlideRunnable implements Runnable {
   final RelativeLayout layout;
    /**
     * The DrawVideoAdWrapper argument is not stored; only the layout is kept, and a null layout
     * makes run do nothing.
     */
    DelayedSlideRunnable(DrawVideoAdWrapper o, RelativeLayout l){
        layout=l;
    }

    @Override
    public void run() {
        if (layout != null) {
            // Y moves from one full layout height below (1.0 relative to self) to its own position
            // (0.0), with no X movement, so the layout rises into place.
            TranslateAnimation mAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            mAnimation.setDuration(400);

            layout.postDelayed(new StartSlideRunnable(DelayedSlideRunnable.this,mAnimation),500l);  // 500ms之后执行滑动
        }
    }
}
