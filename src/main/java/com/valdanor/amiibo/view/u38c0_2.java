package com.valdanor.amiibo.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container the in-house SDK shows its ad view in.
 */
public class u38c0_2 extends FrameLayout {
    public u38c0_2(Context context) {
        super(context);
    }
}
