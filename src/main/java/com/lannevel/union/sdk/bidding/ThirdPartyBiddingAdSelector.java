/*
 * Picks the ad to show for a slot by weighing third-party bidding caches against waterfall caches,
 * which are static maps on WaterfallAdManager keyed by slot id, and sends win and loss notices for
 * the bidding entries. The interstitial and splash paths merge a bidding list with a waterfall
 * list and order them with ComparatorSort. They treat the first element as the winner and notify
 * each bidding entry through the adapter chosen by its source tag. They then clear the bidding
 * list and, when the winner carries flag "1", drop the head of the waterfall list. The
 * reward-video path compares the top of its bidding cache with an ad the caller supplies, or with
 * an average cpm when none is supplied, and reports results through BidResultReporter. All three
 * change the shared caches and catch their own exceptions, so a failure leads to a default result
 * rather than a throw.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.BaiduAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsAdHelper;
import com.lannevel.union.sdk.adapter.OppoRewardVideoUtil;
import com.lannevel.union.sdk.adapter.PddRewardVideoBridge;
import com.lannevel.union.sdk.adapter.TouTiaoAdLoader;
import com.lannevel.union.sdk.adapter.VivoAdLoader;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only static selection methods; the state they read and change lives in
 * WaterfallAdManager's per-slot maps.
 */
public class ThirdPartyBiddingAdSelector {

