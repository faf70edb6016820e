/*
 * Handles the answer to an interaction ad request. When the list is not null or empty it takes the
 * first ad and attaches an InteractionShowListener that points back to this object. It then
 * renders the ad, so that show, click and close events reach the caller's callback through the
 * field held here.
 */
package u1bbe.u38c0.u519.handler;

import com.lannevel.union.sdk.UnionInteractionAd;

import java.util.List;

import org.cocos2dx.javascript.utils.NetworkUtil;

class InteractionLoadListener implements UnionInteractionAd.UnionInteractionAdListener {

    /**
     * Read by InteractionShowListener on each event; it may be null, and those events are then
     * only reported and logged.
     */
    final UnionAdManager.InteractionAdCallback callback;

    InteractionLoadListener(UnionAdManager manager, UnionAdManager.InteractionAdCallback loadListener) {
        this.callback = loadListener;
    }

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onLoad(List<UnionInteractionAd> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        UnionInteractionAd interactionAd = list.get(0);
        if (interactionAd == null) {
            return;
        }

        NetworkUtil.logDebug("AdLiquid","激励视频广告请求成功,在合适的地方调用showRewardVideoAd方法");

        //注册广告点击事件监听器
        interactionAd.setInteractionListener(new InteractionShowListener(this));
        //该方法可在合适的地方调用渲染广告
        interactionAd.render();
    }
}
