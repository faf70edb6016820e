/*
 * Shows a floating icon that forwards every touch to a BubbleTouchController and runs its own
 * fade, dim, rotation and hide effects. Calls such as bind, restore, recycle and linkTo become
 * handler messages, mostly delayed, so their effects run later on the handler's looper. A new
 * ACTION_DOWN drops pending link messages. The edge code set through setGravity is shared state:
 * it picks which of four red edge markers is shown and is handed to the hide task and the item
 * listener. Both of those are injected from outside and cancelled when a touch arrives.
 */
package app.bubble.touch;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.ysdk.shell.framework.d;

import app.shared.runtime.base.util.anim.AnimatorFactory;
import app.image2.resource.ResourceUtil;
import app.image2.DensityUtils;
import app.storage.file.Logger;
import app.thread.BackgroundExecutor;
import ysdk.icon.view.MenuConfig;

public class FloatIconView extends LinearLayout implements BubbleItem {
    private Handler handler;
    private BubbleTouchController host;

    private View iconLayout;
    private ImageView iconImage;
    private Bitmap iconBitmap;

    private ImageView redLeftImage;
    private ImageView redRightImage;
    private ImageView redUpImage;
    private ImageView redDownImage;

    private Animation rotateAnimation;

    private boolean rotateOnTouch = false;
    /**
     * Set by hideIcon() and cleared only by dismiss(); while set, further hideIcon() calls return
     * at once.
     */
    private boolean fading;

    private @Nullable
    BubbleItemListener interceptor;
    /**
     * Injected through setAnimationTask. runHideTask starts it with the current edge, and every
     * touch event and lockDrag cancel it.
     */
    private AnimationTask hideTask;

    /**
     * Icon size in pixels. The notch interceptors read it through getIconWidth/getIconHeight for
     * their overlap tests.
     */
    private int iconWidth;
    private int iconHeight;

    private Animator alphaAnimator;

    private BackgroundExecutor sdkConfig;

