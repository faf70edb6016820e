package com.obrenix.adengine.lk_view;

import android.graphics.Bitmap;

import com.obrenix.adengine.lk_sdk.AdContext;

/**
 * A group element that holds other elements: its position moves them, a change in it redraws the content.
 */
public class ParentView extends ElementBase {
    private final ContentView.ContentListener listener;

    public ParentView(AdContext adContext, ContentView.ContentListener listener) {
        super(adContext);
        this.listener = listener;
    }

    public void invalidate() {
        listener.onRedraw();
    }

    /** a group draws no image of its own under its elements */
    public Bitmap getBackgroundBitmap() {
        return null;
    }

    public float getTranslationX() {
        return x.getValue();
    }

    public float getTranslationY() {
        return y.getValue();
    }
}
