/*
 * Passes on the display events of one rendered interaction ad. Show, close and click each report
 * an analytics event, write a debug log and, when the load listener's callback is not null, call
 * the matching callback method. Render success is only reported and logged, and render failure is
 * only logged, so the caller's callback hears of neither.
 */
package u1bbe.u38c0.u519.handler;

import android.util.Log;
import android.view.View;

import com.lannevel.union.sdk.UnionInteractionAd;

import org.cocos2dx.javascript.utils.NetworkUtil;

import u1bbe.u38c0.u519.report.ReportManager;

class InteractionShowListener implements UnionInteractionAd.InteractionListener {

    final InteractionLoadListener loadListener;

    InteractionShowListener(InteractionLoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public void onAdShow(View view) {
        ReportManager.reportEventOrCache("b_show_insert_ad", null);
        NetworkUtil.logDebug("AdLiquid","onAdShow");
        // The callback is read through the load listener on each event rather than kept here, and
        // a null callback still lets the event be reported.
        if (loadListener.callback != null) {
            loadListener.callback.onAdShow();
        }
    }

    @Override
    public void onAdClose() {
        ReportManager.reportEventOrCache("b_show_insert_ad_close", null);
        NetworkUtil.logDebug("AdLiquid","onAdClose");
        if (loadListener.callback != null) {
            loadListener.callback.onAdClose();
        }
    }

    @Override
    public void onAdClick(View view) {
        ReportManager.reportEventOrCache("b_show_insert_ad_click", null);
        NetworkUtil.logDebug("AdLiquid","onAdClick");
        if (loadListener.callback != null) {
            loadListener.callback.onAdClick();
        }
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        ReportManager.reportEventOrCache("b_show_insert_ad_onrendersuccess", null);
        NetworkUtil.logDebug("AdLiquid","onRenderSuccess");
    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        Log.d("UAD","onRenderFail");
    }
}
