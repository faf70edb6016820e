// Not a Pangle class: what the Pangle (ByteDance) ad SDK stand-in's ads share. Each ad keeps the code
// id it was loaded for, a request id of its own and the bid price (getMediaExtraInfo "price", fen),
// remembers the bidding notices it gets, and times its callbacks on the main looper.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

abstract class StandInAd {
    /** How long a shown ad plays before it completes and closes, on the main looper's clock. */
    static final long PLAY_MS = 15000;

    public final String codeId;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    public Double winPrice;
    public Double price;
    public Double lossPrice;
    public String lossReason;
    public String winBidder;

    StandInAd(String codeId) {
        this.codeId = codeId;
        mediaExtraInfo.put("price", TTAdSdk.standInEcpm);
        mediaExtraInfo.put("request_id", UUID.randomUUID().toString());
    }

    static void post(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public int getInteractionType() {
        return 0;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void win(Double auctionPrice) {
        winPrice = auctionPrice;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void loss(Double price, String reason, String bidder) {
        lossPrice = price;
        lossReason = reason;
        winBidder = bidder;
    }
}
