package app.shared.runtime.base.util.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮窗用的属性动画：窗口位置滑动、透明度、停顿。
 */
public class AnimatorFactory {

    /**
     * Slides a window: animates lp.x (horizontal) or lp.y from one value to another and updates
     * the window's layout on each frame.
     */
    public static Animator createSlideAnimator(final View view, final WindowManager.LayoutParams lp,
                                               final WindowManager windowManager, final boolean horizontal,
                                               int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (horizontal) {
                    lp.x = (Integer) animation.getAnimatedValue();
                } else {
                    lp.y = (Integer) animation.getAnimatedValue();
                }
                if (view.getParent() != null) {
                    windowManager.updateViewLayout(view, lp);
                }
            }
        });
        return animator;
    }

    public static Animator createAlphaAnimator(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
    }

    public static Animator createDelayAnimator(long duration) {
        return ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
    }
}
