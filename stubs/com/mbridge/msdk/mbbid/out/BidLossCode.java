// Stand-in for the Mintegral SDK's bid loss reasons.
package com.mbridge.msdk.mbbid.out;

public class BidLossCode {
    final String reason;

    private BidLossCode(String reason) {
        this.reason = reason;
    }

    public static BidLossCode bidPriceNotHighest() {
        return new BidLossCode("bidPriceNotHighest");
    }
}
