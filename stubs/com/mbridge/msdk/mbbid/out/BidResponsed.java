// Stand-in for the Mintegral SDK's header-bidding answer: a price, a bid id and the token that
// loads the bid ad. Win and loss notices are kept.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

import java.util.UUID;

public class BidResponsed {
    private final String bidId = UUID.randomUUID().toString();
    private final String bidToken = UUID.randomUUID().toString();
    /** The last notices the app sent: whether it won; why it lost. */
    public boolean won;
    public String loss;

    BidResponsed() {
    }

    public String getPrice() {
        return "1";
    }

    public String getBidId() {
        return bidId;
    }

    public String getBidToken() {
        return bidToken;
    }

    public void sendWinNotice(Context context) {
        won = true;
    }

    public void sendLossNotice(Context context, BidLossCode code) {
        loss = code.reason;
    }
}
