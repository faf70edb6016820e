/*
 * Animates a floating bubble window between a small icon and a wider message bubble. It does this
 * by interpolating the shared WindowManager.LayoutParams and the icon views' sizes, pushing each
 * frame through updateViewLayout on the item's root view. show runs a move step and then a size
 * step. The move step shrinks the window to a collapsedSize square while sliding it to a target
 * chosen from the screen side and the item's start value; the size step reports values from
 * collapsedSize to expandedWidth through onProgress. collapse plays a size step back down and then
 * a shrink step that returns the window to the position saved when the show began. The animating
 * flag spans each whole sequence, and show refuses to start while it is set.
 */
package app.bubble.touch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.d;

import app.network.ScreenSideResolver;
import app.bubble.touch.view.MessageBubbleView;
import app.storage.file.Logger;
import app.image2.DensityUtils;

public class BubbleAnimatorImpl implements BubbleAnimator {

    /**
     * Optional observer; every call site checks it for null, so the animations also run with no
     * listener set.
     */
    private BubbleAnimator.BubbleAnimatorListener listener;
    /**
     * Window position captured when a show sequence starts; the shrink step of a collapse slides
     * back to it, and it stays (0, 0) until the first show begins.
     */
    private Point position = new Point();
    /**
     * This and the sizes below are pixel values, converted once in the constructor from fixed dp
     * amounts.
     */
    private int margin;
    private int collapsedSize;
    private int expandedWidth;
    private int innerOffset;
    private int outerOffset;
    private int dotSize;
    /**
     * The same LayoutParams object is mutated by every animator and then pushed to the window, so
     * the instance passed to the constructor always holds the latest frame.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * Set when a show or collapse sequence starts and cleared when it ends; read by isAnimating
     * and by show.
     */
    private boolean animating = false;

    /**
     * Converts 7, 52, 139, 26, 20 and 44 dp to pixels with DensityUtils.dpToPx, passing d.k().e().
     */
    public BubbleAnimatorImpl(@NonNull WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        margin = DensityUtils.dpToPx(d.k().e(), 7f);
        collapsedSize = DensityUtils.dpToPx(d.k().e(),52f);
        expandedWidth = DensityUtils.dpToPx(d.k().e(),139f);
        innerOffset = DensityUtils.dpToPx(d.k().e(),26f);
        outerOffset = DensityUtils.dpToPx(d.k().e(),20f);
        dotSize = DensityUtils.dpToPx(d.k().e(),44f);
    }

