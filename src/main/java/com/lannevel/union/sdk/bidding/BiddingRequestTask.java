/*
 * Runs one round of new-bidding preloads for a list of slot ids. It starts the bidding countdown
 * and then sends one bidding request for each bso configured for each slot. Reward video results
 * go to RewardVideoCacheListener. Full-screen results go to an inline listener that stores them in
 * WaterfallAdManager.biddingFullScreenVideoAdCache, sorted with FullComparatorSort. The retry flag
 * is carried into every request and into the listeners.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.utils.FullComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class BiddingRequestTask implements Runnable {
    final WaterfallAdManager contextUtil;
    /**
     * Raw list; run casts each element to Long, so any element that is not a Long throws a
     * ClassCastException, and run does not catch it.
     */
    final List slotIds;
    /**
     * When true, each request's slot gets a retry count of 1 and a retry log line.
     * RewardVideoCacheListener reads this flag to decide whether to skip requestHighPriorityAd.
     */
    final boolean retry;

    BiddingRequestTask(WaterfallAdManager contextUtil, List slotIds, boolean retry) {
        this.contextUtil = contextUtil;
        this.slotIds = slotIds;
        this.retry = retry;
    }

    @Override
    public void run() {
        // The countdown is started once, before any request is sent, so one timer with
        // contextUtil.biddingTimeCallback covers the requests for all slots in this run.
        BiddingManager.getInstance().startCountDown(contextUtil.biddingTimeCallback);

        for (int i = 0; i < slotIds.size(); i++) {
            // The bso list is read before removeInvalidNewBiddingAds runs for the same slot id, so
            // the cleanup does not change which requests this loop sends.
            List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoListNew((Long) slotIds.get(i));
            NetworkUtil.removeInvalidNewBiddingAds((Long) slotIds.get(i));

            // A null or empty bso list means no request for that slot; the invalid ads are still
            // removed.
            if (bsoList != null && bsoList.size() > 0) {
                for (int j = 0; j < bsoList.size(); j++) {
                    //按后台配置的bso逐个发起bidding广告预加载，加载成功后加入缓存
                    UnionAdSlot adSlot = new UnionAdSlot.Builder().setSlotId((Long) slotIds.get(i)).setAdCount(1).build();
                    BLogger.d("UAD_BIDDING_NEW_LOG", retry ? ("发起第三方new bidding竞价重试请求:slot_id=" + slotIds.get(i)) : ("发起第三方new bidding竞价请求:slot_id=" + slotIds.get(i)));
                    if (retry) {
                        adSlot.setRty_cn(1);
                    }

                    // The union id is read again for each request and given to
                    // RewardVideoCacheListener, which uses it to look up the ad's AdInfo.
                    String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();

                    BiddingManager.getInstance().requestBiddingAd(adSlot, bsoList.get(j),
                            new RewardVideoCacheListener(this, adSlot, adUnionId),
                            new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                                @Override
                                public void onError(int code, String message) {
                                    BLogger.e("UAD_BIDDING_NEW_LOG", "缓存bidding全屏视频失败: " + message);
                                }

                                @Override
                                public void onLoad(UnionFullScreenVideoAd fullScreenVideoAd) {
                                    try {
                                        BLogger.e("UAD_BIDDING_NEW_LOG", "缓存bidding全屏视频成功 cpm=" + fullScreenVideoAd.getCpm());
                                        // The cache is keyed by slot id. An existing list gets the
                                        // ad appended and is re-sorted. The first ad for a slot
                                        // creates a list of one, which needs no sort.
                                        if (WaterfallAdManager.biddingFullScreenVideoAdCache.containsKey(adSlot.getSlotId())) {
                                            WaterfallAdManager.biddingFullScreenVideoAdCache.get(adSlot.getSlotId()).add(fullScreenVideoAd);
                                            Collections.sort(WaterfallAdManager.biddingFullScreenVideoAdCache.get(adSlot.getSlotId()), new FullComparatorSort());
                                        } else {
                                            List<UnionFullScreenVideoAd> fvl = new ArrayList<>();
                                            fvl.add(fullScreenVideoAd);
                                            WaterfallAdManager.biddingFullScreenVideoAdCache.put(adSlot.getSlotId(), fvl);
                                        }
                                        BLogger.d("UAD_BIDDING_NEW_LOG", "bidding全屏视频缓存广告位 " + adSlot.getSlotId() + " 缓存大小 " + WaterfallAdManager.biddingFullScreenVideoAdCache.get(adSlot.getSlotId()).size());
                                    } catch (Exception e) {
                                        BLogger.e("UAD_BIDDING_NEW_LOG", "bidding全屏视频缓存异常: " + e.getMessage());
                                    }
                                }
                            }, true);
                }
            }

        }
    }
}
