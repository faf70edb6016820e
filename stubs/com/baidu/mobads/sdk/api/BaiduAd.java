// Stand-in for what the Baidu Mobads SDK's ads have in common (unit id, bidding price and win/loss
// notices). Not a vendor class: the shared part of this package's ad stand-ins.
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

abstract class BaiduAd {
    final String unitId;
    boolean ready;
    /** The last bidding notices the app sent: the win price, the loss reason. */
    public String win, loss;

    BaiduAd(String unitId) {
        this.unitId = unitId;
    }

    /** Answers a load on the main looper: {@code loaded} when there is a unit id, else {@code failed}. */
    void answer(Runnable loaded, Runnable failed) {
        post(() -> {
            ready = !TextUtils.isEmpty(unitId);
            (ready ? loaded : failed).run();
        });
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public String getECPMLevel() {
        return "100";
    }

    public void biddingSuccess(String price) {
        win = price;
    }

    public void biddingFail(String reason) {
        loss = reason;
    }
}
