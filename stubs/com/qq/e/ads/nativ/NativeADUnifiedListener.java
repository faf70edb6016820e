// Stand-in for the GDT (Tencent ad network) SDK's NativeADUnifiedListener: the load callbacks of self-render ads.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError error);
}
