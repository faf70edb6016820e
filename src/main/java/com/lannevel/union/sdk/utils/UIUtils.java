package com.lannevel.union.sdk.utils;

import android.content.Context;

/**
 * 屏幕尺寸的 dp 换算（像素尺寸见 app.image2.DensityUtils）
 */
public class UIUtils {

    public static float getScreenWidthDp(Context context) {
        if (null == context) {
            return 640f;
        }
        return px2dip(context, context.getResources().getDisplayMetrics().widthPixels) + 0.5f;
    }

    public static float px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0) {
            density = 1.0f;
        }
        return px / density;
    }
}
