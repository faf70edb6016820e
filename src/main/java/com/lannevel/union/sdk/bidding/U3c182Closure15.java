/*
 * Starts third-party bidding requests for a list of slots and caches what comes back. For each
 * slot id, it reads the slot's bidding source list from the ADX manager and then clears unmarked
 * bidding ads through NetworkUtil. For each source, it builds a fresh one-ad slot. Sources with id
 * "mtg" go through MintegralAdHelper, and each successful bid becomes a BidInfo in sdkAdCache.
 * Every other source goes to BiddingManager: rewarded results go to BiddingRewardCacheListener and
 * full-screen results go to biddingFullScreenVideoAdCache. Each per-slot cache list is re-sorted
 * after an append.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.ad.BidInfo;
import com.lannevel.union.sdk.adapter.MintegralAdHelper;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.FullComparatorSort;
import com.lannevel.union.sdk.utils.MtgComparatorSort;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidResponsed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class U3c182Closure15 implements Runnable {
    final WaterfallAdManager manager;

    /**
     * This is a raw list, and run() casts each element to Long, so an element of any other type
     * throws ClassCastException.
     */
    final List slotIds;
    /**
     * When true, each request slot gets a retry count of 1 and the log text marks the request as a
     * retry.
     */
    final boolean retry;

    U3c182Closure15(WaterfallAdManager manager, List slotIds, boolean retry) {
        this.manager = manager;
        this.slotIds = slotIds;
        this.retry = retry;
    }

    @Override
    public void run() {
        // Read once per run and shared by every BiddingRewardCacheListener created below.
        final String ADX_ACCOUNT = AdTool.getAdTool().getAdxManager().getAdUnionId();

        for (int k = 0; k < slotIds.size(); k++) {
            List<AdSetting.Data.As.Wf.Bso> bsoList = AdTool.getAdTool().getAdxManager().getBsoList((Long) slotIds.get(k));

            // This call comes before the empty check, so it runs even for a slot with no bidding
            // sources.
            NetworkUtil.removeUnmarkedBiddingAds((Long) slotIds.get(k));

            if (null != bsoList && bsoList.size() > 0) {
                for (int i = 0; i < bsoList.size(); i++) {
                    // A new slot is built per source, not per slot id. Each listener below
                    // therefore captures its own slot, with an ad count of 1.
                    final UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId((Long) slotIds.get(k))
                            .setAdCount(1).build();
                    BLogger.d("UAD_BIDDING_LOG", retry ? "发起第三方bidding竞价重试请求:slot_id=" + slotIds.get(k) : "发起第三方bidding竞价请求:slot_id=" + slotIds.get(k));
                    if (retry) {
                        slot.setRty_cn(1);
                    }
                    // Only the exact id "mtg" takes the Mintegral path. A null id or any other id
                    // falls through to BiddingManager.
                    if ("mtg".equals(bsoList.get(i).getId())) {
                        BLogger.e("UAD_LOG", "mtg 发起 bidding竞价请求 lotId=" + slot.getSlotId());
                        AdEventReporter.reportBidEvent("ad_bid_start_req", slot, "mtg", null, "");
                        MintegralAdHelper.startBid(slot, bsoList.get(i), new BidListennning() {
                            @Override
                            public void onFailed(String s) {
                                AdEventReporter.reportBidEvent("ad_bid_req_failed", slot, "mtg", null, s);
                                BLogger.d("UAD_MTG_LOG", "请求MTG bidding 竞价请求失败：" + s);
                            }

                            @Override
                            public void onSuccessed(BidResponsed bidResponsed) {
                                try {
                                    BLogger.d("UAD_MTG_LOG", "请求MTG bidding 竞价请求成功，price=" + bidResponsed.getPrice());
                                    AdEventReporter.reportBidEvent("ad_bid_req_success", slot, "mtg", bidResponsed, "");
                                    // The BidInfo ties the bid response to the slot's placement
                                    // and unit ids as they stand when this callback runs.
                                    BidInfo bidInfo = new BidInfo();
                                    bidInfo.setBidResponsed(bidResponsed);
                                    bidInfo.setPlacementId(slot.getPlacementId());
                                    bidInfo.setUnitId(slot.getUnitId());
                                    if (bidResponsed != null) {
                                        bidInfo.setPrice(bidResponsed.getPrice());
                                    }
                                    // A slot's first bid starts a one-element list. Later bids are
                                    // appended, and the list is re-sorted with MtgComparatorSort.
                                    if (WaterfallAdManager.sdkAdCache.containsKey(slot.getSlotId())) {
                                        WaterfallAdManager.sdkAdCache.get(slot.getSlotId()).add(bidInfo);
                                        Collections.sort(WaterfallAdManager.sdkAdCache.get(slot.getSlotId()), new MtgComparatorSort());
                                    } else {
                                        List<BidInfo> tempList = new ArrayList<>();
                                        tempList.add(bidInfo);
                                        WaterfallAdManager.sdkAdCache.put(slot.getSlotId(), tempList);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
                    } else {
                        // this here is the enclosing runnable, not an anonymous listener, because
                        // the argument is evaluated directly inside run().
                        BiddingManager.getInstance().requestBiddingAd(slot, bsoList.get(i), new BiddingRewardCacheListener(this, slot, ADX_ACCOUNT), new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
                            @Override
                            public void onError(int i, String s) {
                                // A failed full-screen load is only logged; nothing is cached or
                                // retried here.
                                BLogger.e("UAD_BIDDING_LOG", "缓存bidding全屏视频失败: " + s);
                            }

                            @Override
                            public void onLoad(UnionFullScreenVideoAd fullAd) {
                                try {
                                    BLogger.e("UAD_BIDDING_LOG", "缓存bidding全屏视频成功 cpm=" + fullAd.getCpm());
                                    // This uses the same append-or-create pattern as the bid
                                    // cache, ordered by FullComparatorSort.
                                    if (WaterfallAdManager.biddingFullScreenVideoAdCache.containsKey(slot.getSlotId())) {
                                        WaterfallAdManager.biddingFullScreenVideoAdCache.get(slot.getSlotId()).add(fullAd);
                                        Collections.sort(WaterfallAdManager.biddingFullScreenVideoAdCache.get(slot.getSlotId()), new FullComparatorSort());
                                    } else {
                                        List<UnionFullScreenVideoAd> tempList = new ArrayList<>();
                                        tempList.add(fullAd);
                                        WaterfallAdManager.biddingFullScreenVideoAdCache.put(slot.getSlotId(), tempList);
                                    }
                                    BLogger.d("UAD_BIDDING_LOG", "bidding全屏视频缓存广告位 " + slot.getSlotId() + " 缓存大小 " + WaterfallAdManager.biddingFullScreenVideoAdCache.get(slot.getSlotId()).size());
                                } catch (Exception e) {
                                    BLogger.e("UAD_BIDDING_LOG", "bidding全屏视频缓存异常: " + e.getMessage());
                                }
                            }
                        }, true);
                    }
                }
            }
        }
    }
}
