package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.Collections;

public class AdCacheLoader {

    private static UnionRewardVideoAd selectBestRewardAd(long slotId) {
        String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
        UnionRewardVideoAd ad = null;
        try {
            //将当前的slotId缓存加入排序列表
            if (ContextUtil.rewardVideoAdCache.get(slotId).size() > 0) {
                ad = ContextUtil.rewardVideoAdCache.get(slotId).get(0);
                ContextUtil.rewardVideoAdList.add(ad);
            }
            //将bidding缓存加入排序列表
            if (UserInfo2.hasBiddingRewardVideoCache()) {
                UnionRewardVideoAd biddingAd = ContextUtil.rewardVideoAdCache.get(AdTool.getAdTool().getAdxManager().getBiddingSlotId()).get(0);
                ContextUtil.rewardVideoAdList.add(biddingAd);
            }
            //将otherAdSlotId的缓存加入排序列表
            if (UserInfo2.hasOtherSlotRewardCache()) {
                long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                UnionRewardVideoAd otherAdSlotAd = ContextUtil.rewardVideoAdCache.get(otherAdSlotId).get(0);
                ContextUtil.rewardVideoAdList.add(otherAdSlotAd);
            }

            //将缓存的广告排序，取cpm较高的
            Collections.sort(ContextUtil.rewardVideoAdList, new ComparatorSort());
            for (int i = 0; i < ContextUtil.rewardVideoAdList.size(); i++) {
                BLogger.d("UAD_LOG", ContextUtil.rewardVideoAdList.get(i).getAdInfo(adUnionId).getSlotId() + " 场景cpm最高缓存信息 source=" + ContextUtil.rewardVideoAdList.get(i).getAdInfo(adUnionId).getSource() + " cpm=" + ContextUtil.rewardVideoAdList.get(i).getAdInfo(adUnionId).getCpm() +
                        " unitId=" + ContextUtil.rewardVideoAdList.get(i).getAdInfo(adUnionId).getUnitId());
            }

            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            long otherAdSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
            if (ContextUtil.rewardVideoAdList.get(0).getAdInfo(adUnionId).getSlotId() == biddingSlotId) {
                ContextUtil.rewardVideoAdList.get(0).getAdInfo(adUnionId).setWinBidding(true);
                ContextUtil.rewardVideoAdList.get(0).getAdInfo(adUnionId).setRealSlotId(slotId);
                BLogger.e("UAD_LOG", biddingSlotId + " 场景自有竞价成功，继续和bidding比价");
            } else if (ContextUtil.rewardVideoAdList.get(0).getAdInfo(adUnionId).getSlotId() == otherAdSlotId) {
                ContextUtil.rewardVideoAdList.get(0).getAdInfo(adUnionId).setOtherBidWin(true);
                ContextUtil.rewardVideoAdList.get(0).getAdInfo(adUnionId).setRealSlotId(slotId);
                BLogger.e("UAD_LOG", otherAdSlotId + " 场景自有竞价成功，继续和bidding比价");
            } else {
                BLogger.d("UAD_LOG",  slotId + " 场景自有竞价成功，继续和bidding比价");
            }


            return ContextUtil.rewardVideoAdList.get(0);
        } catch (Exception ex) {

        }

        return ad;
    }

    /**
     * load cached full-screen ad when a bidding cache exists and the slot has no cache of its own
     */
    public static boolean loadFullScreenFromBidding(UnionAdSlot slot, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener adListener, boolean sdkInit) {
        if (UserInfo2.hasBiddingFullScreenCache() && adListener != null && !sdkInit) {
            if (!UserInfo2.hasFullScreenSlotCache(slot)) {
                UnionFullScreenVideoAd ad = selectFullScreenAd(slot.getSlotId());
                if (ad == null) {
                    return false;
                }
                slot.setCache_time(ad.getCacheTime());
                slot.setWf_switch("1");
                slot.setWf_sort(ad.getWfSort());
                slot.setCpm(ad.getAdInfo().getCpm());
                slot.setAdCount(1);
                BLogger.d("UAD_LOG", "ad_show_source=" + ad.source());
                if (ad.getAdInfo() != null) {
                    ad.getAdInfo().setForce(slot.isIs_force());
                    if (ContextUtil.fullScreenVideoAdCache.containsKey(slot.getSlotId()) && ContextUtil.fullScreenVideoAdCache.get(slot.getSlotId()) != null && ContextUtil.fullScreenVideoAdCache.get(slot.getSlotId()).size() > 0) {
                        ad.getAdInfo().setBidCount(ContextUtil.fullScreenVideoAdCache.get(slot.getSlotId()).size());
                    }
                }
                AdEventReporter.reportShow(ad.getAdInfo());

                adListener.onLoad(ad);

                long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                for (int i = 0; i < ContextUtil.fullScreenVideoAdCache.get(biddingSlotId).size(); i++) {
                    BLogger.e("UAD_LOG", "竞价列表排序后列表的 cpm=" + ContextUtil.fullScreenVideoAdCache.get(biddingSlotId).get(i).getAdInfo().getCpm()
                            + " cacheTime=" + ContextUtil.fullScreenVideoAdCache.get(biddingSlotId).get(i).getCacheTime());
                }
                ContextUtil.fullScreenVideoAdCache.get(biddingSlotId).remove(0);
                return true;
            }
        }

        return false;
    }

