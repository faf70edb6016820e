package org.cocos2dx.javascript.utils;

import android.content.Context;

import app.image2.DensityUtils;

/**
 * Screen sizes (those of DensityUtils) and px to dp for the game.
 */
public class DisplayUtil extends DensityUtils {
    public static float px2dp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
