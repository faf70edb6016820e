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

public class ThirdPartyBiddingAdSelector {

    public static UnionInteractionAd getThirdBiddingInteractionAd(long slotId) {
        List<UnionInteractionAd> tempCache = new ArrayList<>();
        try {
            if (AdCacheUtils.hasValidPreloadCache(slotId)) {
                tempCache.addAll(ContextUtil.biddingInteractionAdCache.get(slotId));
            }
            if (AdCacheUtils.hasValidInteractionCache(slotId)) {
                tempCache.addAll(ContextUtil.interactionAdCache.get(slotId));
            }
            Collections.sort(tempCache, new ComparatorSort());
            BLogger.e("UAD_BIDDING_LOG", "遍历插屏缓存size=" + tempCache.size());
            for (int i = 0; i < tempCache.size(); i++) {
                BLogger.e("UAD_BIDDING_LOG", "遍历插屏缓存 source:" + tempCache.get(i).getAdInfo().getSource() + " unitId:" + tempCache.get(i).getAdInfo().getUnitId() + " cpm:" + tempCache.get(i).getAdInfo().getCpm() + " wf_switch:" + tempCache.get(i).getAdInfo().getWfSwitch());
            }
        } catch (Exception e) {
        }
        try {
            if (tempCache.size() > 0) {
                UnionInteractionAd adForReportBidWin = tempCache.get(0);
                if (tempCache.size() >= 2) {
                    adForReportBidWin = tempCache.get(1);
                }
                if ((ContextUtil.biddingInteractionAdCache.containsKey(slotId) && ContextUtil.biddingInteractionAdCache.get(slotId) != null && ContextUtil.biddingInteractionAdCache.get(slotId).size() > 0)) {
                    for (int i = 0; i < ContextUtil.biddingInteractionAdCache.get(slotId).size(); i++) {
                        if (i == 0 && "2".equals(tempCache.get(0).getAdInfo().getWfSwitch())) {
                            if ("gdt".equals(ContextUtil.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                GdtAdLoader.sendBiddingWin(slotId, ContextUtil.biddingInteractionAdCache.get(slotId).get(i), adForReportBidWin);
                            } else if ("tt".equals(ContextUtil.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                TouTiaoAdLoader.sendWinNotification(slotId, ContextUtil.biddingInteractionAdCache.get(slotId).get(i), adForReportBidWin);
                            } else if ("ks".equals(ContextUtil.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                KsAdHelper.sendWinNotification(slotId, ContextUtil.biddingInteractionAdCache.get(slotId).get(i), adForReportBidWin);
                            } else if ("ssp".equals(ContextUtil.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                BaiduAdManager.sendWinNotification(slotId, ContextUtil.biddingInteractionAdCache.get(slotId).get(i), adForReportBidWin);
                            } else if ("vv".equals(ContextUtil.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                VivoAdLoader.reportBiddingWin(slotId, ContextUtil.biddingInteractionAdCache.get(slotId).get(i), adForReportBidWin);
                            } else if ("op".equals(ContextUtil.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                OppoRewardVideoUtil.sendWinNotification(slotId, ContextUtil.biddingInteractionAdCache.get(slotId).get(i), adForReportBidWin);
                            }
                        } else {
                            if ("gdt".equals(ContextUtil.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                GdtAdLoader.sendBiddingLoss(slotId, tempCache.get(0), ContextUtil.biddingInteractionAdCache.get(slotId).get(i), 1);
                            } else if ("tt".equals(ContextUtil.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                TouTiaoAdLoader.sendLossNotification(slotId, tempCache.get(0), ContextUtil.biddingInteractionAdCache.get(slotId).get(i), 1);
                            } else if ("ks".equals(ContextUtil.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                KsAdHelper.sendLossNotification(slotId, tempCache.get(0), ContextUtil.biddingInteractionAdCache.get(slotId).get(i), 1);
                            } else if ("ssp".equals(ContextUtil.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                BaiduAdManager.sendLossNotification(slotId, tempCache.get(0), ContextUtil.biddingInteractionAdCache.get(slotId).get(i), 1);
                            } else if ("vv".equals(ContextUtil.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                VivoAdLoader.reportBiddingLoss(slotId, tempCache.get(0), ContextUtil.biddingInteractionAdCache.get(slotId).get(i), 1);
                            } else if ("op".equals(ContextUtil.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                OppoRewardVideoUtil.sendLossNotification(slotId, tempCache.get(0), ContextUtil.biddingInteractionAdCache.get(slotId).get(i), 1);
                            } else if ("pdd".equals(ContextUtil.biddingInteractionAdCache.get(slotId).get(i).getAdInfo().getSource())) {
                                PddRewardVideoBridge.sendLossNotification(slotId, tempCache.get(0), ContextUtil.biddingInteractionAdCache.get(slotId).get(i), 1);
                            }
                        }
                    }
                    BLogger.d("UAD_BIDDING_LOG", "getThridBiddingSplashAd 插屏最高cpm:" + tempCache.get(0).getAdInfo().getCpm() + " Source:" + tempCache.get(0).getAdInfo().getSource());
                    if (ContextUtil.biddingInteractionAdCache.containsKey(slotId)) {
                        ContextUtil.biddingInteractionAdCache.get(slotId).clear();
                    }
                    if ("1".equals(tempCache.get(0).getAdInfo().getWfSwitch())) {
                        if ((ContextUtil.interactionAdCache.containsKey(slotId) && ContextUtil.interactionAdCache.get(slotId) != null && ContextUtil.interactionAdCache.get(slotId).size() > 0)) {
                            ContextUtil.interactionAdCache.get(slotId).remove(0);
                        }
                    }
                    return tempCache.get(0);
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "getThridBiddingInteractionAd error:" + e.getMessage());
        }
        if (tempCache.size() > 0 && "1".equals(tempCache.get(0).getAdInfo().getWfSwitch())) {
            if ((ContextUtil.interactionAdCache.containsKey(slotId) && ContextUtil.interactionAdCache.get(slotId) != null && ContextUtil.interactionAdCache.get(slotId).size() > 0)) {
                ContextUtil.interactionAdCache.get(slotId).remove(0);
            }
        }
        return tempCache.size() > 0 ? tempCache.get(0) : null;
    }

    /**
     * 激励视频：第三方SDK竞价缓存与传入广告比价
     */
    public static UnionRewardVideoAd getThirdBiddingRewardAd(long slotId, UnionRewardVideoAd mIUnionRewardVideoAd) {
        try {
            String unionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            if (AdCacheUtils.hasValidBiddingCache(slotId)) {
                    if ((ContextUtil.highRewardVideoAdCache.containsKey(slotId) && ContextUtil.highRewardVideoAdCache.get(slotId) != null && ContextUtil.highRewardVideoAdCache.get(slotId).size() > 0)) {
                        BLogger.e("UAD_BIDDING_LOG", "cacheBiddingVideoAdNew.size:" + ContextUtil.highRewardVideoAdCache.get(slotId).size());
                        if (ContextUtil.biddingRewardVideoAdCache.containsKey(slotId) && ContextUtil.biddingRewardVideoAdCache.get(slotId) != null) {
                            ContextUtil.biddingRewardVideoAdCache.get(slotId).addAll(ContextUtil.highRewardVideoAdCache.get(slotId));
                        } else {
                            ContextUtil.biddingRewardVideoAdCache.put(slotId, ContextUtil.highRewardVideoAdCache.get(slotId));
                        }
                        //竞价广告池排序
                        Collections.sort(ContextUtil.biddingRewardVideoAdCache.get(slotId), new ComparatorSort());
                        BLogger.e("UAD_BIDDING_LOG", "cacheBiddingVideo.size:" + ContextUtil.biddingRewardVideoAdCache.get(slotId).size());
                    }
                //检测
                AdCacheUtils.handleBiddingCache(slotId);
                    //竞价成功
                    if (mIUnionRewardVideoAd != null && ContextUtil.biddingRewardVideoAdCache.get(slotId).get(0) != null && Double.parseDouble(ContextUtil.biddingRewardVideoAdCache.get(slotId).get(0).getAdInfo(unionId).getCpm()) > Double.parseDouble(mIUnionRewardVideoAd.getAdInfo(unionId).getCpm())) {
                        double replaceTamp = Double.parseDouble(mIUnionRewardVideoAd.getAdInfo(unionId).getCpm());
                        //cpm为1视为无底价，与最低cpm比价
                        boolean needResetBidpriceCpm = false;
                        if ( "1".equals(mIUnionRewardVideoAd.getAdInfo(unionId).getCpm())) {
                            int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(slotId);
                            if (lowestCpm > 1) {
                                if (Double.parseDouble(ContextUtil.biddingRewardVideoAdCache.get(slotId).get(0).getAdInfo(unionId).getCpm()) > lowestCpm) {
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
                            needResetBidpriceCpm = true;
                        }
                        //竞价缓存>=2且比价价格低于第二条时，以第二条上报竞胜
                        UnionRewardVideoAd adForReportBidWin = mIUnionRewardVideoAd;
                        if (ContextUtil.biddingRewardVideoAdCache.get(slotId).size() >= 2 && replaceTamp < Double.parseDouble(ContextUtil.biddingRewardVideoAdCache.get(slotId).get(1).getAdInfo(unionId).getCpm())) {
                            adForReportBidWin = ContextUtil.biddingRewardVideoAdCache.get(slotId).get(1);
                        }
                        if(needResetBidpriceCpm){
                            if(ContextUtil.biddingRewardVideoAdCache.get(slotId).get(0).getAdInfo(unionId)!=null){
                                ContextUtil.biddingRewardVideoAdCache.get(slotId).get(0).getAdInfo(unionId).setBidWin(true);
                                ContextUtil.biddingRewardVideoAdCache.get(slotId).get(0).getAdInfo(unionId).setCacheSlotId(slotId);
                                for(int i=0;i<ContextUtil.biddingRewardVideoAdCache.get(slotId).size();i++){
                                    if (i==0) {
                                        BidResultReporter.reportBidWin(slotId,adForReportBidWin);
                                    } else {
                                        BidResultReporter.reportBidLoss(slotId,i, ContextUtil.biddingRewardVideoAdCache.get(slotId).get(0));
                                    }
                                }
                            }
                            BLogger.d("UAD_BIDDING_LOG", "第三方SDK竞价CPM=" + ContextUtil.biddingRewardVideoAdCache.get(slotId).get(0).getAdInfo(unionId).getCpm() + " 非竞价CPM=" + mIUnionRewardVideoAd.getAdInfo(unionId).getCpm());
                            BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价成功，展示第三方竞价广告");
                            ContextUtil.biddingRewardVideoAdCache.get(slotId).get(0).getAdInfo(unionId).setShowType("2");
                            return ContextUtil.biddingRewardVideoAdCache.get(slotId).get(0);
                        }else{
                            BLogger.e("UAD_BIDDING_LOG", "第三方SDK与缓存瀑布流竞价失败,展示缓存瀑布流");
                            for(int i=0;i<ContextUtil.biddingRewardVideoAdCache.get(slotId).size();i++){
                                BidResultReporter.reportBidLoss(slotId,i,mIUnionRewardVideoAd);
                            }
                        }
                    } else {
                        //通用判断广告平均cpm大于0,第三方竞赢
                        double avgCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId);
                        if(mIUnionRewardVideoAd==null&&ContextUtil.biddingRewardVideoAdCache.get(slotId).get(0)!=null&&Double.parseDouble(ContextUtil.biddingRewardVideoAdCache.get(slotId).get(0).getCpm())>avgCpm&&avgCpm>0){
                            BLogger.d("UAD_BIDDING_LOG", "与线上竞价，线上平均cpm=" + avgCpm);
                            for(int i=0;i<ContextUtil.biddingRewardVideoAdCache.get(slotId).size();i++){
                                if (i==0) {
                                    BidResultReporter.reportBidWin(slotId,mIUnionRewardVideoAd);
                                } else {
                                    BidResultReporter.reportBidLoss(slotId,i, ContextUtil.biddingRewardVideoAdCache.get(slotId).get(0));
                                }
                            }
                            BLogger.d("UAD_BIDDING_LOG", "第三方SDK竞价CPM=" + ContextUtil.biddingRewardVideoAdCache.get(slotId).get(0).getCpm() + " 线上平均cpm=" + avgCpm);
                            ContextUtil.biddingRewardVideoAdCache.get(slotId).get(0).getAdInfo(unionId).setShowType("2");
                            return ContextUtil.biddingRewardVideoAdCache.get(slotId).get(0);
                        }
                        BLogger.d("UAD_BIDDING_LOG",mIUnionRewardVideoAd==null?"与线上通跑广告竞价失败":"与瀑布流竞价失败");
                            for(int i=0;i<ContextUtil.biddingRewardVideoAdCache.get(slotId).size();i++){
                                BidResultReporter.reportBidLoss(slotId,i, mIUnionRewardVideoAd);
                            }
                    }
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "getThridBiddingRewardAd error:" + e.getMessage());
        }
        return mIUnionRewardVideoAd;
    }

    public static UnionSplashAd getThirdBiddingSplashAd(long slotId, boolean isCloseSplash) {
        List<UnionSplashAd> tempCache = new ArrayList<>();
        try {
            if (AdCacheUtils.hasValidFeedCache(slotId)) {
                tempCache.addAll(ContextUtil.splashAdBackupCache.get(slotId));
            }
            if (AdCacheUtils.hasValidSlotAds(slotId)) {
                tempCache.addAll(ContextUtil.splashAdCache.get(slotId));
            }
            Collections.sort(tempCache, new ComparatorSort());
            BLogger.e("UAD_BIDDING_LOG", "遍历开屏缓存size=" + tempCache.size());
            for (int i = 0; i < tempCache.size(); i++) {
                BLogger.e("UAD_BIDDING_LOG", "遍历开屏缓存 source:" + tempCache.get(i).getAdInfo().getSource() + " unitId:" + tempCache.get(i).getAdInfo().getUnitId() + " cpm:" + tempCache.get(i).getAdInfo().getCpm() + " wf_switch:" + tempCache.get(i).getAdInfo().getWfSwitch());
            }
        } catch (Exception e) {
        }
       try {
            if(isCloseSplash){
                   UnionSplashAd adForLoss=tempCache.get(0);
                   if(tempCache.size()==1){
                    //底价默认1.3倍
                    double cpmLoss=Double.parseDouble(adForLoss.getAdInfo().getCpm())*1.3;
                    adForLoss.getAdInfo().setCpm(""+cpmLoss);
                   }
                for (int i = 0; i < ContextUtil.splashAdBackupCache.get(slotId).size(); i++) {
                    if ("gdt".equals(ContextUtil.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                        GdtAdLoader.sendBiddingLoss(slotId, adForLoss, ContextUtil.splashAdBackupCache.get(slotId).get(i), 1);
                    } else if ("tt".equals(ContextUtil.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                        TouTiaoAdLoader.sendLossNotification(slotId, adForLoss, ContextUtil.splashAdBackupCache.get(slotId).get(i),1);
                    } else if ("ks".equals(ContextUtil.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                        KsAdHelper.sendLossNotification(slotId, adForLoss, ContextUtil.splashAdBackupCache.get(slotId).get(i),1);
                    } else if ("ssp".equals(ContextUtil.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                        BaiduAdManager.sendLossNotification(slotId, adForLoss, ContextUtil.splashAdBackupCache.get(slotId).get(i),1);
                    } else if ("vv".equals(ContextUtil.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                        VivoAdLoader.reportBiddingLoss(slotId, adForLoss, ContextUtil.splashAdBackupCache.get(slotId).get(i),1);
                    } else if ("op".equals(ContextUtil.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                        OppoRewardVideoUtil.sendLossNotification(slotId, adForLoss, ContextUtil.splashAdBackupCache.get(slotId).get(i),1);
                    } else if ("pdd".equals(ContextUtil.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                        PddRewardVideoBridge.sendLossNotification(slotId, adForLoss, ContextUtil.splashAdBackupCache.get(slotId).get(i),1);
                    }
                }
                BLogger.d("UAD_BIDDING_LOG", "getThridBiddingSplashAd 开屏最高cpm:" + tempCache.get(0).getAdInfo().getCpm() + " Source:" + tempCache.get(0).getAdInfo().getSource()+" isCallbackSplash:"+isCloseSplash);
                return null;
            }else if (tempCache.size() > 0) {
                UnionSplashAd adForReportBidWin = tempCache.get(0);
                if (tempCache.size() >= 2) {
                    adForReportBidWin = tempCache.get(1);
                }
                for (int i = 0; i < ContextUtil.splashAdBackupCache.get(slotId).size(); i++) {
                    if (i == 0 && "2".equals(tempCache.get(0).getAdInfo().getWfSwitch())) {
                        if ("gdt".equals(ContextUtil.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            GdtAdLoader.sendBiddingWin(slotId, ContextUtil.splashAdBackupCache.get(slotId).get(i), adForReportBidWin);
                        } else if ("tt".equals(ContextUtil.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            TouTiaoAdLoader.sendWinNotification(slotId, ContextUtil.splashAdBackupCache.get(slotId).get(i), adForReportBidWin);
                        } else if ("ks".equals(ContextUtil.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            KsAdHelper.sendWinNotification(slotId, ContextUtil.splashAdBackupCache.get(slotId).get(i), adForReportBidWin);
                        } else if ("ssp".equals(ContextUtil.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            BaiduAdManager.sendWinNotification(slotId, ContextUtil.splashAdBackupCache.get(slotId).get(i), adForReportBidWin);
                        } else if ("vv".equals(ContextUtil.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            VivoAdLoader.reportBiddingWin(slotId, ContextUtil.splashAdBackupCache.get(slotId).get(i), adForReportBidWin);
                        } else if ("op".equals(ContextUtil.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            OppoRewardVideoUtil.sendWinNotification(slotId, ContextUtil.splashAdBackupCache.get(slotId).get(i), adForReportBidWin);
                        }
                    } else {
                        if ("gdt".equals(ContextUtil.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            GdtAdLoader.sendBiddingLoss(slotId, tempCache.get(0), ContextUtil.splashAdBackupCache.get(slotId).get(i), 1);
                        } else if ("tt".equals(ContextUtil.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            TouTiaoAdLoader.sendLossNotification(slotId, tempCache.get(0), ContextUtil.splashAdBackupCache.get(slotId).get(i),1);
                        } else if ("ks".equals(ContextUtil.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            KsAdHelper.sendLossNotification(slotId, tempCache.get(0), ContextUtil.splashAdBackupCache.get(slotId).get(i),1);
                        } else if ("ssp".equals(ContextUtil.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            BaiduAdManager.sendLossNotification(slotId, tempCache.get(0), ContextUtil.splashAdBackupCache.get(slotId).get(i), 1);
                        } else if ("vv".equals(ContextUtil.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            VivoAdLoader.reportBiddingLoss(slotId, tempCache.get(0), ContextUtil.splashAdBackupCache.get(slotId).get(i), 1);
                        } else if ("op".equals(ContextUtil.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            OppoRewardVideoUtil.sendLossNotification(slotId, tempCache.get(0), ContextUtil.splashAdBackupCache.get(slotId).get(i),1);
                        }else if ("pdd".equals(ContextUtil.splashAdBackupCache.get(slotId).get(i).getAdInfo().getSource())) {
                            PddRewardVideoBridge.sendLossNotification(slotId, tempCache.get(0), ContextUtil.splashAdBackupCache.get(slotId).get(i),1);
                        }
                    }
                }
                BLogger.d("UAD_BIDDING_LOG", "getThridBiddingSplashAd 开屏最高cpm:" + tempCache.get(0).getAdInfo().getCpm() + " Source:" + tempCache.get(0).getAdInfo().getSource());
                if (ContextUtil.splashAdBackupCache.containsKey(slotId)) {
                    ContextUtil.splashAdBackupCache.get(slotId).clear();
                }
                if ("1".equals(tempCache.get(0).getAdInfo().getWfSwitch())) {
                    if ((ContextUtil.splashAdCache.containsKey(slotId) && ContextUtil.splashAdCache.get(slotId) != null && ContextUtil.splashAdCache.get(slotId).size() > 0)) {
                        ContextUtil.splashAdCache.get(slotId).remove(0);
                    }
                }
                return tempCache.get(0);
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_LOG", "getThridBiddingSplashAd error:" + e.getMessage());
        }
        return tempCache.size() > 0&&!isCloseSplash ? tempCache.get(0) : null;
    }
}
