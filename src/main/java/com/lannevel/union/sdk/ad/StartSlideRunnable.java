/*
 * Second step of the slide: posted by DelayedSlideRunnable, it makes the owner's layout visible
 * and starts the given animation on it. It reads the layout through owner, which
 * DelayedSlideRunnable has already checked for null.
 */
package com.lannevel.union.sdk.ad;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * 定义内部类开始滑动
 */
class StartSlideRunnable implements Runnable {
    private final TranslateAnimation mAnimation;
    final DelayedSlideRunnable owner;
    StartSlideRunnable(DelayedSlideRunnable o,TranslateAnimation ta){
        owner=o;
        mAnimation=ta;
    }
    @Override
    public void run() {
        owner.layout.setVisibility(View.VISIBLE);
        owner.layout.startAnimation(mAnimation);
    }
}