    /**
     * Builds the 400 ms second half of a collapse, driven by the animated fraction. Over it the
     * icon view grows from innerOffset to outerOffset, its parent and the window shrink from
     * collapsedSize to dotSize, and the window slides from its current x,y to the saved position.
     * The animated int value itself is never read.
     */
    private Animator createShrinkAnimator(final BubbleItem item) {
        // Start coordinates are captured when the animator is built, not when it starts.
        final int startX = layoutParams.x;
        final int startY = layoutParams.y;
        ValueAnimator animator = ValueAnimator.ofInt(collapsedSize, item.getIconWidth());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                resizeView(item.getIconView(), animation, innerOffset, innerOffset, outerOffset, outerOffset);
                if (item.getIconView().getParent() instanceof View) {
                    resizeView((View) item.getIconView().getParent(), animation, collapsedSize, collapsedSize, dotSize,
                            dotSize);
                }
                interpolateSize(item, animation, collapsedSize, collapsedSize, dotSize, dotSize,
                        layoutParams);
                interpolatePosition(animation, startX, startY, layoutParams);
                getWindowManager2().updateViewLayout(item.getRootView(), layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Before the first frame the window is forced to expandedWidth by collapsedSize and
            // the listener is told the size was reset.
            @Override
            public void onAnimationStart(Animator animation) {
                layoutParams.width = expandedWidth;
                layoutParams.height = collapsedSize;
                getWindowManager2().updateViewLayout(item.getRootView(), layoutParams);
                if (listener != null) {
                    listener.onSizeReset();
                }
            }
        });
        animator.setDuration((long) 400);
        return animator;
    }

    /**
     * Builds the 400 ms first half of a show. The window shrinks from the given width and height
     * to a collapsedSize square, the icon's parent grows from dotSize to collapsedSize, and the
     * icon view shrinks from outerOffset to innerOffset. Meanwhile the window slides from (x, y)
     * to the computed target.
     */
    private Animator createMoveAnimator(final BubbleItem item, int side, int x, int y,
                                        final int width, final int height) {
        final Point target = new Point(x, y);
        // The target starts at the current position and is adjusted in place; if the screen side
        // resolves to neither 1 nor 2 it stays there, so the window only resizes.
        computeTargetPoint(side, item, target, width, height, DensityUtils.getScreenWidth(getActivity()));
        ValueAnimator animator = ValueAnimator.ofFloat((float) width, (float) collapsedSize);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                interpolateSize(item, animation, width, height, collapsedSize, collapsedSize,
                        layoutParams);
                if (item.getIconView().getParent() instanceof View) {
                    resizeView((View) item.getIconView().getParent(), animation, dotSize, dotSize, collapsedSize,
                            collapsedSize);
                }
                resizeView(item.getIconView(), animation, outerOffset, outerOffset, innerOffset, innerOffset);
                // The target is passed as the end point and the original x,y as the start; a side
                // outside 0 to 2 leaves the position untouched.
                interpolateParams(animation, target.x, target.y, side, x, y, layoutParams);
                getWindowManager2().updateViewLayout(item.getRootView(), layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Binding and restoring happen when the move step actually starts, not when show
                // is called.
                item.bind();
                item.restore();
            }
        });
        animator.setDuration((long) 400);
        return animator;
    }

    /**
     * Plays a 500 ms size step from expandedWidth down to collapsedSize, then the 400 ms shrink
     * step, about 900 ms in all, under a linear interpolator set on the whole sequence.
     * onCollapseStart fires as the set starts and onHidden only after both steps finish.
     */
    private void runCollapse(final BubbleItem item) {
        ValueAnimator sizeAnimator = createSizeAnimator(item, expandedWidth, collapsedSize, false);
        Animator shrinkAnimator = createShrinkAnimator(item);
        AnimatorSet collapseAnimator = new AnimatorSet();
        collapseAnimator.setInterpolator(new LinearInterpolator());
        collapseAnimator.playSequentially(sizeAnimator, shrinkAnimator);
        collapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                if (listener != null) {
                    listener.onCollapseStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (listener != null) {
                    listener.onHidden();
                }
            }
        });
        collapseAnimator.start();
    }

    /**
     * Picks the placement rule from ScreenSideResolver.getSide: 1 uses placeAtTopEdge, 2 uses
     * placeAtBottomEdge, and any other value leaves target unchanged.
     */
    private void computeTargetPoint(int side, BubbleItem item, Point target, int width, int height, int screenWidth) {
        int screenSide = ScreenSideResolver.getSide(getActivity());
        if (screenSide == 1) {
            placeAtTopEdge(side, item, target, width, height, screenWidth);
        } else if (screenSide == 2) {
            placeAtBottomEdge(side, item, target, width, height, screenWidth);
        }
    }

    /**
     * Moves the window linearly from (startX, startY) toward (x, y) by the animated fraction,
     * truncating to int. Example: startX 100 and x 20 at fraction 0.5 give 100 + (-80 × 0.5) = 60.
     */
    private void interpolateParams(ValueAnimator animator, int x, int y, int side, int startX, int startY,
                                   WindowManager.LayoutParams layoutParams) {
        if (side != 0 && side != 1 && side != 2) {
            return;
        }
        float diffX = (x - startX) * animator.getAnimatedFraction();
        float diffY = (y - startY) * animator.getAnimatedFraction();
        layoutParams.x = (int) (startX + diffX);
        layoutParams.y = (int) (startY + diffY);
    }

    /**
     * Same linear step as interpolateParams, but it always heads for the position saved when the
     * show started.
     */
    private void interpolatePosition(ValueAnimator animator, int startX, int startY,
                                     WindowManager.LayoutParams layoutParams) {
        float diffX = (position.x - startX) * animator.getAnimatedFraction();
        float diffY = (position.y - startY) * animator.getAnimatedFraction();
        layoutParams.x = (int) (startX + diffX);
        layoutParams.y = (int) (startY + diffY);
    }

    /**
     * Placement for screen side value 1. Side 2 needs a controller, otherwise target is left as
     * is. It replaces target with the root view's position from readPosition, drops it by margin,
     * then either clamps x or shifts it by half the width difference, and returns before vertical
     * centering. Side 0 fixes x at margin, side 1 only clamps x, and both then center vertically.
     */
    private void placeAtTopEdge(int side, BubbleItem item, Point target, int width, int height, int screenWidth) {
        switch (side) {
            case 2:
                if (item.getController() == null) {
                    return;
                }
                item.getController().readPosition(item.getRootView(), target);
                target.y = (int) (target.y + margin);
                // Clamp example: with screenWidth 1080, expandedWidth 278, margin 14 and x 900,
                // 900 + 278 + 14 = 1192 exceeds 1080, so x becomes 1080 - 14 - 278 = 788 and the
                // expanded bubble ends 14 px from the edge.
                if (target.x + expandedWidth + margin > screenWidth) {
                    target.x = (int) (screenWidth - margin - expandedWidth);
                } else {
                    // Centers the collapsed square across the original width: width 120 and
                    // collapsedSize 52 add 60 - 26 = 34 to x.
                    target.x = (int) (target.x + (width / 2f - collapsedSize / 2f));
                }
                return;
            case 0:
                target.x = margin;
                break;
            case 1:
                if (target.x + expandedWidth + margin > screenWidth) {
                    target.x = (int) (screenWidth - margin - expandedWidth);
                }
                break;
            default:
                return;
        }
        // Vertical centering: height 120 and collapsedSize 52 move y down by 60 - 26 = 34.
        target.y = (int) (target.y + (height / 2f - collapsedSize / 2f));
    }

    /**
     * Interpolates a child view's LayoutParams from the start size to the stop size by the
     * animated fraction and logs the result. It then reapplies the params so the view is laid out
     * again.
     */
    private void resizeView(final View view, ValueAnimator animator, int startWidth, int startHeight, int stopWidth,
                            int stopHeight) {
        float diffWidth = (float) (stopWidth - startWidth) * animator.getAnimatedFraction();
        float diffHeight = (float) (stopHeight - startHeight) * animator.getAnimatedFraction();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = (int) ((float) startWidth + diffWidth);
        lp.height = (int) ((float) startHeight + diffHeight);
        Logger.d("ShowIconBubbleAnimatorImpl","width : " + lp.width + " , height : " + lp.height);
        view.setLayoutParams(lp);
    }

    /**
     * Sets the window size, not the item's views: at fraction 0 it equals the first width/height
     * pair and at fraction 1 the second; the item argument is unused. Example: width 200 toward 52
     * at fraction 0.25 gives 200 + (-148 × 0.25) = 163.
     */
    private void interpolateSize(BubbleItem item, ValueAnimator animator, int stopWidth, int stopHeight,
                                 int startWidth, int startHeight, WindowManager.LayoutParams layoutParams) {
        float diffWidth = (float) (startWidth - stopWidth) * animator.getAnimatedFraction();
        float diffHeight = (float) (startHeight - stopHeight) * animator.getAnimatedFraction();
        layoutParams.width = (int) ((float) stopWidth + diffWidth);
        layoutParams.height = (int) ((float) stopHeight + diffHeight);
    }

    /**
     * Builds a 500 ms animator whose int value runs from the first size argument to the second and
     * goes to onProgress each frame; it never resizes the window per frame itself. At start it
     * reports onCollapseStart and, when beResetLayout is true, first sets the window to
     * expandedWidth by collapsedSize.
     */
    private ValueAnimator createSizeAnimator(final BubbleItem item, int stopSize, int startSize,
                                             final boolean beResetLayout) {
        ValueAnimator animator = ValueAnimator.ofInt(stopSize, startSize);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue();
                if (listener != null) {
                    // The value is an Integer because the animator was built with ofInt.
                    listener.onProgress((Integer) value);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onCollapseStart();
                }

                if (beResetLayout) {
                    layoutParams.width = expandedWidth;
                    layoutParams.height = collapsedSize;
                    getWindowManager2().updateViewLayout(item.getRootView(), layoutParams);
                }
            }
        });
        animator.setDuration((long) 500);
        return animator;
    }

    /**
     * Plays the move step and then a size step from collapsedSize to expandedWidth, with a linear
     * interpolator. The item's start value is passed as the side that selects the target
     * placement. The window's current size and position are read here as the move's starting
     * values.
     */
    private void runShow(final BubbleItem item) {
        final int startX = item.getStartX();
        final int x = layoutParams.x;
        final int y = layoutParams.y;
        Animator moveAnimator = createMoveAnimator(item, startX, x, y, layoutParams.width, layoutParams.height);
        ValueAnimator sizeAnimator = createSizeAnimator(item, collapsedSize, expandedWidth, true);
        AnimatorSet popupAnimator = new AnimatorSet();
        popupAnimator.setInterpolator(new LinearInterpolator());
        popupAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Saves the pre-show position when the sequence starts, so a later collapse slides
                // back to it.
                position.x = x;
                position.y = y;
                animating = true;
                if (listener != null) {
                    listener.onShowStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (listener != null) {
                    listener.onShown();
                }
            }
        });
        popupAnimator.playSequentially(moveAnimator, sizeAnimator);
        popupAnimator.start();
    }

    /**
     * Placement for screen side value 2. Side 0 needs a controller; it reads the root position,
     * clamps a negative x to 0 and then indents by margin, so x -30 becomes 0 and then 14 with a
     * margin of 14. Side 1 pins the expanded bubble margin away from the right edge. Both then
     * center vertically. Side 2 clamps or half-width shifts x, puts y at margin and skips
     * centering.
     */
    private void placeAtBottomEdge(int side, BubbleItem item, Point target, int width, int height, int screenWidth) {
        switch (side) {
            case 0:
                if (item.getController() == null) {
                    return;
                }
                item.getController().readPosition(item.getRootView(), target);
                if (target.x < 0) {
                    target.x = 0;
                }
                target.x = target.x + margin;
                break;
            case 1:
                target.x = screenWidth - margin - expandedWidth;
                break;
            case 2:
                if (target.x + expandedWidth + margin > screenWidth) {
                    target.x = screenWidth - margin - expandedWidth;
                } else {
                    target.x = (int) (target.x + (width / 2f - collapsedSize / 2f));
                }
                target.y = margin;
                return;
            default:
                return;
        }
        target.y = (int) (target.y + (height / 2f - collapsedSize / 2f));
    }

    /**
     * Looked up again on each call, so every frame uses whatever d.k().b() returns at that moment.
     */
    private Activity getActivity() {
        return d.k().b();
    }

    private WindowManager getWindowManager2() {
        return getActivity().getWindowManager();
    }

    @Override
    public boolean isAnimating() {
        return animating;
    }

    @Override
    public void setListener(BubbleAnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public void resetSize(BubbleItem item) {
        if (item.getIconView().getParent() instanceof ViewGroup) {
            ViewGroup.LayoutParams lp = ((ViewGroup) item.getIconView().getParent()).getLayoutParams();
            lp.width = lp.height = dotSize;
        }
        ViewGroup.LayoutParams iconViewLp = item.getIconView().getLayoutParams();
        iconViewLp.height = iconViewLp.width = outerOffset;
    }

    @Override
    public void show(BubbleItem item, String nick) {
        if (animating || item == null || item.getRootView() == null || item.getRootView().getVisibility() != View.VISIBLE
                || item.getRootView().getParent() == null) {
            return;
        }
        if (item instanceof MessageBubbleView) {
            ((MessageBubbleView) item).setText(nick);
        }
        runShow(item);
    }

    @Override
    public void collapse(BubbleItem item) {
        runCollapse(item);
    }
}
