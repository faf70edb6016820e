/*
 * Runs a hint animation that slides a floating bubble in from one screen edge, holds it, then
 * slides it back and dims it. start() chooses start and end coordinates for the given side, builds
 * the sequence with buildSlideAnimation and starts it, and cancel() stops the set it last built.
 * The slide animators move the window through the shared layoutParams and windowManager. Screen
 * size and the 8 dp margin are read once in the constructor, so later changes to the screen are
 * not reflected.
 */
package sdk.ui.closeicon;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import app.bubble.touch.AnimationTask;
import app.bubble.touch.BubbleItem;
import app.bubble.touch.BubbleTouchController;
import app.image2.DensityUtils;
import app.shared.runtime.base.util.anim.AnimatorFactory;
import com.tencent.ysdk.shell.framework.d;

public class FloatBallAnimator implements AnimationTask {

    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private BubbleTouchController positioner;
    private final int screenWidth;
    private final int screenHeight;
    private AnimatorSet animatorSet;
    /**
     * The 8 dp gap the bubble travels past the edge, converted to pixels once.
     */
    private int margin;

    /**
     * Reused on each left-edge start to avoid allocating a Point.
     */
    private Point tempPoint = new Point();


    public FloatBallAnimator(WindowManager.LayoutParams layoutParams, WindowManager windowManager, BubbleTouchController positioner) {
        this.layoutParams = layoutParams;
        this.windowManager = windowManager;
        this.positioner = positioner;
        margin = DensityUtils.dpToPx(d.k().m(), 8);
        screenWidth = DensityUtils.getDecorViewWidth(d.k().b());
        screenHeight = DensityUtils.getDecorViewHeight(d.k().b());
    }

    @Override
    public void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    public void start(int side, BubbleItem bubble) {
        // An unrecognized side leaves this null, so nothing starts and a later cancel() does
        // nothing.
        animatorSet = null;
        // side: 0 left, 1 right, 2 top, 3 bottom
        switch (side) {
            case 0:
                // The slide starts from the current x. tempPoint goes through
                // positioner.writePosition when one is set, a negative x is clamped to 0, and the
                // margin is added. For example, x of -40 with a margin of 24 and no change from
                // the positioner slides from -40 to 24.
                int start = layoutParams.x;
                tempPoint.x = layoutParams.x;
                tempPoint.y = layoutParams.y;
                if (positioner != null) {
                    positioner.writePosition(bubble.getRootView(), tempPoint);
                }
                if (tempPoint.x < 0) {
                    tempPoint.x = 0;
                }
                int end = tempPoint.x + margin;
                animatorSet = buildSlideAnimation(start, end, true, bubble.getRootView());
                break;
            case 1:
                // Example: screen 1080, icon width 120, margin 24 gives start 1020 and end 1020 -
                // 60 - 24 = 936.
                start = screenWidth - bubble.getIconWidth() / 2;
                end = start - bubble.getIconWidth() / 2 - margin;
                animatorSet = buildSlideAnimation(start, end, true, bubble.getRootView());
                break;
            // The top edge slides along y from the current y to a fixed gap of one margin below
            // the top.
            case 2:
                start = layoutParams.y;
                end = margin;
                animatorSet = buildSlideAnimation(start, end, false, bubble.getRootView());
                break;
            case 3:
                // The bottom edge slides along y, so it uses the icon's height rather than its width.
                start = screenHeight - bubble.getIconHeight() / 2;
                end = start - bubble.getIconHeight() / 2 - margin;
                animatorSet = buildSlideAnimation(start, end, false, bubble.getRootView());
                break;
            default:
                break;
        }
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    /**
     * Builds a sequence on one axis (x when isH is true): a 300 ms slide from start to end while
     * fading in from 0 to 1, a 500 ms hold, then a 300 ms slide back to start while fading to
     * 0.35. The whole run lasts about 1100 ms, and the bubble ends dimmed at its starting
     * coordinate.
     */
    private AnimatorSet buildSlideAnimation(int start, int end, final boolean isH, View view) {
        Animator slideIn = AnimatorFactory.createSlideAnimator(view, layoutParams, windowManager, isH, start, end);
        Animator fadeIn = AnimatorFactory.createAlphaAnimator(view, 0, 1);
        AnimatorSet slideInAnimatorSet = new AnimatorSet();
        slideInAnimatorSet.setDuration(300);
        slideInAnimatorSet.playTogether(slideIn, fadeIn);
        Animator delay = AnimatorFactory.createDelayAnimator(500);
        Animator fadeOut = AnimatorFactory.createAlphaAnimator(view, 1, 0.35F);
        Animator slideOut = AnimatorFactory.createSlideAnimator(view, layoutParams, windowManager, isH, end, start);

        AnimatorSet slideOutAnimatorSet = new AnimatorSet();
        slideOutAnimatorSet.setDuration(300);
        slideOutAnimatorSet.playTogether(slideOut, fadeOut);

        AnimatorSet touchAnimator = new AnimatorSet();
        touchAnimator.playSequentially(slideInAnimatorSet, delay, slideOutAnimatorSet);
        return touchAnimator;
    }
}
