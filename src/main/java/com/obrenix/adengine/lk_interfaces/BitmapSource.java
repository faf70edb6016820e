package com.obrenix.adengine.lk_interfaces;

import android.graphics.Bitmap;

/**
 * An image an element draws from or into.
 */
public interface BitmapSource {
    int getWidth();

    int getHeight();

    Bitmap getBitmap();
}
