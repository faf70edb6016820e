// Stand-in for the GDT (Tencent ad network) SDK's NativeExpressADView: a template feed ad as a plain
// FrameLayout; it is exposed (onADExposure) the first time it is attached to a window. getBoundData() gives its
// pattern type and bid price.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private final NativeUnifiedADData data;
    private boolean exposed;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        this.data = new NativeUnifiedADData(posId);
    }

    public NativeUnifiedADData getBoundData() {
        return data;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed) {
            exposed = true;
            listener.onADExposure(this);
        }
    }
}