    private static UnionFullScreenVideoAd selectFullScreenAd(long slotId) {
        UnionFullScreenVideoAd ad = null;
        try {

            ad = ContextUtil.fullScreenVideoAdCache.get(slotId).get(0);
            boolean needBid_wf = AdTool.getAdTool().getAdxManager().wfIsBd(slotId);
            if (!UserInfo2.hasBiddingFullScreenCache() || !needBid_wf) {
                return ad;
            }


            long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
            UnionFullScreenVideoAd thirdAd = ContextUtil.fullScreenVideoAdCache.get(biddingSlotId).get(0);
            if (ad == null && thirdAd != null) {
                if (thirdAd.getAdInfo() != null) {
                    thirdAd.getAdInfo().setWinBidding(true);
                    thirdAd.getAdInfo().setRealSlotId(slotId);
                }
                return thirdAd;
            }
            if (thirdAd != null && Double.parseDouble(thirdAd.getAdInfo().getCpm()) > Double.parseDouble(ad.getAdInfo().getCpm())) {
                BLogger.d("UAD_LOG", "全屏视频竞价成功，展示竞价广告");
                if (thirdAd.getAdInfo() != null) {
                    thirdAd.getAdInfo().setWinBidding(true);
                    thirdAd.getAdInfo().setRealSlotId(slotId);
                }
                return thirdAd;
            }

            BLogger.d("UAD_LOG", "全屏视频竞价失败，展示非竞价广告");
            if (thirdAd != null) {
                BLogger.d("UAD_LOG", "竞价CPM=" + thirdAd.getAdInfo().getCpm()
                        + " 非竞价CPM=" + ad.getAdInfo().getCpm());
            }
        } catch (Exception ex) {

        }

        return ad;
    }

    /**
     * load cached reward video ad when a bidding cache exists and the slot has no valid cache of its own
     */
    public static boolean loadRewardVideoFromBidding(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener adListener, boolean sdkInit) {
        String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();


        if (!UserInfo2.hasValidSlotRewardCache(slot)
                && UserInfo2.hasBiddingRewardVideoCache()
                && adListener != null
                && !sdkInit) {

            UnionRewardVideoAd ad = ThirdPartyBiddingAdSelector.getThirdBiddingRewardAd(slot.getSlotId(), selectBestRewardAd(slot.getSlotId()));
            if (ad == null) {
                return false;
            }
            slot.setCache_time(ad.getCacheTime());
            slot.setWf_switch(ad.getAdInfo(adUnionId).getWfSwitch());
            slot.setWf_sort(ad.getWfSort());
            slot.setCpm(ad.getAdInfo(adUnionId).getCpm());
            slot.setAdCount(1);
            BLogger.d("UAD_LOG", "ad_show_source=" + ad.source());
            if (ad.getAdInfo(adUnionId) != null) {
                ad.getAdInfo(adUnionId).setForce(slot.isIs_force());
                if (ContextUtil.biddingRewardVideoAdCache.containsKey(slot.getSlotId()) && ContextUtil.biddingRewardVideoAdCache.get(slot.getSlotId()) != null && ContextUtil.biddingRewardVideoAdCache.get(slot.getSlotId()).size() > 0 && "2".equals(ad.getAdInfo(adUnionId).getWfSwitch())) {
                    ad.getAdInfo(adUnionId).setBidCount(ContextUtil.biddingRewardVideoAdCache.get(slot.getSlotId()).size());
                }
            }
            AdEventReporter.reportShow(ad.getAdInfo(adUnionId));

            adListener.onLoad(ad);

            NetworkUtil.removeFirstBiddingCachedAd(ad, slot.getSlotId());


            return true;
        }

        return false;
    }

