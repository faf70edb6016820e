/*
 * Tells competing networks that their cached rewarded ads lost a bidding round. The single method
 * reads the list stored under the winning CPM in WaterfallAdManager's shared
 * highRewardVideoAdCache and skips entries flagged with AdCacheUtils.markFlag. For each remaining
 * entry it calls the loss hook of the adapter that matches the entry's source. Exceptions are
 * caught and logged, so the caller never sees a failure.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.BaiduAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsAdHelper;
import com.lannevel.union.sdk.adapter.OppoRewardVideoUtil;
import com.lannevel.union.sdk.adapter.PddRewardVideoBridge;
import com.lannevel.union.sdk.adapter.TouTiaoAdLoader;
import com.lannevel.union.sdk.adapter.VivoAdLoader;

/**
 * Bidding 竞败通知器
 *
 * 负责遍历缓存队列，向各 SSP 供应商发送竞败通知。
 */
public class BiddingLossNotifier {

    /**
     * 向缓存队列中的所有 SSP 广告发送竞败通知
     *
     * @param winCpm   缓存队列的 key
     * @param winAd    竞胜广告
     */
    public static void sendLossNotifications(long winCpm , UnionRewardVideoAd winAd){
        // One try covers the whole loop. A missing list for winCpm, a null entry or ad info, or an
        // adapter exception stops the loop at that point, and later entries get no call.
        try {
            String mAdUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            // The list is fetched from the map again on every use, and its size is re-read on each
            // pass.
            for (int i = 0; i < WaterfallAdManager.highRewardVideoAdCache.get(winCpm).size(); i++) {
                BLogger.e("UAD_BIDDING_NEW_LOG", "第" + i + "个cacheBiddingVideoAdNew缓存" +
                        (WaterfallAdManager.highRewardVideoAdCache.get(winCpm).get(i).getAdInfo(mAdUnionId).getFlag() != AdCacheUtils.markFlag ? "没有标记，正常竞价上报" : "被标记，不做上报"));
                // Entries whose flag equals markFlag are only logged, never reported.
                if (WaterfallAdManager.highRewardVideoAdCache.get(winCpm).get(i).getAdInfo(mAdUnionId).getFlag() != AdCacheUtils.markFlag) {
                    // Source matching here is case-sensitive, unlike in AdSlotDispatcher, so "GDT"
                    // matches nothing. Only seven sources get a call; others such as hw, smb or
                    // mtg are skipped without a log line of their own.
                    if ("gdt".equals(WaterfallAdManager.highRewardVideoAdCache.get(winCpm).get(i).getAdInfo(mAdUnionId).getSource())) {
                        GdtAdLoader.sendBiddingLoss(winCpm, winAd, WaterfallAdManager.highRewardVideoAdCache.get(winCpm).get(i), 1);

                    } else if ("tt".equals(WaterfallAdManager.highRewardVideoAdCache.get(winCpm).get(i).getAdInfo(mAdUnionId).getSource())) {
                        TouTiaoAdLoader.sendLossNotification(winCpm, winAd, WaterfallAdManager.highRewardVideoAdCache.get(winCpm).get(i), 1);

                    } else if ("ks".equals(WaterfallAdManager.highRewardVideoAdCache.get(winCpm).get(i).getAdInfo(mAdUnionId).getSource())) {
                        KsAdHelper.sendLossNotification(winCpm, winAd, WaterfallAdManager.highRewardVideoAdCache.get(winCpm).get(i), 1);

                    } else if ("ssp".equals(WaterfallAdManager.highRewardVideoAdCache.get(winCpm).get(i).getAdInfo(mAdUnionId).getSource())) {
                        BaiduAdManager.sendLossNotification(winCpm, winAd, WaterfallAdManager.highRewardVideoAdCache.get(winCpm).get(i), 1);

                    } else if ("vv".equals(WaterfallAdManager.highRewardVideoAdCache.get(winCpm).get(i).getAdInfo(mAdUnionId).getSource())) {
                        VivoAdLoader.reportBiddingLoss(winCpm, winAd, WaterfallAdManager.highRewardVideoAdCache.get(winCpm).get(i), 1);

                    } else if ("op".equals(WaterfallAdManager.highRewardVideoAdCache.get(winCpm).get(i).getAdInfo(mAdUnionId).getSource())) {
                        OppoRewardVideoUtil.sendLossNotification(winCpm, winAd, WaterfallAdManager.highRewardVideoAdCache.get(winCpm).get(i), 1);

                    } else if ("pdd".equals(WaterfallAdManager.highRewardVideoAdCache.get(winCpm).get(i).getAdInfo(mAdUnionId).getSource())) {
                        PddRewardVideoBridge.sendLossNotification(winCpm, winAd, WaterfallAdManager.highRewardVideoAdCache.get(winCpm).get(i), 1);

                    }
                }
            }
            // This line is logged only when the loop finishes without an exception.
            BLogger.e("UAD_BIDDING_NEW_LOG", "ThridNewBiddingManager sendLossNotification");
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_NEW_LOG", "ThridNewBiddingManager error:" + e.getMessage());
        }
    }
}
