// Stand-in for the GDT (Tencent ad network) SDK's NativeUnifiedADData: one loaded self-render ad with
// its placement id and bid price.
package com.qq.e.ads.nativ;

import com.qq.e.comm.StandInAd;

public class NativeUnifiedADData extends StandInAd {
    NativeUnifiedADData(String posId) {
        super(posId);
    }

    public int getAdPatternType() {
        return 0;
    }
}
