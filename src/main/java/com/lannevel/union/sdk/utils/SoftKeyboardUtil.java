package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 广告展示期间监测软键盘弹出：num 为布局变化检测到的弹出次数，num2 为定时检测到键盘处于弹出的次数
 */
public class SoftKeyboardUtil {
    private static final SoftKeyboardUtil INSTANCE = new SoftKeyboardUtil();
    private static final long CHECK_INTERVAL = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int showKeyboardNum;
    private int showKeyboardNum2;
    private boolean keyboardShown;
    private View decorView;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            boolean shown = isKeyboardShown();
            if (shown && !keyboardShown) {
                showKeyboardNum++;
            }
            keyboardShown = shown;
        }
    };

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            if (isKeyboardShown()) {
                showKeyboardNum2++;
            }
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    public static SoftKeyboardUtil getInstance() {
        return INSTANCE;
    }

    public void startCheckKeyboardStatus() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopChecking();
                Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
                if (activity == null || activity.getWindow() == null) {
                    return;
                }
                decorView = activity.getWindow().getDecorView();
                keyboardShown = false;
                decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                handler.postDelayed(checkTask, CHECK_INTERVAL);
            }
        });
    }

    public void stopCheckKeyboardStatus() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopChecking();
            }
        });
    }

    private void stopChecking() {
        handler.removeCallbacks(checkTask);
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            decorView = null;
        }
    }

    // 可见区域比根视图矮出四分之一以上时视为键盘弹出
    private boolean isKeyboardShown() {
        if (decorView == null) {
            return false;
        }
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int rootHeight = decorView.getRootView().getHeight();
        return rootHeight > 0 && rootHeight - rect.bottom > rootHeight / 4;
    }

    public int getShowKeyboardNum() {
        return showKeyboardNum;
    }

    public int getShowKeyboardNum2() {
        return showKeyboardNum2;
    }
}