    public FloatIconView(Context context, BubbleTouchController bubbleTouchController) {
        super(context);
        this.sdkConfig = BackgroundExecutor.getInstance();
        this.windowLocation = new int[2];
        this.edge = 0;

        // -1: hide via listener, 1: dim, 448: fade out, 896/1792: run hide task
        this.handler = new Handler(d.k().a(0)) {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                    case 1: {
                        dimIcon();
                        break;
                    }
                    case 448: {
                        fadeOut();
                        break;
                    }
                    case 896: {
                        runHideTask();
                        break;
                    }
                    case 1792: {
                        onHideDelayed();
                        break;
                    }
                    case -1: {
                        Object obj = msg.obj;
                        // obj carries the item passed to linkTo; a null or non-BubbleItem obj is
                        // ignored.
                        if (obj instanceof BubbleItem) {
                            hideIcon((BubbleItem) obj);
                        }
                        break;
                    }
                }
            }
        };

        this.host = bubbleTouchController;
        LayoutInflater.from(context).inflate(
                ResourceUtil.getLayout("com_tencent_ysdk_icon_icon_view"), this);

        this.iconLayout = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon_layout"));
        this.iconImage = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon"));
        this.redLeftImage = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon_redl"));
        this.redRightImage = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon_redr"));
        this.redUpImage = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon_redu"));
        this.redDownImage = findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_icon_redd"));

        // Size defaults to the inflated layout's values and is replaced by MenuConfig's dp values
        // only when both are positive. For example, width 40 with height 0 keeps the layout size.
        this.iconWidth = iconLayout.getLayoutParams().width;
        this.iconHeight = iconLayout.getLayoutParams().height;
        int localWidth = MenuConfig.getInstance().getIconWidth();
        int localHeight = MenuConfig.getInstance().getIconHeight();
        if (localWidth > 0 && localHeight > 0) {
            this.iconWidth = DensityUtils.dpToPx(getContext(), localWidth);
            this.iconHeight = DensityUtils.dpToPx(getContext(), localHeight);
        }

        // Both params objects are changed in place, so the container and the image get the same
        // chosen size.
        ViewGroup.LayoutParams containerParams = iconLayout.getLayoutParams();
        containerParams.width = iconWidth;
        containerParams.height = iconHeight;

        ViewGroup.LayoutParams imageParams = iconImage.getLayoutParams();
        imageParams.width = iconWidth;
        imageParams.height = iconHeight;

        initRotateAnimation();
    }

    /**
     * Off the main thread, the posted runnable reads iconBitmap only when it runs. If setIcon is
     * called again first, the later bitmap is the one shown.
     */
    private void applyBitmap() {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                iconImage.setImageBitmap(iconBitmap);
            } else {
                sdkConfig.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        iconImage.setImageBitmap(iconBitmap);
                    }
                });
            }
        } catch (Exception ex) {
            Logger.error("YSDK_ICON_VIEW", ex);
        }
    }


    private void onHideDelayed() {
        runHideTask();
    }

    private void fadeOut() {
        // Records the view's window position in windowLocation, then animates the root view's
        // alpha from 0.35 to 0 over 300 ms.
        getLocationInWindow(windowLocation);
        ValueAnimator animator = ObjectAnimator.ofFloat(getRootView(), ALPHA, 0.35f, 0.0f);
        animator.setDuration(300L);
        animator.start();
    }

    /**
     * A null task makes this a no-op. An IllegalArgumentException from start cancels the task
     * instead of propagating.
     */
    private void runHideTask() {
        try {
            if (hideTask != null) {
                hideTask.start(edge, this);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            if (hideTask != null) {
                hideTask.cancel();
            }
        }
    }

    private void dimIcon() {
        AlphaAnimation anim = new AlphaAnimation(1f, 0.5f);
        anim.setDuration(300L);
        // fillAfter keeps the icon at half opacity after the animation ends, until the animation
        // is cleared as lockDrag does.
        anim.setFillAfter(true);
        iconImage.startAnimation(anim);
    }

    private void initRotateAnimation() {
        if (rotateAnimation != null) {
            return;
        }
        // Spins from 359 to 0 degrees about the icon's centre, one turn per 800 ms, repeating
        // until cleared. The null check above means it is built only once.
        rotateAnimation = new RotateAnimation(359f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(800L);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
    }

    @Override
    public void linkTo(boolean isDelayed, BubbleItem link) {
        Message msg = Message.obtain();
        msg.what = -1;
        msg.obj = link;
        if (isDelayed) {
            handler.sendMessageDelayed(msg, 300L);
        } else {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void lockDrag() {
        iconImage.clearAnimation();
        if (interceptor != null) {
            interceptor.cancel();
        }
        if (hideTask != null) {
            hideTask.cancel();
        }
    }


    @Override
    public void setGravity(int hori) {
        this.edge = hori;
    }

    private int[] windowLocation;
    /**
     * Edge code read by showEdgeRed, runHideTask, hideIcon(BubbleItem) and getStartX; it is 0
     * until setGravity is called.
     */
    private int edge;

    @Override
    public void setAnimationTask(AnimationTask hideTask) {
        this.hideTask = hideTask;
    }

    @Override
    public void setItemListener(BubbleItemListener interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public void hideIcon() {
        if (fading) {
            return;
        }
        try {
            fading = true;
            alphaAnimator = AnimatorFactory.createAlphaAnimator(getRootView(), 0.35f, 1.0f);
            alphaAnimator.setDuration(300);
            alphaAnimator.start();
        } catch (IllegalArgumentException e) {

        }
    }

    @Override
    public int getStartX() {
        return edge;
    }

    @Override
    public View getIconView() {
        return iconImage;
    }

    @Override
    public void bind() {
        Message msg = Message.obtain();
        msg.what = 448;
        handler.dispatchMessage(msg);
    }

    @Override
    public void restore() {
        Logger.info("YSDK_ICON_VIEW", "enter");
        Message msg = Message.obtain();
        msg.what = 1792;
        handler.sendMessageDelayed(msg, 500L);
    }

    @Override
    public void recycle() {
        Message msg = Message.obtain();
        msg.what = 896;
        handler.sendMessageDelayed(msg, 200L);
    }

    @Override
    public int getIconHeight() {
        return iconHeight;
    }

    @Override
    public int getIconWidth() {
        return iconWidth;
    }

    @Override
    public void dismiss() {
        fading = false;
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }
    }

    @Override
    public void setIcon(Bitmap icon) {
        if (icon == null) {
            Logger.warn("YSDK_ICON_VIEW", "Icon bitmap is Empty can`t update");
            return;
        }
        if ((iconBitmap != null) && (iconBitmap == icon)) {
            return;
        }
        iconBitmap = icon;
        applyBitmap();
    }

    @Override
    public int getOffset() {
        return 0;
    }

    public View getView() {
        return this;
    }

    @Override
    public void setEnabled(boolean enable) {
        if (enable) {
            showEdgeRed();
        } else {
            redRightImage.setVisibility(View.INVISIBLE);
            redLeftImage.setVisibility(View.INVISIBLE);
            redUpImage.setVisibility(View.INVISIBLE);
            redDownImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void unlockDrag() {
        if (iconLayout.getAnimation() != null && iconLayout.getAnimation().hasStarted()) {
            iconLayout.clearAnimation();
        }
    }

    @Override
    public BubbleTouchController getController() {
        return host;
    }

    /**
     * Exactly one marker ends up visible: edge 2 shows down, 3 shows up, 0 shows right, and any
     * other value, such as 1, shows left.
     */
    private void showEdgeRed() {
        if (edge == 2 || edge == 3) {
            redRightImage.setVisibility(View.INVISIBLE);
            redLeftImage.setVisibility(View.INVISIBLE);
            if (edge == 2) {
                redUpImage.setVisibility(View.INVISIBLE);
                redDownImage.setVisibility(View.VISIBLE);
            } else {
                redDownImage.setVisibility(View.INVISIBLE);
                redUpImage.setVisibility(View.VISIBLE);
            }
        } else {
            redUpImage.setVisibility(View.INVISIBLE);
            if (edge == 0) {
                redLeftImage.setVisibility(View.INVISIBLE);
                redDownImage.setVisibility(View.INVISIBLE);
                redRightImage.setVisibility(View.VISIBLE);
            } else {
                redRightImage.setVisibility(View.INVISIBLE);
                redDownImage.setVisibility(View.INVISIBLE);
                redLeftImage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideIcon(BubbleItem rootView) {
        // Resets the image's alpha to full before the listener receives the edge and the linked
        // item.
        iconImage.setAlpha(1.0f);
        Logger.info("YSDK_ICON_VIEW", "hideIcon edge : " + edge);
        if (interceptor != null) {
            interceptor.onTransition(edge, rootView);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (interceptor != null) {
            interceptor.onViewReady(this);
            getRootView().setAlpha(1f);
        }

        if (hideTask != null) {
            hideTask.cancel();
        }

        if (host != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (rotateOnTouch) {
                        iconImage.startAnimation(rotateAnimation);
                    }
                    // Dropping pending 1 and -1 messages stops a delayed link from linkTo firing
                    // after a new press.
                    handler.removeMessages(1);
                    handler.removeMessages(-1);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    lockDrag();
                    break;
                }
            }
            // The controller receives the layout container, not this view, as the touched view.
            host.handleTouch(iconLayout, event);
        }
        // super is never called and true is returned, so child views receive no touch events and
        // the event always counts as consumed.
        return true;
    }
}
