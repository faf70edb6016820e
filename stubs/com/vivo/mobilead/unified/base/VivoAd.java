// Stand-in for what the vivo ad SDK's ads have in common: the position id, a load answered on the
// main looper (or the error when the position id is empty), the price and the bidding notices.
// Not a vendor class: the shared part of this SDK's ad stand-ins.
package com.vivo.mobilead.unified.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

public abstract class VivoAd {
    protected final String positionId;
    /** The last bidding notices the app sent: the win price; the loss reason and price. */
    public String win, loss;

    protected VivoAd(AdParams params) {
        positionId = params.positionId;
    }

    protected void answer(Runnable loaded, Consumer<VivoAdError> failed) {
        post(() -> {
            if (TextUtils.isEmpty(positionId)) {
                failed.accept(new VivoAdError(-1, "empty position id"));
            } else {
                loaded.run();
            }
        });
    }

    protected static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public int getPrice() {
        return 100;
    }

    public void sendWinNotification(int price) {
        win = String.valueOf(price);
    }

    public void sendLossNotification(int reason, int price) {
        loss = reason + "," + price;
    }
}
