/*
 * Draggable debug icon shown in its own window through WindowManager. A tap opens the config panel
 * via DebugConfigManager, and a drag moves the window, which snaps to the left edge when released.
 * Touch handling uses raw screen coordinates shifted up by the status bar height. A press starts a
 * spinning animation that stops on release, and movement of no more than 12 pixels on both axes
 * counts as a tap. show must run before a drag, since it sets the windowManager that followTouch
 * and snapToLeft use; hide removes the view and clears that field.
 */
package debug.config.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.image2.resource.ResourceUtil;
import debug.DebugConfigManager;

public class DebugFloatView extends LinearLayout implements View.OnClickListener {

    /**
     * The press position in screen coordinates, corrected for the status bar; hasMoved measures
     * from it.
     */
    private float downRawY;
    private float downRawX;
    /**
     * The press offset inside the view. followTouch subtracts it so the icon keeps the same point
     * under the finger.
     */
    private float touchX;
    private float touchY;
    /**
     * Static cache shared by all instances; 0 means not yet found, so the lookup repeats until it
     * succeeds.
     */
    private static int statusBarHeight;
    private float rawX;
    private float rawY;
    /**
     * Set once movement crosses the threshold, and decides at ACTION_UP between a click and a snap
     * to the left.
     */
    private boolean dragging;
    private ImageView iconView;
    private Animation rotateAnimation;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    public DebugFloatView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(ResourceUtil.getLayout("com_tencent_ysdk_debug_icon_view"), this);
        iconView = (ImageView) findViewById(ResourceUtil.getId("com_tencent_ysdk_debug_icon_image"));
        layoutParams = new WindowManager.LayoutParams(1000);

        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // The window never takes focus, and touches outside it pass to the windows behind.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        this.setOnClickListener(this);

        initAnimation();
    }

    private boolean hasMoved() {
        // Example: a press at x=100 that moves to 110 differs by 10 and stays a tap; at 113 it
        // differs by 13 and starts a drag.
        return Math.abs(rawX - downRawX) > 12 || Math.abs(rawY - downRawY) > 12;
    }

    private void snapToLeft() {
        final WindowManager.LayoutParams layoutParams = this.layoutParams;
        // Only x is reset; y stays where the drag ended, and alpha is forced back to fully opaque.
        layoutParams.x = 0;
        windowManager.updateViewLayout(DebugFloatView.this, layoutParams);
        setAlpha(1);
    }

    private void followTouch() {
        final WindowManager.LayoutParams layoutParams = this.layoutParams;
        layoutParams.x = (int) (rawX - touchX);
        // The window's y is lifted a further 60 pixels above the touch point.
        layoutParams.y = (int) (rawY - touchY) - 60;

        windowManager.updateViewLayout(DebugFloatView.this, layoutParams);
    }

    private int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension; if that resource is not found, the
        // value stays 0.
        if (statusBarHeight == 0) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    private void initAnimation() {
        if (rotateAnimation == null) {
            //旋转动画效果
            rotateAnimation = new RotateAnimation(359, 0, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            LinearInterpolator interpolator = new LinearInterpolator();
            //设置动画效果
            rotateAnimation.setInterpolator(interpolator);
            //设置动画时长
            rotateAnimation.setDuration(800);
            //设置无限循环
            rotateAnimation.setRepeatCount(-1);
        }

    }

    @Override
    public void onClick(View v) {
        DebugConfigManager.getInstance().onIconClicked();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rawX = event.getRawX();
        // Computed for every event so hasMoved and followTouch see the current position.
        rawY = event.getRawY() - getStatusBarHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                iconView.startAnimation(rotateAnimation);
                touchX = event.getX();
                touchY = event.getY();
                downRawX=event.getRawX();
                downRawY=event.getRawY()-getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                if (hasMoved()) {
                    followTouch();
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                iconView.clearAnimation();
                if (!dragging) {
                    // Because onTouchEvent consumes every event, the click listener set in the
                    // constructor fires only through this call.
                    performClick();
                } else {
                    snapToLeft();
                    dragging = false;
                }
                break;
            default:
                // Other actions, such as a cancel, reset the drag without snapping.
                dragging = false;
        }
        // Returning true for every event keeps MOVE and UP arriving at this view.
        return true;
    }

    public void hide() {
        this.setVisibility(GONE);
        if(windowManager != null){
            // removeView runs only when the view was shown. Nulling the field afterwards stops a
            // second hide from removing it again.
            windowManager.removeView(this);
        }
        windowManager = null;

    }

    public void show() {
        windowManager = DebugConfigManager.getInstance().getWindowManager();
        // With no parent the view is not yet attached and is added. Otherwise only its layout is
        // updated, so a repeated show does not add it twice.
        if (getParent() == null){
            windowManager.addView(this, layoutParams);
        } else {
            windowManager.updateViewLayout(this, layoutParams);
        }

    }

}
