package com.lannevel.union.sdk.bidding;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;

public class NetworkUtil {

   public static void removeAllCacheAd(){
       try {
           Log.d("WifiReceiver","removeAllCacheAd");

           ContextUtil.rewardVideoAdCache.clear();
           ContextUtil.biddingRewardVideoAdCache.clear();
           ContextUtil.highestRewardVideoAdCache.clear();

           ContextUtil.fullScreenVideoAdCache.clear();
           ContextUtil.biddingFullScreenVideoAdCache.clear();
           ContextUtil.highFullScreenVideoAdCache.clear();

           AdTool.getAdTool().getAdxManager().uploadConfig(null);

           AdEventReporter.reportBlackWifiList();
       } catch (Exception e) {

       }
   }

    /**
     * 移除第一个缓存的激励视频广告，biddingType为"2"时清理第三方bidding缓存，否则移除高价列表的第一个缓存
     */
    public static void removeFirstCachedRewardAd(UnionRewardVideoAd unionRewardVideoAd,long slotId,long biddingSlotId){
        try{
            String tag = AdTool.getAdTool().getAdxManager().getAdUnionId();
            if("2".equals(unionRewardVideoAd.getAdInfo(tag).getBiddingType())){
                for (int i = 0; i < ContextUtil.biddingRewardVideoAdCache.get(slotId).size(); i++) {
                    BLogger.e("UAD_LOG",slotId + "->第三方bidding列表的 unitId=" + ContextUtil.biddingRewardVideoAdCache.get(slotId).get(i).getId() + " cacheTime="+ContextUtil.biddingRewardVideoAdCache.get(slotId).get(i).getCacheTime());
                }
                removeUnmarkedBiddingAds(slotId);

            }else if(ContextUtil.highestRewardVideoAdCache.containsKey(biddingSlotId)&&ContextUtil.highestRewardVideoAdCache.get(biddingSlotId).size()>0){

                //remove最高价的第一个缓存的。
                for (int i = 0; i < ContextUtil.highestRewardVideoAdCache.get(biddingSlotId).size(); i++) {
                    BLogger.e("UAD_LOG","高价列表排序后列表的 unitId=" + ContextUtil.highestRewardVideoAdCache.get(biddingSlotId).get(i).getId() + " cacheTime="+ContextUtil.highestRewardVideoAdCache.get(biddingSlotId).get(i).getCacheTime());
                }
                ContextUtil.highestRewardVideoAdCache.get(biddingSlotId).remove(0);
            }
        }catch (Exception e){

        }

    }

    /**
     * 移除第一个缓存的竞价激励视频广告，第三方bidding时删除没有标记的广告
     * @param slotId
     */
    public static void removeFirstBiddingCachedAd(UnionRewardVideoAd unionRewardVideoAd,long slotId){
        try{
            String tag = AdTool.getAdTool().getAdxManager().getAdUnionId();
            if("2".equals(unionRewardVideoAd.getAdInfo(tag).getBiddingType())){
                for (int i = 0; i < ContextUtil.biddingRewardVideoAdCache.get(slotId).size(); i++) {
                    BLogger.e("UAD_LOG",slotId + "->第三方bidding列表的 unitId=" + ContextUtil.biddingRewardVideoAdCache.get(slotId).get(i).getId() + " cacheTime="+ContextUtil.biddingRewardVideoAdCache.get(slotId).get(i).getCacheTime());
                }
                removeUnmarkedBiddingAds(slotId);

            }else {
                //remove竞价列表的第一个缓存的。
                long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();

                for (int i = 0; i < ContextUtil.rewardVideoAdCache.get(biddingSlotId).size(); i++) {
                    BLogger.e("UAD_LOG","竞价列表排序后列表的 unitId=" + ContextUtil.rewardVideoAdCache.get(biddingSlotId).get(i).getId() + " cacheTime="+ContextUtil.rewardVideoAdCache.get(biddingSlotId).get(i).getCacheTime());
                }
                ContextUtil.rewardVideoAdCache.get(biddingSlotId).remove(0);
            }
        }catch (Exception e){

        }
    }
    /**
     * 移除第一个缓存的普通激励视频广告
     */
    public static void removeFirstRewardAd(UnionRewardVideoAd unionRewardVideoAd,long slotId){
        try{
            String unionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            if ("2".equals(unionRewardVideoAd.getAdInfo(unionId).getBiddingType())) {

                for (int i = 0; i < ContextUtil.biddingRewardVideoAdCache.get(slotId).size(); i++) {
                    BLogger.e("UAD_LOG",slotId + "->第三方bidding列表的 unitId=" + ContextUtil.biddingRewardVideoAdCache.get(slotId).get(i).getId() + " cacheTime="+ContextUtil.biddingRewardVideoAdCache.get(slotId).get(i).getCacheTime());
                }

                removeUnmarkedBiddingAds(slotId);
            } else {

                for (int i = 0; i < ContextUtil.rewardVideoAdCache.get(slotId).size(); i++) {
                    BLogger.e("UAD_LOG",slotId + "->瀑布流列表的 unitId=" + ContextUtil.rewardVideoAdCache.get(slotId).get(i).getId() + " cacheTime="+ContextUtil.rewardVideoAdCache.get(slotId).get(i).getCacheTime());
                }

                long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();

                if(ContextUtil.rewardVideoAdCache.containsKey(biddingSlotId)&&ContextUtil.rewardVideoAdCache.get(biddingSlotId).size()>0){
                    for (int i = 0; i < ContextUtil.rewardVideoAdCache.get(biddingSlotId).size(); i++) {
                        BLogger.e("UAD_LOG","竞价列表排序后列表的 unitId=" + ContextUtil.rewardVideoAdCache.get(biddingSlotId).get(i).getId() + " cacheTime="+ContextUtil.rewardVideoAdCache.get(biddingSlotId).get(i).getCacheTime());
                    }
                }
                ContextUtil.rewardVideoAdCache.get(unionRewardVideoAd.getAdInfo(unionId).getSlotId()).remove(0);
            }
        }catch (Exception e){

        }
    }

