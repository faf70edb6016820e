// Stand-in for the Pangle (ByteDance) ad SDK's TTNativeExpressAd: a template ad (banner, feed, draw,
// interstitial) whose view is a plain FrameLayout. render() fires onRenderSuccess; showing it as an
// interstitial fires onAdShow, then after the play time onAdDismiss.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTNativeExpressAd extends StandInAd {
    private final Context context;
    private View view;
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdDismiss();

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, String codeId) {
        super(codeId);
        this.context = context;
    }

    private View view() {
        if (view == null) {
            view = new FrameLayout(context);
        }
        return view;
    }

    public View getExpressAdView() {
        return view();
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        final AdInteractionListener l = listener;
        if (l != null) {
            post(() -> l.onRenderSuccess(view(), view().getWidth(), view().getHeight()), 0);
        }
    }

    public void showInteractionExpressAd(Activity activity) {
        final AdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        post(() -> l.onAdShow(view(), getInteractionType()), 0);
        post(l::onAdDismiss, PLAY_MS);
    }

    public void destroy() {
    }
}
