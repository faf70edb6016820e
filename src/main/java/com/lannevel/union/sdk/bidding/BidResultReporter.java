/*
 * Sends bidding results for one rewarded-video bidding cache to the ad network that supplied each
 * cached entry. Both methods read the shared WaterfallAdManager.biddingRewardVideoAdCache using
 * the caller's long key and the ad info for the current union id from AdTool. They pick the
 * network's helper by comparing the entry's source string with a fixed set of codes. Any exception
 * is caught and logged, so a failed report never reaches the caller.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adapter.BaiduAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsAdHelper;
import com.lannevel.union.sdk.adapter.MintegralAdHelper;
import com.lannevel.union.sdk.adapter.OppoRewardVideoUtil;
import com.lannevel.union.sdk.adapter.PddRewardVideoBridge;
import com.lannevel.union.sdk.adapter.TouTiaoAdLoader;
import com.lannevel.union.sdk.adapter.VivoAdLoader;

/**
 * 竞价结果回传sdk
 */
public class BidResultReporter {
    /**
     * Reports a loss for the entry at the given index under the adUnionIdBl key, passing the
     * bridge ad and a literal 1 through to the network helper. An entry whose flag equals
     * AdCacheUtils.markFlag gets no loss report and is only logged.
     */
    public static void reportBidLoss(long adUnionIdBl, int index, UnionRewardVideoAd bridge) {
        try {
            // The union id selects which ad info of the cached entry is read, so the flag and
            // source checked below belong to the current union.
            String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            // Only unmarked entries are reported. An entry with markFlag is skipped here and goes
            // to the else branch, which writes its cpm and unit id to the log instead.
            if (WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(index).getAdInfo(adUnionId).getFlag() != AdCacheUtils.markFlag) {
                // Each branch re-reads the entry and matches its source against one code: "gdt",
                // "tt", "ks", "ssp", "vv", "op", "pdd" or "mtg". For example, an entry whose
                // source is "vv" goes to VivoAdLoader.reportBiddingLoss. A source matching no
                // code, including null, sends nothing and logs nothing.
                if ("gdt".equals(WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(index).getAdInfo(adUnionId).getSource())) {
                    GdtAdLoader.sendBiddingLoss(adUnionIdBl, bridge, WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(index), 1);
                } else if ("tt".equals(WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(index).getAdInfo(adUnionId).getSource())) {
                    TouTiaoAdLoader.sendLossNotification(adUnionIdBl, bridge, WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(index), 1);
                } else if ("ks".equals(WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(index).getAdInfo(adUnionId).getSource())) {
                    KsAdHelper.sendLossNotification(adUnionIdBl, bridge, WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(index), 1);
                } else if ("ssp".equals(WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(index).getAdInfo(adUnionId).getSource())) {
                    BaiduAdManager.sendLossNotification(adUnionIdBl, bridge, WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(index), 1);
                } else if ("vv".equals(WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(index).getAdInfo(adUnionId).getSource())) {
                    VivoAdLoader.reportBiddingLoss(adUnionIdBl, bridge, WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(index), 1);
                } else if ("op".equals(WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(index).getAdInfo(adUnionId).getSource())) {
                    OppoRewardVideoUtil.sendLossNotification(adUnionIdBl, bridge, WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(index), 1);
                } else if ("pdd".equals(WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(index).getAdInfo(adUnionId).getSource())) {
                    PddRewardVideoBridge.sendLossNotification(adUnionIdBl, bridge, WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(index), 1);
                } else if ("mtg".equals(WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(index).getAdInfo(adUnionId).getSource())) {
                    MintegralAdHelper.sendLossNotification(adUnionIdBl, bridge, WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(index), 1);
                }
            } else {
                // The cpm and unit id are logged so a skipped loss report can be traced back to
                // its cached entry.
                BLogger.d("UAD_BIDDING_CACHE_LOG", "该bidding被标记缓存，暂不做竞败上报，cpm=" + WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(index).getCpm() + " unitId=" + WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(index).getAdInfo(adUnionId).getUnitId());
            }
        } catch (Exception e) {
            // Catches every Exception from the cache lookups, the AdTool chain or a network
            // helper. For example, an index past the end of the cached entries ends up here, and
            // the log records that index.
            BLogger.d("UAD_BIDDING_CACHE_LOG", "reportBidLoss failed, index=" + index + " e=" + e);
        }
    }

    /**
     * Reports a win for the entry at index 0 under the adUnionIdBl key, so the caller must have
     * placed the winning entry first.
     */
    public static void reportBidWin(long adUnionIdBl, UnionRewardVideoAd bridge) {
        try {
            String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            // The flag is set to unmarkFlag before the source is checked. It therefore stays
            // cleared even when the source matches no code or the network's win call throws.
            WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(0).getAdInfo(adUnionId).setFlag(AdCacheUtils.unmarkFlag);
            // Source codes map to the same networks as in reportBidLoss, but here each helper's
            // win method gets the entry and the bridge. No extra numeric argument is passed.
            if ("gdt".equals(WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(0).getAdInfo(adUnionId).getSource())) {
                GdtAdLoader.sendBiddingWin(adUnionIdBl, WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(0), bridge);
            } else if ("tt".equals(WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(0).getAdInfo(adUnionId).getSource())) {
                TouTiaoAdLoader.sendWinNotification(adUnionIdBl, WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(0), bridge);
            } else if ("ks".equals(WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(0).getAdInfo(adUnionId).getSource())) {
                KsAdHelper.sendWinNotification(adUnionIdBl, WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(0), bridge);
            } else if ("ssp".equals(WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(0).getAdInfo(adUnionId).getSource())) {
                BaiduAdManager.sendWinNotification(adUnionIdBl, WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(0), bridge);
            } else if ("vv".equals(WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(0).getAdInfo(adUnionId).getSource())) {
                VivoAdLoader.reportBiddingWin(adUnionIdBl, WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(0), bridge);
            } else if ("op".equals(WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(0).getAdInfo(adUnionId).getSource())) {
                OppoRewardVideoUtil.sendWinNotification(adUnionIdBl, WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(0), bridge);
            } else if ("pdd".equals(WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(0).getAdInfo(adUnionId).getSource())) {
                PddRewardVideoBridge.sendWinNotification(adUnionIdBl, WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(0), bridge);
            } else if ("mtg".equals(WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(0).getAdInfo(adUnionId).getSource())) {
                MintegralAdHelper.sendWinNotification(adUnionIdBl, WaterfallAdManager.biddingRewardVideoAdCache.get(adUnionIdBl).get(0), bridge);
            }
        } catch (Exception e) {
            // A missing entry or a failing helper is logged here. Because the flag is set first, a
            // flag change that already happened is not undone.
            BLogger.d("UAD_BIDDING_CACHE_LOG", "reportBidWin failed, e=" + e);
        }
    }
}
