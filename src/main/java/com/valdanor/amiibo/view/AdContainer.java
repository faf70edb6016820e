package com.valdanor.amiibo.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container the in-house SDK shows its ad view in.
 */
public class AdContainer extends FrameLayout {
    public AdContainer(Context context) {
        super(context);
    }
}
