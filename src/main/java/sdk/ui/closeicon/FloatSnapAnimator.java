/*
 * Snaps a dragged floating bubble to the edge chosen in onTransition, moving its window along one
 * axis while fading it to 0.35 alpha over 300 ms. computeSnapPoint sets the edge coordinate, lets
 * the positioner adjust the point, then offsets it by half the measured size, so the icon ends
 * half past the edge. The snap animator writes the animated value into the shared layoutParams and
 * pushes it through windowManager each frame. When the animation ends, the final position is saved
 * for the logged-in user.
 */
package sdk.ui.closeicon;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.bubble.touch.BubbleItem;
import app.bubble.touch.BubbleItemListener;
import app.bubble.touch.BubbleTouchController;
import app.bubble.touch.IconPositionStore;
import app.image2.DensityUtils;
import app.login.LoginManager;
import com.tencent.ysdk.shell.framework.d;

/**
 * 实现移动的时候回弹
 */
public class FloatSnapAnimator implements BubbleItemListener {

    private BubbleTouchController positioner;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private AnimatorSet animatorSet;
    /**
     * Set to true while a snap runs and reset when it ends.
     */
    private boolean animating;
    /**
     * Reused by computeSnapPoint and returned from it, so each call overwrites the previous
     * result.
     */
    private Point tempPoint = new Point();

    public FloatSnapAnimator(BubbleTouchController positioner, @NonNull WindowManager.LayoutParams layoutParams, @NonNull WindowManager windowManager) {
        this.positioner = positioner;
        this.layoutParams = layoutParams;
        this.windowManager = windowManager;
    }

    // sides 0 (left) and 1 (right) move along the x axis
    private boolean isHorizontal(int side) {
        return side == 0 || side == 1;
    }

    @Override
    public void onViewReady(View view) {

    }

    @Override
    public void onTransition(int targetSide, BubbleItem bubble) {
        // A new set is built on every transition, and cancel() only reaches the most recent one.
        animatorSet = new AnimatorSet();
        Animator fadeAnimator = createFadeAnimator(bubble.getRootView());
        Animator snapAnimator = createSnapAnimator(bubble.getRootView(), targetSide);
        animatorSet.playTogether(fadeAnimator, snapAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    @Override
    public void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    private Animator createFadeAnimator(View view) {
        // Always fades from fully opaque, whatever the view's alpha was before.
        return ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0.35f);
    }

    /**
     * Animates only one coordinate, from the window's current x or y to the target's; the other
     * axis stays where it is.
     */
    private Animator createSnapAnimator(View view, final int side) {
        Point target = computeSnapPoint(view, side);
        ValueAnimator animator;
        if (isHorizontal(side)) {
            animator = ValueAnimator.ofFloat(layoutParams.x, target.x);
        } else {
            animator = ValueAnimator.ofFloat(layoutParams.y, target.y);
        }
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                // Replaces all existing window flags with these three; they reach the window at
                // the first updateViewLayout call in updateAxis.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The framework also calls onAnimationEnd after a cancel, so a cancelled snap
                // still saves the position it reached.
                animating = false;
                IconPositionStore.setViewPosition(LoginManager.getInstance().getUserInfo().open_id, layoutParams.x, layoutParams.y);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                if (animatedValue instanceof Float) {
                    updateAxis(side, view, (Float) animatedValue);
                }
            }
        });
        return animator;
    }

    /**
     * The animated float is truncated to int pixels. A failing layout update, such as for a view
     * no longer attached, is printed rather than thrown, so the animation keeps running.
     */
    private void updateAxis(int side, View view, float value) {
        try {
            if (isHorizontal(side)) {
                layoutParams.x = (int) value;
            } else {
                layoutParams.y = (int) value;
            }
            windowManager.updateViewLayout(view, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, with a screen width of 1080, a 120 px view and no navigation bar, the right
     * edge gives x = 960, and the half-width offset moves it to 1020 if the positioner leaves it
     * unchanged. Left and top targets go negative by half the size.
     */
    private Point computeSnapPoint(View view, final int side) {
        int screenWidth = DensityUtils.getDecorViewWidth(d.k().b());
        int screenHeight = DensityUtils.getDecorViewHeight(d.k().b());
        int navBarHeight = DensityUtils.getNavigationBarHeight(d.k().b());
        tempPoint.x = layoutParams.x;
        tempPoint.y = layoutParams.y;
        switch (side) {
            case 2:
                tempPoint.y = 0;
                applyPosition(view, tempPoint);
                tempPoint.y -= (view.getMeasuredHeight() / 2f);
                break;
            case 1:
                // The right edge also subtracts the navigation bar height, while the bottom edge
                // does not.
                tempPoint.x = screenWidth - view.getWidth() - navBarHeight;
                applyPosition(view, tempPoint);
                tempPoint.x += (view.getMeasuredWidth() / 2f);
                break;
            case 3:
                tempPoint.y = (screenHeight - view.getMeasuredHeight());
                applyPosition(view, tempPoint);
                tempPoint.y += (view.getMeasuredHeight() / 2f);
                break;
            case 0:
            default:
                tempPoint.x = 0;
                applyPosition(view, tempPoint);
                tempPoint.x -= (view.getMeasuredWidth() / 2f);
                break;

        }
        return tempPoint;
    }

    /**
     * Does nothing when no positioner was given, so the raw edge coordinate is used.
     */
    private void applyPosition(View view, Point point) {
        if (positioner != null) {
            positioner.writePosition(view, point);
        }
    }
}
