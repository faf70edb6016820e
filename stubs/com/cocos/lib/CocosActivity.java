// Stand-in for the Cocos engine's game Activity (com.cocos.lib.CocosActivity).
// The engine (GL surface, JS VM) is not rebuilt: this is a plain Activity with an empty game view.
package com.cocos.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class CocosActivity extends Activity {
    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }
}