    /**
     * Returns the best interstitial ad for the slot, or null when neither cache holds one; when
     * the slot has bidding entries, a call empties the slot's bidding list and, for a winner
     * flagged "1", removes one waterfall entry.
     */
    public static UnionInteractionAd getThirdBiddingInteractionAd(long slotId) {
        List<UnionInteractionAd> tempCache = new ArrayList<>();
        try {
            // Bidding entries are added first and waterfall entries after, and Collections.sort is
            // stable, so this insertion order decides the final order only where ComparatorSort
            // ranks two ads as equal.
            if (AdCacheUtils.hasValidPreloadCache(slotId)) {
                tempCache.addAll(WaterfallAdManager.biddingInteractionAdCache.get(slotId));
            }
            if (AdCacheUtils.hasValidInteractionCache(slotId)) {
                tempCache.addAll(WaterfallAdManager.interactionAdCache.get(slotId));
            }
            // From here on, index 0 of the sorted list is the winner and index 1 the price
            // reference for win notices.
            Collections.sort(tempCache, new ComparatorSort());
            BLogger.e("UAD_BIDDING_LOG", "遍历插屏缓存size=" + tempCache.size());
            for (int i = 0; i < tempCache.size(); i++) {
                BLogger.e("UAD_BIDDING_LOG", "遍历插屏缓存 source:" + tempCache.get(i).getAdInfo().getSource() + " unitId:" + tempCache.get(i).getAdInfo().getUnitId() + " cpm:" + tempCache.get(i).getAdInfo().getCpm() + " wf_switch:" + tempCache.get(i).getAdInfo().getEcpmOriginal());
            }
        } catch (Exception e) {
        }
        // Errors while gathering are swallowed above, so this block may see a partly filled list;
        // with nothing gathered it skips straight to the fallback at the end, which returns null.
        try {
            if (tempCache.size() > 0) {
                // The win reference is the runner-up when there is one, else the winner itself:
                // with sorted entries A, B, C the bidding winner is notified with B, and with only
                // A it is notified with A.
                UnionInteractionAd adForReportBidWin = tempCache.get(0);
                if (tempCache.size() >= 2) {
                    adForReportBidWin = tempCache.get(1);
                }
                // Notices and the early return happen only when the slot has bidding entries;
                // waterfall ads alone fall through to the fallback below.
                if ((WaterfallAdManager.biddingInteractionAdCache.containsKey(slotId) && WaterfallAdManager.biddingInteractionAdCache.get(slotId) != null && WaterfallAdManager.biddingInteractionAdCache.get(slotId).size() > 0)) {
                    for (int i = 0; i < WaterfallAdManager.biddingInteractionAdCache.get(slotId).size(); i++) {
                        // Only bidding index 0 can get a win notice, and only when the merged
                        // winner carries flag "2"; every other entry, and index 0 when the winner
                        // is a waterfall ad, gets a loss notice that names the merged winner and
                        // passes 1 as the last argument. A source tag with no matching branch gets
                        // no notice.
                        if (i == 0 && "2".equals(tempCache.get(0).getAdInfo().getEcpmOriginal())) {
                            if ("gdt".equals(WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                GdtAdLoader.sendBiddingWin(slotId, WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i), adForReportBidWin);
                            } else if ("tt".equals(WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                TouTiaoAdLoader.sendWinNotification(slotId, WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i), adForReportBidWin);
                            } else if ("ks".equals(WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                KsAdHelper.sendWinNotification(slotId, WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i), adForReportBidWin);
                            } else if ("ssp".equals(WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                BaiduAdManager.sendWinNotification(slotId, WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i), adForReportBidWin);
                            } else if ("vv".equals(WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                VivoAdLoader.reportBiddingWin(slotId, WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i), adForReportBidWin);
                            } else if ("op".equals(WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                OppoRewardVideoUtil.sendWinNotification(slotId, WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i), adForReportBidWin);
                            }
                        } else {
                            if ("gdt".equals(WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                GdtAdLoader.sendBiddingLoss(slotId, tempCache.get(0), WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i), 1);
                            } else if ("tt".equals(WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                TouTiaoAdLoader.sendLossNotification(slotId, tempCache.get(0), WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i), 1);
                            } else if ("ks".equals(WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                KsAdHelper.sendLossNotification(slotId, tempCache.get(0), WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i), 1);
                            } else if ("ssp".equals(WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                BaiduAdManager.sendLossNotification(slotId, tempCache.get(0), WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i), 1);
                            } else if ("vv".equals(WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                VivoAdLoader.reportBiddingLoss(slotId, tempCache.get(0), WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i), 1);
                            } else if ("op".equals(WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                OppoRewardVideoUtil.sendLossNotification(slotId, tempCache.get(0), WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i), 1);
                            } else if ("pdd".equals(WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                PddRewardVideoBridge.sendLossNotification(slotId, tempCache.get(0), WaterfallAdManager.biddingInteractionAdCache.get(slotId).get(i), 1);
                            }
                        }
                    }
                    BLogger.d("UAD_BIDDING_LOG", "getThridBiddingSplashAd 插屏最高cpm:" + tempCache.get(0).getAdInfo().getCpm() + " Source:" + tempCache.get(0).getAdInfo().getSource());
                    // Clearing after notification means these bidding entries are neither notified
                    // nor offered again by a later call.
                    if (WaterfallAdManager.biddingInteractionAdCache.containsKey(slotId)) {
                        WaterfallAdManager.biddingInteractionAdCache.get(slotId).clear();
                    }
                    // A winner flagged "1" consumes one waterfall entry by removing the head of
                    // the slot's waterfall list; a winner flagged otherwise leaves that list
                    // untouched.
                    if ("1".equals(tempCache.get(0).getAdInfo().getEcpmOriginal())) {
                        if ((WaterfallAdManager.interactionAdCache.containsKey(slotId) && WaterfallAdManager.interactionAdCache.get(slotId) != null && WaterfallAdManager.interactionAdCache.get(slotId).size() > 0)) {
                            WaterfallAdManager.interactionAdCache.get(slotId).remove(0);
                        }
                    }
                    return tempCache.get(0);
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "getThridBiddingInteractionAd error:" + e.getMessage());
        }
        // Reached when there were no bidding entries or the notice block threw; the same flag "1"
        // rule removes one waterfall entry, and no notices are sent here.
        if (tempCache.size() > 0 && "1".equals(tempCache.get(0).getAdInfo().getEcpmOriginal())) {
            if ((WaterfallAdManager.interactionAdCache.containsKey(slotId) && WaterfallAdManager.interactionAdCache.get(slotId) != null && WaterfallAdManager.interactionAdCache.get(slotId).size() > 0)) {
                WaterfallAdManager.interactionAdCache.get(slotId).remove(0);
            }
        }
        // An empty merged list yields null.
        return tempCache.size() > 0 ? tempCache.get(0) : null;
    }

    /**
     * 激励视频：第三方SDK竞价缓存与传入广告比价
     */
    public static UnionRewardVideoAd getThirdBiddingRewardAd(long slotId, UnionRewardVideoAd mIUnionRewardVideoAd) {
        // Returns either the top cached bidding ad, marked with flag "2", or the supplied ad
        // unchanged. The supplied ad, which may be null, is also the result when the slot has no
        // valid bidding cache or when any step throws, including a cpm string that does not parse
        // as a double.
        try {
            // Ad info is read through this union id throughout, except on the average-cpm path,
            // which reads cpm straight from the ad.
            String unionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            if (AdCacheUtils.hasValidBiddingCache(slotId)) {
                    // Ads from the high reward cache are appended to the slot's bidding list, or
                    // copied into a new list when none exists. The list is then re-sorted, so
                    // index 0 is the ad the comparison below treats as top; the high cache itself
                    // is left as it was.
                    if ((WaterfallAdManager.highRewardVideoAdCache.containsKey(slotId) && WaterfallAdManager.highRewardVideoAdCache.get(slotId) != null && WaterfallAdManager.highRewardVideoAdCache.get(slotId).size() > 0)) {
                        BLogger.e("UAD_BIDDING_LOG", "cacheBiddingVideoAdNew.size:" + WaterfallAdManager.highRewardVideoAdCache.get(slotId).size());
                        if (WaterfallAdManager.biddingRewardVideoAdCache.containsKey(slotId) && WaterfallAdManager.biddingRewardVideoAdCache.get(slotId) != null) {
                            WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).addAll(WaterfallAdManager.highRewardVideoAdCache.get(slotId));
                        } else {
                            WaterfallAdManager.biddingRewardVideoAdCache.put(slotId, new ArrayList<>(WaterfallAdManager.highRewardVideoAdCache.get(slotId)));
                        }
                        //竞价广告池排序
                        Collections.sort(WaterfallAdManager.biddingRewardVideoAdCache.get(slotId), new ComparatorSort());
                        BLogger.e("UAD_BIDDING_LOG", "cacheBiddingVideo.size:" + WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).size());
                    }
                //检测
                AdCacheUtils.handleBiddingCache(slotId);
                    //竞价成功
                    if (mIUnionRewardVideoAd != null && WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(0) != null && Double.parseDouble(WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(0).getAdInfo(unionId).getCpm()) > Double.parseDouble(mIUnionRewardVideoAd.getAdInfo(unionId).getCpm())) {
                        // replaceTamp is the price compared with the runner-up below; it starts as
                        // the supplied ad's cpm and changes only on the no-floor path.
                        double replaceTamp = Double.parseDouble(mIUnionRewardVideoAd.getAdInfo(unionId).getCpm());
                        //cpm为1视为无底价，与最低cpm比价
                        boolean needResetBidpriceCpm = false;
                        // Only the exact string "1" counts here. With a lowest cpm of 20 and a top
                        // bid of 35 the bid wins and replaceTamp becomes 20; with a top bid of 15
                        // it loses; a lowest cpm of 1 or less always loses.
                        if ( "1".equals(mIUnionRewardVideoAd.getAdInfo(unionId).getCpm())) {
                            int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(slotId);
                            if (lowestCpm > 1) {
                                if (Double.parseDouble(WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(0).getAdInfo(unionId).getCpm()) > lowestCpm) {
                                    needResetBidpriceCpm = true;
                                    replaceTamp = lowestCpm;
                                    BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价成功，竞胜无底价cpm:" + lowestCpm);
                                } else {
                                    BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价失败，竞败无底价cpm:" + lowestCpm);
                                }
                            } else {
                                BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价失败，竞败无底价cpm:" + lowestCpm);
                            }
                        } else {
                            // Any other supplied cpm was already beaten by the check above, so the
                            // bid wins at the supplied price.
                            needResetBidpriceCpm = true;
                        }
                        //竞价缓存>=2且比价价格低于第二条时，以第二条上报竞胜
                        UnionRewardVideoAd adForReportBidWin = mIUnionRewardVideoAd;
                        // Example: a supplied cpm of 10 and bids of 40 and 25 give 10 < 25, so the
                        // win is reported against the 25 bid; with bids of 40 and 8 the supplied
                        // ad stays the reference.
                        if (WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).size() >= 2 && replaceTamp < Double.parseDouble(WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(1).getAdInfo(unionId).getCpm())) {
                            adForReportBidWin = WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(1);
                        }
                        if(needResetBidpriceCpm){
                            // The winner is marked and results are reported only when its ad info
                            // exists: index 0 gets the win with the chosen reference, and each
                            // other index gets a loss that names index 0 as the winner.
                            if(WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(0).getAdInfo(unionId)!=null){
                                WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(0).getAdInfo(unionId).setBidWin(true);
                                WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(0).getAdInfo(unionId).setCacheSlotId(slotId);
                                for(int i=0;i<WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).size();i++){
                                    if (i==0) {
                                        BidResultReporter.reportBidWin(slotId,adForReportBidWin);
                                    } else {
                                        BidResultReporter.reportBidLoss(slotId,i, WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(0));
                                    }
                                }
                            }
                            BLogger.d("UAD_BIDDING_LOG", "第三方SDK竞价CPM=" + WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(0).getAdInfo(unionId).getCpm() + " 非竞价CPM=" + mIUnionRewardVideoAd.getAdInfo(unionId).getCpm());
                            BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价成功，展示第三方竞价广告");
                            // Flag "2" marks the returned ad as a bidding winner; it is the same
                            // value the interstitial and splash selectors test before sending win
                            // notices.
                            WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(0).getAdInfo(unionId).setEcpmOriginal("2");
                            return WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(0);
                        }else{
                            BLogger.e("UAD_BIDDING_LOG", "第三方SDK与缓存瀑布流竞价失败,展示缓存瀑布流");
                            // When the floor check is lost, every bidding index gets a loss that
                            // names the supplied ad, and the method then returns the supplied ad.
                            for(int i=0;i<WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).size();i++){
                                BidResultReporter.reportBidLoss(slotId,i,mIUnionRewardVideoAd);
                            }
                        }
                    } else {
                        //通用判断广告平均cpm大于0,第三方竞赢
                        double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        // With no supplied ad, the top bid wins only against a positive average
                        // cpm: an average of 12 and a top cpm of 15 win, and an average of 0 never
                        // does. The win report then gets the supplied ad, which is null on this
                        // path.
                        if(mIUnionRewardVideoAd==null&&WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(0)!=null&&Double.parseDouble(WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(0).getCpm())>avgCpm&&avgCpm>0){
                            BLogger.d("UAD_BIDDING_LOG", "与线上竞价，线上平均cpm=" + avgCpm);
                            for(int i=0;i<WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).size();i++){
                                if (i==0) {
                                    BidResultReporter.reportBidWin(slotId,mIUnionRewardVideoAd);
                                } else {
                                    BidResultReporter.reportBidLoss(slotId,i, WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(0));
                                }
                            }
                            BLogger.d("UAD_BIDDING_LOG", "第三方SDK竞价CPM=" + WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(0).getCpm() + " 线上平均cpm=" + avgCpm);
                            WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(0).getAdInfo(unionId).setEcpmOriginal("2");
                            return WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(0);
                        }
                        // Both losing cases end here, a missing ad whose top bid does not beat a
                        // positive average and a supplied ad that was not strictly outbid; each
                        // bidding index gets a loss that names the supplied ad.
                        BLogger.d("UAD_BIDDING_LOG",mIUnionRewardVideoAd==null?"与线上通跑广告竞价失败":"与瀑布流竞价失败");
                            for(int i=0;i<WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).size();i++){
                                BidResultReporter.reportBidLoss(slotId,i, mIUnionRewardVideoAd);
                            }
                    }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "getThridBiddingRewardAd error:" + e.getMessage());
        }
        // The supplied ad comes back unchanged whenever no bidding ad was chosen.
        return mIUnionRewardVideoAd;
    }

    /**
     * Returns the best splash ad for the slot, or null when nothing is cached or isCloseSplash is
     * set. In the closing case it only sends loss notices for the backup list and leaves both
     * lists and every cpm as they were.
     */
    public static UnionSplashAd getThirdBiddingSplashAd(long slotId, boolean isCloseSplash) {
        List<UnionSplashAd> tempCache = new ArrayList<>();
        try {
            // Backup entries are added first and main entries after, ahead of the stable sort; as
            // in the interstitial selector, index 0 is the winner and index 1 the win reference.
            if (AdCacheUtils.hasValidFeedCache(slotId)) {
                tempCache.addAll(WaterfallAdManager.splashAdBackupCache.get(slotId));
            }
            if (AdCacheUtils.hasValidSlotAds(slotId)) {
                tempCache.addAll(WaterfallAdManager.splashAdCache.get(slotId));
            }
            Collections.sort(tempCache, new ComparatorSort());
            BLogger.e("UAD_BIDDING_LOG", "遍历开屏缓存size=" + tempCache.size());
            for (int i = 0; i < tempCache.size(); i++) {
                BLogger.e("UAD_BIDDING_LOG", "遍历开屏缓存 source:" + tempCache.get(i).getAdInfo().getSource() + " unitId:" + tempCache.get(i).getAdInfo().getUnitId() + " cpm:" + tempCache.get(i).getAdInfo().getCpm() + " wf_switch:" + tempCache.get(i).getAdInfo().getEcpmOriginal());
            }
        } catch (Exception e) {
        }
       // On the closing path an empty list makes get(0) throw; the catch below logs it and null is
       // returned.
       try {
            if(isCloseSplash){
                   UnionSplashAd adForLoss=tempCache.get(0);
                   String cpmOrig=adForLoss.getAdInfo().getCpm();
                   // With a single cached ad, its cpm is multiplied by 1.3 only while loss notices
                   // go out, so "10" becomes "13.0"; the finally block puts back the original
                   // string even if a notice throws.
                   if(tempCache.size()==1){
                    //底价默认1.3倍
                    double cpmLoss=Double.parseDouble(adForLoss.getAdInfo().getCpm())*1.3;
                    adForLoss.getAdInfo().setCpm(""+cpmLoss);
                   }
                try {
                // Every backup entry gets a loss notice that names index 0 of the merged list; a
                // missing backup list throws here, and the outer catch handles it after the cpm is
                // restored.
                for (int i = 0; i < WaterfallAdManager.splashAdBackupCache.get(slotId).size(); i++) {
                    if ("gdt".equals(WaterfallAdManager.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                        GdtAdLoader.sendBiddingLoss(slotId, adForLoss, WaterfallAdManager.splashAdBackupCache.get(slotId).get(i), 1);
                    } else if ("tt".equals(WaterfallAdManager.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                        TouTiaoAdLoader.sendLossNotification(slotId, adForLoss, WaterfallAdManager.splashAdBackupCache.get(slotId).get(i),1);
                    } else if ("ks".equals(WaterfallAdManager.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                        KsAdHelper.sendLossNotification(slotId, adForLoss, WaterfallAdManager.splashAdBackupCache.get(slotId).get(i),1);
                    } else if ("ssp".equals(WaterfallAdManager.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                        BaiduAdManager.sendLossNotification(slotId, adForLoss, WaterfallAdManager.splashAdBackupCache.get(slotId).get(i),1);
                    } else if ("vv".equals(WaterfallAdManager.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                        VivoAdLoader.reportBiddingLoss(slotId, adForLoss, WaterfallAdManager.splashAdBackupCache.get(slotId).get(i),1);
                    } else if ("op".equals(WaterfallAdManager.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                        OppoRewardVideoUtil.sendLossNotification(slotId, adForLoss, WaterfallAdManager.splashAdBackupCache.get(slotId).get(i),1);
                    } else if ("pdd".equals(WaterfallAdManager.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                        PddRewardVideoBridge.sendLossNotification(slotId, adForLoss, WaterfallAdManager.splashAdBackupCache.get(slotId).get(i),1);
                    }
                }
                } finally {
                    adForLoss.getAdInfo().setCpm(cpmOrig);
                }
                BLogger.d("UAD_BIDDING_LOG", "getThridBiddingSplashAd 开屏最高cpm:" + tempCache.get(0).getAdInfo().getCpm() + " Source:" + tempCache.get(0).getAdInfo().getSource()+" isCallbackSplash:"+isCloseSplash);
                // The closing path returns null whatever was cached, and the backup list stays in
                // place.
                return null;
            }else if (tempCache.size() > 0) {
                // Same runner-up rule as the interstitial selector: with two or more cached ads,
                // the second is the win reference.
                UnionSplashAd adForReportBidWin = tempCache.get(0);
                if (tempCache.size() >= 2) {
                    adForReportBidWin = tempCache.get(1);
                }
                // The null check in the loop condition lets a slot with no backup list skip all
                // notices and still return the winner.
                for (int i = 0; WaterfallAdManager.splashAdBackupCache.get(slotId) != null && i < WaterfallAdManager.splashAdBackupCache.get(slotId).size(); i++) {
                    // Notices follow the interstitial rule: only backup index 0 can win, and only
                    // when the merged winner carries flag "2".
                    if (i == 0 && "2".equals(tempCache.get(0).getAdInfo().getEcpmOriginal())) {
                        if ("gdt".equals(WaterfallAdManager.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            GdtAdLoader.sendBiddingWin(slotId, WaterfallAdManager.splashAdBackupCache.get(slotId).get(i), adForReportBidWin);
                        } else if ("tt".equals(WaterfallAdManager.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            TouTiaoAdLoader.sendWinNotification(slotId, WaterfallAdManager.splashAdBackupCache.get(slotId).get(i), adForReportBidWin);
                        } else if ("ks".equals(WaterfallAdManager.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            KsAdHelper.sendWinNotification(slotId, WaterfallAdManager.splashAdBackupCache.get(slotId).get(i), adForReportBidWin);
                        } else if ("ssp".equals(WaterfallAdManager.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            BaiduAdManager.sendWinNotification(slotId, WaterfallAdManager.splashAdBackupCache.get(slotId).get(i), adForReportBidWin);
                        } else if ("vv".equals(WaterfallAdManager.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            VivoAdLoader.reportBiddingWin(slotId, WaterfallAdManager.splashAdBackupCache.get(slotId).get(i), adForReportBidWin);
                        } else if ("op".equals(WaterfallAdManager.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            OppoRewardVideoUtil.sendWinNotification(slotId, WaterfallAdManager.splashAdBackupCache.get(slotId).get(i), adForReportBidWin);
                        }
                    } else {
                        if ("gdt".equals(WaterfallAdManager.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            GdtAdLoader.sendBiddingLoss(slotId, tempCache.get(0), WaterfallAdManager.splashAdBackupCache.get(slotId).get(i), 1);
                        } else if ("tt".equals(WaterfallAdManager.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            TouTiaoAdLoader.sendLossNotification(slotId, tempCache.get(0), WaterfallAdManager.splashAdBackupCache.get(slotId).get(i),1);
                        } else if ("ks".equals(WaterfallAdManager.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            KsAdHelper.sendLossNotification(slotId, tempCache.get(0), WaterfallAdManager.splashAdBackupCache.get(slotId).get(i),1);
                        } else if ("ssp".equals(WaterfallAdManager.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            BaiduAdManager.sendLossNotification(slotId, tempCache.get(0), WaterfallAdManager.splashAdBackupCache.get(slotId).get(i), 1);
                        } else if ("vv".equals(WaterfallAdManager.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            VivoAdLoader.reportBiddingLoss(slotId, tempCache.get(0), WaterfallAdManager.splashAdBackupCache.get(slotId).get(i), 1);
                        } else if ("op".equals(WaterfallAdManager.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            OppoRewardVideoUtil.sendLossNotification(slotId, tempCache.get(0), WaterfallAdManager.splashAdBackupCache.get(slotId).get(i),1);
                        }else if ("pdd".equals(WaterfallAdManager.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            PddRewardVideoBridge.sendLossNotification(slotId, tempCache.get(0), WaterfallAdManager.splashAdBackupCache.get(slotId).get(i),1);
                        }
                    }
                }
                BLogger.d("UAD_BIDDING_LOG", "getThridBiddingSplashAd 开屏最高cpm:" + tempCache.get(0).getAdInfo().getCpm() + " Source:" + tempCache.get(0).getAdInfo().getSource());
                // Clearing the backup list and removing one main entry on flag "1" work as in the
                // interstitial selector.
                if (WaterfallAdManager.splashAdBackupCache.containsKey(slotId)) {
                    WaterfallAdManager.splashAdBackupCache.get(slotId).clear();
                }
                if ("1".equals(tempCache.get(0).getAdInfo().getEcpmOriginal())) {
                    if ((WaterfallAdManager.splashAdCache.containsKey(slotId) && WaterfallAdManager.splashAdCache.get(slotId) != null && WaterfallAdManager.splashAdCache.get(slotId).size() > 0)) {
                        WaterfallAdManager.splashAdCache.get(slotId).remove(0);
                    }
                }
                return tempCache.get(0);
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "getThridBiddingSplashAd error:" + e.getMessage());
        }
        // After an error, the top ad is returned when one was gathered and the splash is not
        // closing, otherwise null; unlike the interstitial fallback, no main entry is removed
        // here.
        return tempCache.size() > 0&&!isCloseSplash ? tempCache.get(0) : null;
    }
}
