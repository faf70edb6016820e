/*
 * Runs a waterfall for feed ads. Each loadAd call takes the head entry of a caller-supplied queue,
 * copies its sort position, validity time and price into the shared slot, removes it, and posts
 * the network load to the main thread. isLoaded reports true once the queue is empty or a required
 * part is missing. requestAd is a separate path: it picks the network from a flag and looks up the
 * unit id through the ad manager instead of the queue.
 */
package com.lannevel.union.sdk.strategy;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.BaiduAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsAdHelper;
import com.lannevel.union.sdk.adapter.TouTiaoAdLoader;

import java.util.List;

public class FeedAdStrategy implements AdStrategy {
    private UnionAdSlot slot;
    private UnionFeedAd.UnionFeedAdListener mListener;
    /**
     * Waterfall entries in request order. loadAd removes from the front, so the list the caller
     * passed in is changed in place.
     */
    private List<AdSetting.Data.As.Wf.So> queue;

    private Handler handler;
    /**
     * Forwarded to every queued loader call; requestAd ignores it and passes true wherever a
     * loader takes the flag.
     */
    private boolean async;

    public FeedAdStrategy(UnionAdSlot slot,
                          List<AdSetting.Data.As.Wf.So> queue,
                          UnionFeedAd.UnionFeedAdListener listener, boolean async) {
        this.slot = slot;
        this.mListener = listener;
        this.queue = queue;
        this.async = async;

        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Moves to the main looper before touching the slot and starting the load. The slot values set
     * in loadAd are read when the runnable runs, not when it is posted.
     */
    private void loadNext(final String posValue, final String code, final String posId) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // code is the queue entry's si value, not the ad manager lookup that requestAd
                // uses.
                slot.setUnitId(code);

                // Any id other than gdt, tt or ks sets the unit id but starts no load, so this
                // step produces no callback.
                if ("gdt".equals(posValue)) {
                    // setAppId
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    // Only gdt receives the caller's posId; tt and ks get an empty string.
                    GdtAdLoader.loadExpressFeedAd(slot, mListener, FeedAdStrategy.this, posId, async);
                } else if ("tt".equals(posValue)) {
                    // setAppId
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    // load
                    TouTiaoAdLoader.loadFeedAd2(slot, mListener, FeedAdStrategy.this, "", async);
                } else if ("ks".equals(posValue)) {
                    // setAppId
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    // load
                    KsAdHelper.loadFeed(slot, mListener, FeedAdStrategy.this, "", async);
                }
            }
        });
    }

    @Override
    public void loadAd(String posId) {
        // Returns without doing anything when state is missing or the queue is empty; isLoaded
        // returns true under the same condition.
        if (slot == null || mListener == null || queue == null || queue.size() == 0) {
            return;
        }

        BLogger.d("UAD_LOG", "信息流瀑布流串行请求列表长度： " + queue.size());

        // The head entry is read before it is removed. Example: a queue of [gdt, tt] loads gdt now
        // and leaves [tt] for the next call.
        String posValue = queue.get(0).getId();
        String unitCode = queue.get(0).getSi();

        BLogger.d("UAD_LOG", "瀑布流信息流广告位 " + slot.getSlotId() + " 用 " + posValue + " 补余");

        // 广告数量上限
        slot.setAdCount(1);
        // The entry's pos is turned into text by concatenating it with an empty string.
        slot.setWf_sort(queue.get(0).getPos() + "");
        slot.setWf_switch("1");
        slot.setValid_time(queue.get(0).getVt());
        slot.setCpm(queue.get(0).getCpm());

        queue.remove(0);

        loadNext(posValue, unitCode, posId);
    }

    @Override
    public void requestAd(String adFlag, String posValue) {
        if (slot != null && mListener != null) {
            BLogger.d("UAD_LOG", "信息流广告位 " + slot.getSlotId() + " 用 " + adFlag + " 补余");

            // 广告数量上限
            slot.setAdCount(1);

            // The gdt branch chooses native or express loading by slot type: type 1 uses native,
            // any other value uses express.
            if ("__sdk__gdt".equals(adFlag)) {
                // 设置联盟 appCode
                slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                // 设置 unitCode
                String unitCode = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt");
                slot.setUnitId(unitCode);

                if (slot.getSlotType() == 1) {
                    GdtAdLoader.loadNativeFeedAd(slot, mListener, null, "");
                } else {
                    GdtAdLoader.loadExpressFeedAd(slot, mListener, null, "", true);
                }
            } else if ("__sdk__ssp".equals(adFlag)) {
                // 设置 unitCode
                String unitCode = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp");
                slot.setUnitId(unitCode);

                // The ssp branch sets only the unit id and leaves the slot's app id unchanged.
                BaiduAdManager.loadFeedAd3(slot, mListener, null, posValue, true);
            } else {
                // 设置 unitCode
                String unitCode = AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt");
                slot.setUnitId(unitCode);

                TouTiaoAdLoader.loadFeedAd2(slot, mListener, null, posValue, true);
            }
        }
    }

    @Override
    public boolean isLoaded() {
        // Returns false only while the slot and listener exist and entries remain in the queue;
        // otherwise nothing is left to try.
        if (slot == null || mListener == null || queue == null || queue.size() == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    public void onRewardVideoReady(List<String> caches, UnionRewardVideoAd nextAd) {
    }

    @Override
    public void onError(String errorMsg) {
    }
}
