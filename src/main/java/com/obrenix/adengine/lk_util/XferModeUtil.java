package com.obrenix.adengine.lk_util;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

/**
 * The blend mode of an element's "xfermode" attribute (a PorterDuff mode name); none when absent or unknown.
 */
public class XferModeUtil {
    public static Xfermode getMode(String name) {
        if (name == null) {
            return null;
        }
        try {
            return new PorterDuffXfermode(PorterDuff.Mode.valueOf(name.toUpperCase()));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