    /**
     * load cached reward video ad from the third-party bidding cache
     * when neither the slot cache nor the bidding cache is available
     */
    public static boolean loadRewardVideoFromThirdParty(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener adListener, boolean sdkInit) {
        String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();

        if (!UserInfo2.hasValidSlotRewardCache(slot)
                && !UserInfo2.hasBiddingRewardVideoCache()
                && UserInfo2.hasValidBiddingCache(slot.getSlotId())
                && adListener != null
                && !sdkInit) {

            UnionRewardVideoAd ad = ThirdPartyBiddingAdSelector.getThirdBiddingRewardAd(slot.getSlotId(), selectBestRewardAd(slot.getSlotId()));
            if (ad == null) {
                return false;
            }
            slot.setCache_time(ad.getCacheTime());
            slot.setWf_switch("2");
            slot.setWf_sort(ad.getWfSort());
            slot.setCpm(ad.getAdInfo(adUnionId).getCpm());
            slot.setAdCount(1);
            BLogger.d("UAD_LOG", "ad_show_source=" + ad.source());
            if (ad.getAdInfo(adUnionId) != null) {
                ad.getAdInfo(adUnionId).setForce(slot.isIs_force());
                if (ContextUtil.biddingRewardVideoAdCache.containsKey(slot.getSlotId()) && ContextUtil.biddingRewardVideoAdCache.get(slot.getSlotId()) != null && ContextUtil.biddingRewardVideoAdCache.get(slot.getSlotId()).size() > 0) {
                    ad.getAdInfo(adUnionId).setBidCount(ContextUtil.biddingRewardVideoAdCache.get(slot.getSlotId()).size());
                }
            }
            AdEventReporter.reportShow(ad.getAdInfo(adUnionId));

            adListener.onLoad(ad);

            try {
                for (int i = 0; i < ContextUtil.biddingRewardVideoAdCache.get(slot.getSlotId()).size(); i++) {
                    BLogger.e("UAD_LOG", "第三方bidding列表排序后列表的 unitId=" + ContextUtil.biddingRewardVideoAdCache.get(slot.getSlotId()).get(i).getId()
                            + " cacheTime=" + ContextUtil.biddingRewardVideoAdCache.get(slot.getSlotId()).get(i).getCacheTime());
                }

                ContextUtil.biddingRewardVideoAdCache.get(slot.getSlotId()).clear();
            } catch (Exception ex) {
            }

            return true;
        }

        return false;
    }

    /**
     * load cached full-screen ad from the slot's own cache
     */
    public static boolean loadFullScreenFromCache(UnionAdSlot slot, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener adListener, boolean sdkInit) {
        if (UserInfo2.hasFullScreenSlotCache(slot) && adListener != null && !sdkInit) {
            BLogger.e("UAD_LOG", "读取瀑布流缓存全屏视频内容 unitId= " + ContextUtil.fullScreenVideoAdCache.get(slot.getSlotId()).get(0).getId() +
                    "cacheTime=" + ContextUtil.fullScreenVideoAdCache.get(slot.getSlotId()).get(0).getCacheTime() +
                    "wfSort=" + ContextUtil.fullScreenVideoAdCache.get(slot.getSlotId()).get(0).getWfSort());

            UnionFullScreenVideoAd ad = selectFullScreenAd(slot.getSlotId());
            if (ad == null) {
                return false;
            }

            slot.setCache_time(ad.getCacheTime());
            slot.setWf_switch("1");
            slot.setWf_sort(ad.getWfSort());
            slot.setCpm(ad.getAdInfo().getCpm());
            slot.setAdCount(1);
            if (ad.getAdInfo() != null) {
                ad.getAdInfo().setForce(slot.isIs_force());
                if (ContextUtil.fullScreenVideoAdCache.containsKey(slot.getSlotId()) && ContextUtil.fullScreenVideoAdCache.get(slot.getSlotId()) != null && ContextUtil.fullScreenVideoAdCache.get(slot.getSlotId()).size() > 0) {
                    ad.getAdInfo().setBidCount(ContextUtil.fullScreenVideoAdCache.get(slot.getSlotId()).size());
                }
            }
            AdEventReporter.reportShow(ad.getAdInfo());

            adListener.onLoad(ad);

            NetworkUtil.removeFirstFullScreenAd(ad, slot.getSlotId());
            return true;
        }

        return false;
    }