    /**
     * 第三方bidding请求，删除没有标记的广告位
     * @param slotId
     */
    public static void removeUnmarkedBiddingAds(long slotId) {
        try {
            String unionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            if (ContextUtil.biddingRewardVideoAdCache.containsKey(slotId)&&(ContextUtil.biddingRewardVideoAdCache.get(slotId))!=null&&ContextUtil.biddingRewardVideoAdCache.get(slotId).size()>0) {
                BLogger.d("UAD_BIDDING_CACHE_LOG","启动bidding请求,cacheBiddingVideoAd.size="+ContextUtil.biddingRewardVideoAdCache.get(slotId).size()+"删掉没有标记的bidding广告位");
                for (int i = ContextUtil.biddingRewardVideoAdCache.get(slotId).size() - 1; i >= 0; i--) {
                    if(AdCacheUtils.markFlag!=ContextUtil.biddingRewardVideoAdCache.get(slotId).get(i).getAdInfo(unionId).getMarkFlag()||!ContextUtil.biddingRewardVideoAdCache.get(slotId).get(i).isValid()){
                        BLogger.d("UAD_BIDDING_CACHE_LOG","比价结束，清除bidding缓存:cpm="+ContextUtil.biddingRewardVideoAdCache.get(slotId).get(i).getAdInfo(unionId).getCpm()+" unitId="+ContextUtil.biddingRewardVideoAdCache.get(slotId).get(i).getAdInfo(unionId).getUnitId());
                        ContextUtil.biddingRewardVideoAdCache.get(slotId).remove(i);
                    }else{
                        BLogger.d("UAD_BIDDING_CACHE_LOG","保留bidding缓存:cpm="+ContextUtil.biddingRewardVideoAdCache.get(slotId).get(i).getAdInfo(unionId).getCpm()+" unitId="+ContextUtil.biddingRewardVideoAdCache.get(slotId).get(i).getAdInfo(unionId).getUnitId());
                    }
                }
                BLogger.d("UAD_BIDDING_CACHE_LOG","删掉没有标记的bidding广告位后,cacheBiddingVideoAd.size="+ContextUtil.biddingRewardVideoAdCache.get(slotId).size());
            }
            if (ContextUtil.sdkAdCache.containsKey(slotId)) {
                ContextUtil.sdkAdCache.get(slotId).clear();
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG","removeNCacheBiddingRewardAd Exception:"+e.getMessage());
        }
    }

    /**
     * 移除第一个缓存的全屏视频广告
     */
    public static void removeFirstFullScreenAd(UnionFullScreenVideoAd unionFullScreenVideoAd,long slotId){
        try{
            for (int i = 0; i < ContextUtil.fullScreenVideoAdCache.get(slotId).size(); i++) {
                BLogger.e("UAD_LOG",slotId + "->瀑布流列表的 cpm=" + ContextUtil.fullScreenVideoAdCache.get(slotId).get(i).getAdInfo().getCpm());
            }
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            if(ContextUtil.fullScreenVideoAdCache.containsKey(biddingSlotId)&&ContextUtil.fullScreenVideoAdCache.get(biddingSlotId).size()>0){
                for (int i = 0; i < ContextUtil.fullScreenVideoAdCache.get(biddingSlotId).size(); i++) {
                    BLogger.e("UAD_LOG","竞价列表排序后列表的 cpm=" + ContextUtil.fullScreenVideoAdCache.get(biddingSlotId).get(i).getAdInfo().getCpm() + " cacheTime="+ContextUtil.fullScreenVideoAdCache.get(biddingSlotId).get(i).getCacheTime());
                }
            }
        }catch (Exception e){

        }

        try{
            ContextUtil.fullScreenVideoAdCache.get(unionFullScreenVideoAd.getAdInfo().getSlotId()).remove(0);
        }catch (Exception e){

        }
    }

    /**
     * 定时器删除bidding缓存
     */
    public static void removeInvalidNewBiddingAds(long slotId) {
        try {
            String unionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            if (ContextUtil.highRewardVideoAdCache.containsKey(slotId)&&(ContextUtil.highRewardVideoAdCache.get(slotId))!=null&&ContextUtil.highRewardVideoAdCache.get(slotId).size()>0) {
                BLogger.d("UAD_BIDDING_CACHE_LOG","启动bidding定时请求,cacheBiddingVideoAdNew.size="+ContextUtil.highRewardVideoAdCache.get(slotId).size()+"删掉没有标记的bidding广告位");
                for (int i = ContextUtil.highRewardVideoAdCache.get(slotId).size() - 1; i >= 0; i--) {
                    if(AdCacheUtils.markFlag!=ContextUtil.highRewardVideoAdCache.get(slotId).get(i).getAdInfo(unionId).getMarkFlag()||!ContextUtil.highRewardVideoAdCache.get(slotId).get(i).isValid()){
                        ContextUtil.highRewardVideoAdCache.get(slotId).remove(i);
                    }
                }
                BLogger.d("UAD_BIDDING_CACHE_LOG","启动bidding定时请求,cacheBiddingVideoAdNew.size="+ContextUtil.highRewardVideoAdCache.get(slotId).size());

            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG","removeCacheNewBiddingRewardAd Exception:"+e.getMessage());
        }
    }
}
