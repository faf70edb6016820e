// Stand-in for the Kuaishou ad SDK's KsFeedAd: a loaded feed ad with its position id and bid price; it
// remembers the bidding notices it gets.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class KsFeedAd extends StandInAd {
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    KsFeedAd(long posId) {
        super(posId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** A plain view; onAdShow fires once it is handed out. */
    public View getFeedView(Context context) {
        final AdInteractionListener l = listener;
        if (l != null) {
            post(l::onAdShow, 0);
        }
        return new FrameLayout(context);
    }
}