    /**
     * load cached reward video ad from the highest-price cache
     */
    public static boolean loadHighestRewardVideo(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener adListener, boolean sdkInit) {
        String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();

        if (UserInfo2.hasHighestRewardVideoCache() && adListener != null && !sdkInit) {
            long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
            BLogger.e("UAD_LOG", "读取高价瀑布流缓存激励视频内容 unitId= " + ContextUtil.highestRewardVideoAdCache.get(highestSlotId).get(0).getId() +
                    "cacheTime=" + ContextUtil.highestRewardVideoAdCache.get(highestSlotId).get(0).getCacheTime() +
                    "wfSort=" + ContextUtil.highestRewardVideoAdCache.get(highestSlotId).get(0).getWfSort());

            if (ContextUtil.highestRewardVideoAdCache.get(highestSlotId).get(0).getAdInfo(adUnionId) != null) {
                ContextUtil.highestRewardVideoAdCache.get(highestSlotId).get(0).getAdInfo(adUnionId).setHighestBid(true);
                ContextUtil.highestRewardVideoAdCache.get(highestSlotId).get(0).getAdInfo(adUnionId).setRealSlotId(slot.getSlotId());
            }

            UnionRewardVideoAd ad = ThirdPartyBiddingAdSelector.getThirdBiddingRewardAd(slot.getSlotId(), ContextUtil.highestRewardVideoAdCache.get(highestSlotId).get(0));
            if (ad == null) {
                return false;
            }

            slot.setCache_time(ad.getCacheTime());
            slot.setWf_switch(ad.getAdInfo(adUnionId).getWfSwitch());
            slot.setWf_sort(ad.getWfSort());
            slot.setCpm(ad.getAdInfo(adUnionId).getCpm());
            slot.setAdCount(1);
            BLogger.d("UAD_LOG", "ad_show_source=" + ad.source());
            ad.getAdInfo(adUnionId).setForce(slot.isIs_force());

            if (!"adx".equals(ad.source()) && !"ctest".equals(ad.source())) {
                if (ad.getAdInfo(adUnionId) != null && ContextUtil.highestRewardVideoAdCache.containsKey(slot.getSlotId()) && ContextUtil.highestRewardVideoAdCache.get(slot.getSlotId()) != null && ContextUtil.highestRewardVideoAdCache.get(slot.getSlotId()).size() > 0) {
                    ad.getAdInfo(adUnionId).setBidCount(ContextUtil.highestRewardVideoAdCache.get(slot.getSlotId()).size());
                }

                AdEventReporter.reportShow(ad.getAdInfo(adUnionId));
            }

            adListener.onLoad(ad);

            //移除缓存
            NetworkUtil.removeFirstCachedRewardAd(ad, slot.getSlotId(), highestSlotId);

            return true;
        }

        return false;
    }

    /**
     * load cached reward video ad from the slot's own cache
     */
    public static boolean loadRewardVideoFromCache(UnionAdSlot slot, UnionRewardVideoAd.UnionRewardVideoAdListener adListener, boolean sdkInit) {
        String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();

        if (UserInfo2.hasValidSlotRewardCache(slot) && adListener != null && !sdkInit) {
            BLogger.e("UAD_LOG", "读取瀑布流缓存激励视频内容 unitId= " + ContextUtil.rewardVideoAdCache.get(slot.getSlotId()).get(0).getId() +
                    "cacheTime=" + ContextUtil.rewardVideoAdCache.get(slot.getSlotId()).get(0).getCacheTime() +
                    "wfSort=" + ContextUtil.rewardVideoAdCache.get(slot.getSlotId()).get(0).getWfSort());

            UnionRewardVideoAd ad = ThirdPartyBiddingAdSelector.getThirdBiddingRewardAd(slot.getSlotId(), selectBestRewardAd(slot.getSlotId()));
            if (ad == null) {
                return false;
            }

            slot.setCache_time(ad.getCacheTime());
            slot.setWf_switch(ad.getAdInfo(adUnionId).getWfSwitch());
            slot.setWf_sort(ad.getWfSort());
            slot.setCpm(ad.getAdInfo(adUnionId).getCpm());
            slot.setAdCount(1);
            BLogger.d("UAD_LOG", "ad_show_source=" + ad.source());
            ad.getAdInfo(adUnionId).setForce(slot.isIs_force());

            if (!"adx".equals(ad.source()) && !"ctest".equals(ad.source())) {
                if (ad.getAdInfo(adUnionId) != null && ContextUtil.rewardVideoAdCache.containsKey(slot.getSlotId()) && ContextUtil.rewardVideoAdCache.get(slot.getSlotId()) != null && ContextUtil.rewardVideoAdCache.get(slot.getSlotId()).size() > 0) {
                    ad.getAdInfo(adUnionId).setBidCount(ContextUtil.rewardVideoAdCache.get(slot.getSlotId()).size());
                }

                AdEventReporter.reportShow(ad.getAdInfo(adUnionId));
            }

            adListener.onLoad(ad);

            NetworkUtil.removeFirstRewardAd(ad, slot.getSlotId());

            return true;
        }

        return false;
    }
}
