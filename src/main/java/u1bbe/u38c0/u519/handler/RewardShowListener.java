/*
 * Passes the playback events of a video ad to the RewardAdCallback held by the load listener, and
 * tags each call with that listener's adKey. Show, close and video error each report an analytics
 * event only when a callback exists; completion forwards with no report. onRewardVerify stores its
 * flag in element zero of the load listener's rewardVerified array, and onAdClose hands that value
 * to onVideoClose, so the close carries true only if a true verification came first.
 */
package u1bbe.u38c0.u519.handler;

import android.util.Log;

import com.lannevel.union.sdk.UnionFullScreenVideoAd;

import java.util.HashMap;
import java.util.Map;

import u1bbe.u38c0.u519.report.ReportManager;

class RewardShowListener implements UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener {

    final RewardLoadListener loader;

    RewardShowListener(RewardLoadListener loader)
    {
        this.loader = loader;
    }

    @Override
    public void onAdVideoBarClick() {

    }

    @Override
    public void onAdShow() {
        if (loader.callback != null) {


            Map<String, String> params = new HashMap<>();
            params.put("scence_ad_click","app");
            ReportManager.reportEventOrCache("b_look_video_onadshow", params);

            loader.callback.onAdShow(loader.adKey);
        }
        Log.e("AdLiquid","onAdShow == ");
    }

    @Override
    public void onAdClose() {
        if (loader.callback != null) {

            Map<String, String> params = new HashMap<>();
            params.put("ad_status","onAdClose");
            ReportManager.reportEventOrCache("b_look_video_onadclose", params);

            loader.callback.onVideoClose(loader.adKey, loader.rewardVerified[0]);
        }
        Log.e("AdLiquid","onClose == ");
    }

    @Override
    public void onVideoComplete() {
        if (loader.callback != null) {
            loader.callback.onVideoComplete(loader.adKey);
        }

        Log.e("AdLiquid","onComplete == ");
    }

    @Override
    public void onVideoError() {
        if (loader.callback != null) {

            Map<String, String> params = new HashMap<>();
            params.put("ad_status","onVideoError");
            ReportManager.reportEventOrCache("b_look_video_onadvideoerror", params);

            loader.callback.onError(loader.adKey);
        }
        Log.e("AdLiquid","onVideoError == ");
        System.out.println("AdLiquid onVideoError");
    }

    @Override
    public void onRewardVerify(boolean b, int i, String s) {
        Log.e("AdLiquid","onRewardVerify == ");
        // Writes with no callback check because it only records state; a later verification
        // overwrites an earlier one.
        loader.rewardVerified[0] = b;
    }

    @Override
    public void onSkippedVideo() {

    }
}
