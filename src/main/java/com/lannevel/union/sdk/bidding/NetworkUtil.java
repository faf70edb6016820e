/*
 * Static helpers that prune the ad caches held as static maps on WaterfallAdManager, keyed by slot
 * id. One helper wipes every reward and full-screen cache at once and then calls the ADX manager
 * and the event reporter. The others remove a single entry after an ad is used, or filter a list
 * down to entries that carry the current AdCacheUtils.markFlag and still report valid. The reward
 * helpers choose their path from the ad's info under the ADX manager's union id: an ecpmOriginal
 * of "2" routes to removeUnmarkedBiddingAds, and any other value drops index 0 of a list in
 * rewardVideoAdCache or highestRewardVideoAdCache. No state lives here, and each method catches
 * its own exceptions, so no Exception reaches the caller.
 */
package com.lannevel.union.sdk.bidding;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;

public class NetworkUtil {

   /**
    * Empties the six reward and full-screen caches, including the bidding and high-price ones,
    * then passes null to the ADX manager's uploadConfig and reports the black Wi-Fi list. An
    * exception is dropped silently, so a failure in one step skips every step after it.
    */
   public static void removeAllCacheAd(){
       try {
           Log.d("WifiReceiver","removeAllCacheAd");

           WaterfallAdManager.rewardVideoAdCache.clear();
           WaterfallAdManager.biddingRewardVideoAdCache.clear();
           WaterfallAdManager.highestRewardVideoAdCache.clear();

           WaterfallAdManager.fullScreenVideoAdCache.clear();
           WaterfallAdManager.biddingFullScreenVideoAdCache.clear();
           WaterfallAdManager.highFullScreenVideoAdCache.clear();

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
            // Ads whose info for the current union id has ecpmOriginal "2" take the third-party
            // bidding path. The loop only logs, and the null check in its condition ends it at
            // once when the slot has no bidding list.
            if("2".equals(unionRewardVideoAd.getAdInfo(tag).getEcpmOriginal())){
                for (int i = 0; WaterfallAdManager.biddingRewardVideoAdCache.get(slotId) != null && i < WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).size(); i++) {
                    BLogger.e("UAD_LOG",slotId + "->第三方bidding列表的 unitId=" + WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(i).getId() + " cacheTime="+WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(i).getCacheTime());
                }
                removeUnmarkedBiddingAds(slotId);

            }else if(WaterfallAdManager.highestRewardVideoAdCache.containsKey(biddingSlotId)&&WaterfallAdManager.highestRewardVideoAdCache.get(biddingSlotId).size()>0){

                //remove最高价的第一个缓存的。
                for (int i = 0; i < WaterfallAdManager.highestRewardVideoAdCache.get(biddingSlotId).size(); i++) {
                    BLogger.e("UAD_LOG","高价列表排序后列表的 unitId=" + WaterfallAdManager.highestRewardVideoAdCache.get(biddingSlotId).get(i).getId() + " cacheTime="+WaterfallAdManager.highestRewardVideoAdCache.get(biddingSlotId).get(i).getCacheTime());
                }
                // Drops the head of the high-price list for biddingSlotId, not for slotId. The
                // containsKey and size checks above keep remove(0) from throwing.
                WaterfallAdManager.highestRewardVideoAdCache.get(biddingSlotId).remove(0);
            }
        }catch (Exception e){
            BLogger.e("UAD_LOG","removeFirstCachedRewardAd Exception:"+e.getMessage());
        }

    }

    /**
     * 移除第一个缓存的竞价激励视频广告，第三方bidding时删除没有标记的广告
     * @param slotId
     */
    public static void removeFirstBiddingCachedAd(UnionRewardVideoAd unionRewardVideoAd,long slotId){
        try{
            String tag = AdTool.getAdTool().getAdxManager().getAdUnionId();
            // Same "2" test and bidding cleanup as removeFirstCachedRewardAd; the slotId argument
            // is used only on this path.
            if("2".equals(unionRewardVideoAd.getAdInfo(tag).getEcpmOriginal())){
                for (int i = 0; WaterfallAdManager.biddingRewardVideoAdCache.get(slotId) != null && i < WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).size(); i++) {
                    BLogger.e("UAD_LOG",slotId + "->第三方bidding列表的 unitId=" + WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(i).getId() + " cacheTime="+WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(i).getCacheTime());
                }
                removeUnmarkedBiddingAds(slotId);

            }else {
                //remove竞价列表的第一个缓存的。
                long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();

                // This branch reads the bidding slot id from the ADX manager and has no
                // containsKey guard, so a missing or empty list makes size() or remove(0) throw,
                // and the catch below logs that.
                for (int i = 0; i < WaterfallAdManager.rewardVideoAdCache.get(biddingSlotId).size(); i++) {
                    BLogger.e("UAD_LOG","竞价列表排序后列表的 unitId=" + WaterfallAdManager.rewardVideoAdCache.get(biddingSlotId).get(i).getId() + " cacheTime="+WaterfallAdManager.rewardVideoAdCache.get(biddingSlotId).get(i).getCacheTime());
                }
                WaterfallAdManager.rewardVideoAdCache.get(biddingSlotId).remove(0);
            }
        }catch (Exception e){
            BLogger.e("UAD_LOG","removeFirstBiddingCachedAd Exception:"+e.getMessage());
        }
    }
    /**
     * 移除第一个缓存的普通激励视频广告
     */
    public static void removeFirstRewardAd(UnionRewardVideoAd unionRewardVideoAd,long slotId){
        try{
            String unionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            // The bidding path matches the other reward helpers; on the other path slotId serves
            // only for logging.
            if ("2".equals(unionRewardVideoAd.getAdInfo(unionId).getEcpmOriginal())) {

                for (int i = 0; WaterfallAdManager.biddingRewardVideoAdCache.get(slotId) != null && i < WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).size(); i++) {
                    BLogger.e("UAD_LOG",slotId + "->第三方bidding列表的 unitId=" + WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(i).getId() + " cacheTime="+WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(i).getCacheTime());
                }

                removeUnmarkedBiddingAds(slotId);
            } else {

                // Logging only: prints the waterfall list for slotId and then, if it is present
                // and non-empty, the bidding list, before anything is removed.
                for (int i = 0; WaterfallAdManager.rewardVideoAdCache.get(slotId) != null && i < WaterfallAdManager.rewardVideoAdCache.get(slotId).size(); i++) {
                    BLogger.e("UAD_LOG",slotId + "->瀑布流列表的 unitId=" + WaterfallAdManager.rewardVideoAdCache.get(slotId).get(i).getId() + " cacheTime="+WaterfallAdManager.rewardVideoAdCache.get(slotId).get(i).getCacheTime());
                }

                long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();

                if(WaterfallAdManager.rewardVideoAdCache.containsKey(biddingSlotId)&&WaterfallAdManager.rewardVideoAdCache.get(biddingSlotId).size()>0){
                    for (int i = 0; i < WaterfallAdManager.rewardVideoAdCache.get(biddingSlotId).size(); i++) {
                        BLogger.e("UAD_LOG","竞价列表排序后列表的 unitId=" + WaterfallAdManager.rewardVideoAdCache.get(biddingSlotId).get(i).getId() + " cacheTime="+WaterfallAdManager.rewardVideoAdCache.get(biddingSlotId).get(i).getCacheTime());
                    }
                }
                // The entry removed comes from the list keyed by the ad's own slot id from its
                // info, which can differ from the slotId argument. For example, an ad whose info
                // reports slot 7 trims the list for 7 even when the method is called with slotId
                // 5.
                WaterfallAdManager.rewardVideoAdCache.get(unionRewardVideoAd.getAdInfo(unionId).getSlotId()).remove(0);
            }
        }catch (Exception e){
            BLogger.e("UAD_LOG","removeFirstRewardAd Exception:"+e.getMessage());
        }
    }

    /**
     * 第三方bidding请求，删除没有标记的广告位
     * @param slotId
     */
    public static void removeUnmarkedBiddingAds(long slotId) {
        try {
            String unionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            // Filtering runs only when a non-null, non-empty bidding list exists for slotId.
            if (WaterfallAdManager.biddingRewardVideoAdCache.containsKey(slotId)&&(WaterfallAdManager.biddingRewardVideoAdCache.get(slotId))!=null&&WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).size()>0) {
                BLogger.d("UAD_BIDDING_CACHE_LOG","启动bidding请求,cacheBiddingVideoAd.size="+WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).size()+"删掉没有标记的bidding广告位");
                // Walks from the end, so remove(i) shifts only entries already visited. For
                // example, with [A kept, B with another flag, C invalid], i=2 drops C, i=1 drops B
                // and i=0 keeps A, leaving size 1.
                for (int i = WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).size() - 1; i >= 0; i--) {
                    // An entry survives only if its flag equals AdCacheUtils.markFlag and
                    // isValid() returns true; failing either test removes it.
                    if(AdCacheUtils.markFlag!=WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(i).getAdInfo(unionId).getFlag()||!WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(i).isValid()){
                        BLogger.d("UAD_BIDDING_CACHE_LOG","比价结束，清除bidding缓存:cpm="+WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(i).getAdInfo(unionId).getCpm()+" unitId="+WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(i).getAdInfo(unionId).getUnitId());
                        WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).remove(i);
                    }else{
                        BLogger.d("UAD_BIDDING_CACHE_LOG","保留bidding缓存:cpm="+WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(i).getAdInfo(unionId).getCpm()+" unitId="+WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).get(i).getAdInfo(unionId).getUnitId());
                    }
                }
                BLogger.d("UAD_BIDDING_CACHE_LOG","删掉没有标记的bidding广告位后,cacheBiddingVideoAd.size="+WaterfallAdManager.biddingRewardVideoAdCache.get(slotId).size());
            }
            // The sdkAdCache list for slotId is emptied whenever its key exists, even when the
            // bidding list was absent or empty.
            if (WaterfallAdManager.sdkAdCache.containsKey(slotId)) {
                WaterfallAdManager.sdkAdCache.get(slotId).clear();
            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG","removeNCacheBiddingRewardAd Exception:"+e.getMessage());
        }
    }

    /**
     * 移除第一个缓存的全屏视频广告
     */
    public static void removeFirstFullScreenAd(UnionFullScreenVideoAd unionFullScreenVideoAd,long slotId){
        // This try block only logs. Keeping it separate means a failure while logging, such as no
        // list under slotId, does not stop the removal below.
        try{
            for (int i = 0; i < WaterfallAdManager.fullScreenVideoAdCache.get(slotId).size(); i++) {
                BLogger.e("UAD_LOG",slotId + "->瀑布流列表的 cpm=" + WaterfallAdManager.fullScreenVideoAdCache.get(slotId).get(i).getAdInfo().getCpm());
            }
            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            if(WaterfallAdManager.fullScreenVideoAdCache.containsKey(biddingSlotId)&&WaterfallAdManager.fullScreenVideoAdCache.get(biddingSlotId).size()>0){
                for (int i = 0; i < WaterfallAdManager.fullScreenVideoAdCache.get(biddingSlotId).size(); i++) {
                    BLogger.e("UAD_LOG","竞价列表排序后列表的 cpm=" + WaterfallAdManager.fullScreenVideoAdCache.get(biddingSlotId).get(i).getAdInfo().getCpm() + " cacheTime="+WaterfallAdManager.fullScreenVideoAdCache.get(biddingSlotId).get(i).getCacheTime());
                }
            }
        }catch (Exception e){

        }

        try{
            // Removes the head of the list keyed by the ad's own slot id from getAdInfo(), which
            // here takes no union id. A missing or empty list is ignored without a log.
            WaterfallAdManager.fullScreenVideoAdCache.get(unionFullScreenVideoAd.getAdInfo().getSlotId()).remove(0);
        }catch (Exception e){

        }
    }

    /**
     * 定时器删除bidding缓存
     */
    public static void removeInvalidNewBiddingAds(long slotId) {
        try {
            String unionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            // Same backward mark-and-validity filter as removeUnmarkedBiddingAds, applied to
            // highRewardVideoAdCache. It logs only the sizes before and after, and it leaves
            // sdkAdCache untouched.
            if (WaterfallAdManager.highRewardVideoAdCache.containsKey(slotId)&&(WaterfallAdManager.highRewardVideoAdCache.get(slotId))!=null&&WaterfallAdManager.highRewardVideoAdCache.get(slotId).size()>0) {
                BLogger.d("UAD_BIDDING_CACHE_LOG","启动bidding定时请求,cacheBiddingVideoAdNew.size="+WaterfallAdManager.highRewardVideoAdCache.get(slotId).size()+"删掉没有标记的bidding广告位");
                for (int i = WaterfallAdManager.highRewardVideoAdCache.get(slotId).size() - 1; i >= 0; i--) {
                    if(AdCacheUtils.markFlag!=WaterfallAdManager.highRewardVideoAdCache.get(slotId).get(i).getAdInfo(unionId).getFlag()||!WaterfallAdManager.highRewardVideoAdCache.get(slotId).get(i).isValid()){
                        WaterfallAdManager.highRewardVideoAdCache.get(slotId).remove(i);
                    }
                }
                BLogger.d("UAD_BIDDING_CACHE_LOG","启动bidding定时请求,cacheBiddingVideoAdNew.size="+WaterfallAdManager.highRewardVideoAdCache.get(slotId).size());

            }
        } catch (Exception e) {
            BLogger.e("UAD_BIDDING_CACHE_LOG","removeCacheNewBiddingRewardAd Exception:"+e.getMessage());
        }
    }
}
