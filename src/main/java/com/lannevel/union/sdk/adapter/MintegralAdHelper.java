/*
 * Adapts the MBridge SDK (com.mbridge.msdk) to the union ad layer for rewarded video: it covers
 * one-time SDK setup, header bidding, loading by bid token or by plain unit, showing, and win and
 * loss notices. A static flag set by a successful init gates both load paths, so initSdk must
 * succeed before any load can go ahead. The bidding path runs startBid, then compareBidResponses.
 * That method reads the bids cached per slot in WaterfallAdManager.sdkAdCache, prices the newest
 * against other cached rewarded ads, and then either loads it through loadBidRewardVideo or sends
 * a loss notice and drops it. Each load wraps the SDK handler in a UnionRewardVideoAdImpl and
 * forwards SDK callbacks to the ad's interaction listener. It reports events through
 * AdEventReporter or AdErrorReporter, chosen by useErrorReporter, and asks WaterfallAdManager to
 * preload again when the ad is closed.
 */
package com.lannevel.union.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.BidInfo;
import com.lannevel.union.sdk.ad.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.report.AdErrorReporter;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.strategy.AdStrategy;
import com.lannevel.union.sdk.utils.ComparatorSort;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All members are static and take their slot, bid and listeners as arguments; the only shared
 * state is the init flag below.
 */
public class MintegralAdHelper {
    /**
     * Becomes true only inside onInitSuccess and is never reset here. While it is false, both load
     * methods fail at once and report code 60006.
     */
    private static boolean initialized = false;


    /**
     * 发送获胜通知
     */
    public static void sendWinNotification(long mtgSlotId, UnionRewardVideoAd mtgBiddingAd, UnionRewardVideoAd highestAd) {

        // Acts only when the Mintegral ad has ad info under the current union id. The win notice
        // goes to that ad's own bid response, and the CPM comparison against highestAd is reported
        // even when there is no bid response. Any exception is reported as a third_bidding_win
        // error instead of being thrown.
        try {
            String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            if (mtgBiddingAd != null && mtgBiddingAd.getAdInfo(adUnionId) != null) {
                String ecpm = mtgBiddingAd.getAdInfo(adUnionId).getCpm();
                if (mtgBiddingAd.getBidResponsed() != null) {
                    BLogger.d("UAD_BIDDING_LOG", "mtg sendWinNotification win=" + ecpm);
                    mtgBiddingAd.getBidResponsed().sendWinNotice(AdTool.getAdTool().getContext());
                }
                AdEventReporter.reportCompareCpm("mtg", mtgSlotId, mtgBiddingAd.getAdInfo(adUnionId), highestAd, "third_bidding_win");
            }
        } catch (Exception ex) {
            AdEventReporter.reportThirdBiddingError("mtg", mtgSlotId, "third_bidding_win", ex.getLocalizedMessage());
        }
    }

    /**
     * 发起广告竞价
     */
    public static void startBid(UnionAdSlot unionAdSlot, AdSetting.Data.As.Wf.Bso bso, BidListennning listennning) {
        // The Bso placement (pi) and unit (si) are written into the slot first, because the
        // BidManager is built from the slot's values. The result arrives only through the
        // listener. A failure while creating or starting the bid goes to listener.onFailed, and it
        // is dropped without notice when the listener is null.
        try {
            unionAdSlot.setPlacementId(bso.getPi());
            unionAdSlot.setUnitId(bso.getSi());
            BidManager bidManager = new BidManager(unionAdSlot.getPlacementId(), unionAdSlot.getUnitId());
            bidManager.setBidListener(listennning);
            bidManager.bid();
        } catch (Exception e) {
            if (listennning != null) {
                listennning.onFailed(e.getMessage());
            }
        }
    }


    /**
     * 与第三方广告源对比竞价
     */
    public static void compareBidResponses(final UnionAdSlot unionAdSlot) {
        // Any exception, such as an unparsable price or missing ad info, ends the whole pass in
        // the catch below. The bids not yet visited then stay in the cache.
        try {

            String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            BLogger.d("UAD_MTG_LOG", "mtg 开启比价:unitId=" + unionAdSlot.getUnitId() + " slotId=" + unionAdSlot.getSlotId());
            if (WaterfallAdManager.sdkAdCache.containsKey(unionAdSlot.getSlotId()) && WaterfallAdManager.sdkAdCache.get(unionAdSlot.getSlotId()).size() > 0) {
                BLogger.d("UAD_MTG_LOG", "mtg cacheMtgBidResponsed大小=" + WaterfallAdManager.sdkAdCache.get(unionAdSlot.getSlotId()).size());

                // Walks this slot's cached bids from the newest (last index) to the oldest. Only
                // the newest bid is priced; every older bid is sent a loss notice and removed.
                // Counting down keeps the indices still to be visited valid while entries are
                // removed. For example, with three cached bids, index 2 is compared, then indices
                // 1 and 0 lose and are removed, so at most the newest bid remains.
                for (int i = WaterfallAdManager.sdkAdCache.get(unionAdSlot.getSlotId()).size() - 1; i >= 0; i--) {
                    if (i == WaterfallAdManager.sdkAdCache.get(unionAdSlot.getSlotId()).size() - 1) {
                        // 最新一次竞价结果与已缓存广告比价，只有竞价成功，才去请求广告
                        final BidInfo bidInfo = WaterfallAdManager.sdkAdCache.get(unionAdSlot.getSlotId()).get(i);
                        // Collects the first entry of each cache that may compete: the earlier
                        // Mintegral bidding ad for this slot, the plain cached ad for this slot,
                        // and the cached ads of the bidding, highest and other slot ids from the
                        // ADX manager. Each is added only when its list exists and is non-empty,
                        // so the list holds zero to five rivals.
                        CopyOnWriteArrayList<UnionRewardVideoAd> otherTypeVideoAds = new CopyOnWriteArrayList<>();
                        if (WaterfallAdManager.biddingRewardVideoAdCache.containsKey(unionAdSlot.getSlotId()) && WaterfallAdManager.biddingRewardVideoAdCache.get(unionAdSlot.getSlotId()).size() > 0) {
                            // 与上一个同级mtg进行对比
                            otherTypeVideoAds.add(WaterfallAdManager.biddingRewardVideoAdCache.get(unionAdSlot.getSlotId()).get(0));
                        }
                        if (WaterfallAdManager.rewardVideoAdCache.containsKey(unionAdSlot.getSlotId()) && WaterfallAdManager.rewardVideoAdCache.get(unionAdSlot.getSlotId()).size() > 0) {
                            otherTypeVideoAds.add(WaterfallAdManager.rewardVideoAdCache.get(unionAdSlot.getSlotId()).get(0));
                        }
                        long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                        if (WaterfallAdManager.rewardVideoAdCache.containsKey(biddingSlotId) && WaterfallAdManager.rewardVideoAdCache.get(biddingSlotId).size() > 0) {
                            otherTypeVideoAds.add(WaterfallAdManager.rewardVideoAdCache.get(biddingSlotId).get(0));
                        }

                        long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                        if (WaterfallAdManager.highestRewardVideoAdCache.containsKey(highestSlotId) && WaterfallAdManager.highestRewardVideoAdCache.get(highestSlotId).size() > 0) {
                            otherTypeVideoAds.add(WaterfallAdManager.highestRewardVideoAdCache.get(highestSlotId).get(0));
                        }

                        long otherSlotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                        if (WaterfallAdManager.rewardVideoAdCache.containsKey(otherSlotId) && WaterfallAdManager.rewardVideoAdCache.get(otherSlotId).size() > 0) {
                            otherTypeVideoAds.add(WaterfallAdManager.rewardVideoAdCache.get(otherSlotId).get(0));
                        }

                        // After sorting with ComparatorSort, element 0 is taken as the rival
                        // price.
                        Collections.sort(otherTypeVideoAds, new ComparatorSort());
                        // The bid price is multiplied by getDollarRate before it is compared with
                        // the rivals' CPM strings. Example: price "0.5" at rate 7.0 gives 3.5.
                        // Against a rival CPM of "3.00" the bid wins and is loaded; against "4.00"
                        // it loses.
                        double bidPrice = Double.parseDouble(bidInfo.getPrice()) * AdTool.getAdTool().getAdxManager().getDollarRate();
                        double otherEcpm = otherTypeVideoAds.isEmpty() ? 0 : Double.parseDouble(otherTypeVideoAds.get(0).getAdInfo(adUnionId).getCpm());
                        BLogger.d("UAD_MTG_LOG", "mtg进行比价，mtg price:" + bidInfo.getPrice() + " rate:" +
                                AdTool.getAdTool().getAdxManager().getDollarRate() + "mtg cpm:" + bidPrice + "对方 cpm:" + otherEcpm);
                        // With no rivals the bid wins outright. Otherwise it must be strictly
                        // higher, so a tie counts as a loss.
                        if (otherTypeVideoAds.isEmpty() || bidPrice > otherEcpm) {
                            BLogger.d("UAD_MTG_LOG", "mtg 首次竞价成功，发起mtg bidding广告请求:slot_id=" + unionAdSlot.getSlotId());
                            // The winning bid stays in sdkAdCache. The load runs with only a
                            // reward listener, no strategy, an empty origin and the error reporter
                            // on, and load errors are ignored here.
                            loadBidRewardVideo(unionAdSlot, bidInfo, new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                                @Override
                                public void onError(int code, String message) {

                                }

                                @Override
                                public void onLoad(UnionRewardVideoAd ad) {
                                    // A filled ad joins this slot's bidding cache, which is sorted
                                    // again. Index 0, which the next comparison reads as the
                                    // earlier Mintegral rival, therefore follows the
                                    // ComparatorSort order.
                                    if (WaterfallAdManager.biddingRewardVideoAdCache.containsKey(unionAdSlot.getSlotId())) {
                                        WaterfallAdManager.biddingRewardVideoAdCache.get(unionAdSlot.getSlotId()).add(ad);
                                        Collections.sort(WaterfallAdManager.biddingRewardVideoAdCache.get(unionAdSlot.getSlotId()), new ComparatorSort());
                                    } else {
                                        List<UnionRewardVideoAd> rewardVideoAds = new ArrayList<>();
                                        rewardVideoAds.add(ad);
                                        WaterfallAdManager.biddingRewardVideoAdCache.put(unionAdSlot.getSlotId(), rewardVideoAds);
                                    }
                                    BLogger.d("UAD_BIDDING_LOG", "mtg bidding激励视频缓存成功 slot_id: " + unionAdSlot.getSlotId()
                                            + " 缓存大小 " + WaterfallAdManager.biddingRewardVideoAdCache.get(unionAdSlot.getSlotId()).size());
                                }
                            }, null, null, "", true);
                        } else {
                            BLogger.d("UAD_MTG_LOG", "mtg 竞价失败,移除自身");
                            // 竞价失败，回传消息
                            bidInfo.getBidResponse().sendLossNotice(AdUnionTool.getAdTool().getContext(),
                                    BidLossCode.bidPriceNotHighest());
                            AdEventReporter.reportCompareCpm("mtg", unionAdSlot.getSlotId(), otherTypeVideoAds.get(0).getAdInfo(adUnionId), bidInfo, "third_bidding_loss");
                            WaterfallAdManager.sdkAdCache.get(unionAdSlot.getSlotId()).remove(i);
                        }

                    } else {
                        // Older bids are never priced. Each one is told it lost and is reported
                        // with no rival ad info, then removed.
                        BLogger.d("UAD_MTG_LOG", "mtg 竞价失败,移除自身");
                        // 竞价失败，回传消息
                        WaterfallAdManager.sdkAdCache.get(unionAdSlot.getSlotId()).get(i).getBidResponse().sendLossNotice(AdUnionTool.getAdTool().getContext(),
                                BidLossCode.bidPriceNotHighest());
                        AdEventReporter.reportCompareCpm("mtg", unionAdSlot.getSlotId(), null, WaterfallAdManager.sdkAdCache.get(unionAdSlot.getSlotId()).get(i), "third_bidding_loss");
                        WaterfallAdManager.sdkAdCache.get(unionAdSlot.getSlotId()).remove(i);
                    }
                }
            }
        } catch (Exception ex) {
            BLogger.d("UAD_BIDDING_LOG", "comparedBidResponsed error:" + ex.getMessage());
        }
    }

    /**
     * 请求bidding广告
     */
    public static void loadBidRewardVideo(final UnionAdSlot unionAdSlot, final BidInfo bidResponsed, final UnionRewardVideoAd.UnionRewardVideoAdListener rewardVideoAdListener, final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullVideoAdListener, final AdStrategy adStrategy, final String from, final boolean useErrorReporter) {
        // Fails fast when the slot is null or the SDK is not initialized. The listener always gets
        // 60001, while the report uses 60006 when the SDK is uninitialized and 60001 otherwise,
        // with slot id 0 when the slot is null.
        if (unionAdSlot == null || !initialized) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onError(60001, "请求Mintegral激励视频广告错误");
            }
            if (useErrorReporter) {
                AdErrorReporter.reportErrorBySlotId(unionAdSlot != null ? unionAdSlot.getSlotId() : 0, "mtg", initialized ? 60001 : 60006, "");
            } else {
                AdEventReporter.reportErrorBySlotId(unionAdSlot != null ? unionAdSlot.getSlotId() : 0, "mtg", initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_MTG_LOG", "请求Mintegral激励视频广告错误 60001");
            return;
        }
        String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
        // Wf_switch "2" is copied into the ad info's ecpmOriginal on fill. Unit and placement are
        // taken from the bid, so the handler below is built for the unit that placed the bid.
        unionAdSlot.setWf_switch("2");
        unionAdSlot.setUnitId(bidResponsed.getUnitId());
        unionAdSlot.setPlacementId(bidResponsed.getPlacementId());
        AdEventReporter.reportRealSlot(unionAdSlot, "mtg");
        try {
            // The handler is built with the current activity. Any exception from building it or
            // starting the load goes to listener.onError with -1.
            final MBBidRewardVideoHandler mbBidRewardHandler = new MBBidRewardVideoHandler(UnionActivityUtils.getInstance().getCurrentActivity(),
                    unionAdSlot.getPlacementId(), unionAdSlot.getUnitId());
            // The listener keeps state for each load. rewardAd is set by onVideoLoadSuccess, and
            // the show, click, complete and close callbacks dereference it, so they depend on a
            // fill having happened first.
            mbBidRewardHandler.setRewardVideoListener(new RewardVideoListener() {
                // Set when the ad is shown and subtracted on close to report how long the ad was
                // on screen.
                private long showTime;
                // Limits the download-start report to the first click on an app ad for this load.
                private boolean rewarded;

                @Override
                public void onAdShow(MBridgeIds ids) {
                    showTime = System.currentTimeMillis();
                    if (rewardAd != null && rewardAd.getAdInteractionListener() != null) {
                        rewardAd.getAdInteractionListener().onAdShow();
                    }
                    if (rewardAd.getAdInfo(adUnionId) != null) {
                        rewardAd.getAdInfo(adUnionId).setBidPrice(rewardAd.getCacheTime());
                    }
                    AdEventReporter.reportImpress(rewardAd.getAdInfo(adUnionId));
                }

                @Override
                public void onShowFail(MBridgeIds ids, String s) {

                }

                @Override
                public void onVideoAdClicked(MBridgeIds ids) {
                    if (rewardAd.getAdInteractionListener() != null) {
                        rewardAd.getAdInteractionListener().onAdVideoBarClick();
                    }
                    AdEventReporter.reportClick(rewardAd.getAdInfo(adUnionId));
                    if (rewardAd.getAdInfo(adUnionId) != null && rewardAd.getAdInfo(adUnionId).isApp() && !rewarded) {

                        AdEventReporter.reportDownloadStart(rewardAd.getAdInfo(adUnionId));
                        rewarded = true;
                    }
                }

                @Override
                public void onVideoComplete(MBridgeIds ids) {
                    if (rewardAd.getAdInteractionListener() != null) {
                        rewardAd.getAdInteractionListener().onVideoComplete();
                    }
                    AdEventReporter.reportReward(rewardAd.getAdInfo(adUnionId));
                    AdEventReporter.reportAdComplete(rewardAd.getAdInfo(adUnionId));
                }

                @Override
                public void onEndcardShow(MBridgeIds ids) {

                }

                @Override
                public void onVideoLoadFail(MBridgeIds ids, String s) {
                    // A load failure is reported as 60007 with the SDK message and passed to the
                    // listener as -1. This path has no strategy fallback.
                    BLogger.e("UAD_MTG_LOG", "请求MTG bidding激励视频广告失败 " + s + " unitId:" + unionAdSlot.getUnitId());
                    if (useErrorReporter) {
                        AdErrorReporter.reportError(unionAdSlot, "mtg", 60007, s);
                    } else {
                        AdEventReporter.reportError(unionAdSlot, "mtg", 60007, s);
                    }
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onError(-1, s);
                    }
                }

                @Override
                public void onVideoLoadSuccess(MBridgeIds ids) {
                    // A success callback with null ids is treated as an empty fill: 60008 is
                    // reported and the listener gets -1.
                    if (ids == null) {
                        if (rewardVideoAdListener != null) {
                            rewardVideoAdListener.onError(-1, "请求MTG BID激励视频广告无返回数据");
                        }
                        if (useErrorReporter) {
                            AdErrorReporter.reportErrorBySlotId(unionAdSlot.getSlotId(), "mtg", 60008, "");
                        } else {
                            AdEventReporter.reportErrorBySlotId(unionAdSlot.getSlotId(), "mtg", 60008, "");
                        }
                        BLogger.e("UAD_MTG_LOG", "请求MTG激励视频广告无返回数据");
                        return;
                    }
                    AdInfoModel adInfoModel = AdInfoModel.createFromMtgBidReward(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), mbBidRewardHandler);
                    adInfoModel.setExtra("mtg");
                    adInfoModel.setOrigin(from);
                    adInfoModel.setAppInfo(unionAdSlot.getAppInfo());
                    adInfoModel.setWebInfo(unionAdSlot.getWebInfo());
                    try {
                        // The ad is priced from the bid, not the slot: price times dollar rate,
                        // cut to an int for ecpm and formatted with two decimals for cpm. Example:
                        // "0.5" at rate 7.0 gives ecpm 3 and cpm "3.50". A parse failure is
                        // swallowed and leaves both values unset.
                        double bidPrice = Double.parseDouble(bidResponsed.getPrice()) * AdTool.getAdTool().getAdxManager().getDollarRate();
                        adInfoModel.setEcpm((int) bidPrice);
                        String ecpm = String.format("%.2f", Float.parseFloat(bidPrice + ""));
                        // String.format uses the default locale, which can write a comma as the
                        // decimal separator, so the comma is replaced with a dot.
                        adInfoModel.setCpm(ecpm.replace(",", "."));
                    } catch (Exception e) {

                    }
                    adInfoModel.setEcpmOriginal(unionAdSlot.getWf_switch());
                    adInfoModel.setRequestId(mbBidRewardHandler.getRequestId());
                    adInfoModel.setWfSort(unionAdSlot.getWf_sort());
                    adInfoModel.setValidTime(unionAdSlot.getValid_time());
                    long loadTime = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                    adInfoModel.setLoadTime(loadTime);
                    adInfoModel.setSlotCount(unionAdSlot.getReq_count());
                    adInfoModel.setAdSubType(unionAdSlot.getRty_cn());
                    adInfoModel.setLandingPage(unionAdSlot.getPlacementId());
                    adInfoModel.setUnitId(unionAdSlot.getUnitId());
                    rewardAd = new UnionRewardVideoAdImpl(mbBidRewardHandler, bidResponsed.getBidResponse(), adInfoModel);
                    // The load time goes out with the fill event and is then set to 0, so any
                    // later report built from this ad info sees 0.
                    AdEventReporter.reportFill(adInfoModel);
                    adInfoModel.setLoadTime(0);
                    // The show event is reported here only when the error reporter is not in use.
                    if (!useErrorReporter) {
                        AdEventReporter.reportShow(adInfoModel);
                    }
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onLoad(rewardAd);
                    }
                    BLogger.d("UAD_MTG_LOG", "请求MTG bidding激励视频广告成功");
                }

                // Null until onVideoLoadSuccess assigns it. Java lets the callbacks above use it
                // even though it is declared after them.
                public UnionRewardVideoAdImpl rewardAd;

                /**
                 * Triggered when the ad is closed, you may reload ad here
                 * */
                @Override
                public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
                    // 竞拍模式补充下一个广告
                    try {
                        // On close, the reward is verified with the SDK's complete-view flag, a
                        // fixed amount of 3000 and the SDK reward name. Close, exposure time and a
                        // preload of the ad's own slot follow. Any failure on the way, including a
                        // null rewardAd, is swallowed.
                        if (rewardAd.getAdInteractionListener() != null) {
                            rewardAd.getAdInteractionListener().onRewardVerify(rewardInfo.isCompleteView(),
                                    3000, rewardInfo.getRewardName());
                            rewardAd.getAdInteractionListener().onAdClose();
                        }
                        AdEventReporter.reportClose(rewardAd.getAdInfo(adUnionId));
                        AdEventReporter.reportExposure(rewardAd.getAdInfo(adUnionId), System.currentTimeMillis() - showTime);
                        BLogger.d("UAD_MTG_LOG", "preLoadWfVideoAd slotId=" + unionAdSlot.getSlotId());
                        List<Long> longs = new ArrayList<>();
                        longs.add(rewardAd.getAdInfo(adUnionId).getSlotId());
                        WaterfallAdManager.getInstance().preLoadWfVideoAd(0, longs, true);
                    } catch (Exception ex) {

                    }
                }
            });
            // 发起bidding请求激励视频广告
            mbBidRewardHandler.setRewardPlus(true);
            // The load uses the token from the winning bid response, which ties the fill to that
            // bid.
            mbBidRewardHandler.loadFromBid(bidResponsed.getBidResponse().getBidToken());
        } catch (Exception e) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onError(-1, e.getMessage());
            }
        }
    }


    /**
     * 显示激励视频广告
     */
    public static void showRewardVideo(MBRewardVideoHandler rewardVideoHandler) {
        // Nothing is shown unless the handler exists and reports ready; otherwise a no-show is
        // reported with no ad info. The device id from AdTool is passed to show.
        if (rewardVideoHandler == null || !rewardVideoHandler.isReady()) {
            Log.e("UAD_MTG_LOG", "noShowRewardVideoAd2:isReady=" + (rewardVideoHandler != null && rewardVideoHandler.isReady()));
            AdEventReporter.reportNoShow(null, "mtg");
            return;
        }
        rewardVideoHandler.show(AdTool.getAdTool().getDeviceId());
    }

    /**
     * 显示竞价激励视频广告
     */
    public static void showBidRewardVideo(MBBidRewardVideoHandler bidRewardVideoHandler) {
        // Uses isBidReady and showFromBid, the bid-token counterparts, for handlers loaded by
        // loadBidRewardVideo.
        if (bidRewardVideoHandler == null || !bidRewardVideoHandler.isBidReady()) {
            BLogger.e("UAD_LOG", "noShowBidRewardVideoAd2");
            AdEventReporter.reportNoShow(null, "mtg");
            return;
        }
        bidRewardVideoHandler.showFromBid();
    }

    /**
     * 发送竞价失败通知
     */
    public static void sendLossNotification(long mtgSlotId, UnionRewardVideoAd mtgAd, UnionRewardVideoAd compareAd, int cpm) {

        try {
            String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            // The instanceof test is true when either argument is non-null, because instanceof is
            // false for null. The notice itself also needs compareAd with ad info, and it goes to
            // compareAd's bid response. The report still runs when that bid response is null.
            if (mtgAd instanceof UnionRewardVideoAd || compareAd instanceof UnionRewardVideoAd) {
                if (compareAd != null && compareAd.getAdInfo(adUnionId) != null) {
                    if (compareAd.getBidResponsed() != null) {
                        BLogger.d("UAD_BIDDING_LOG", "mtg sendLossNotification ecpm=" + compareAd.getAdInfo(adUnionId).getCpm());
                        compareAd.getBidResponsed().sendLossNotice(AdTool.getAdTool().getContext(), BidLossCode.bidPriceNotHighest());
                    }
                    AdEventReporter.reportCompareCpm("mtg", mtgSlotId, mtgAd != null ? mtgAd.getAdInfo(adUnionId) : null, compareAd, "third_bidding_loss");
                }
            }
        } catch (Exception ex) {
            BLogger.e("UAD_BIDDING_LOG", "mtg sendLossNotification error=" + ex.getMessage());
            AdEventReporter.reportThirdBiddingError("mtg", mtgSlotId, "third_bidding_loss", ex.getLocalizedMessage());
        }
    }

    public static void initSdk(Context context, String appId, boolean fromSdkInit) {
        // A null or empty appId, or an SDK that is already initialized, returns at once.
        if (TextUtils.isEmpty(appId) || initialized) {
            return;
        }

        // appId must look like "id&key". split drops trailing empty strings, so "a&" gives one
        // part and "a&b&c" gives three, and both are rejected here. "&b" gives two parts and fails
        // the emptiness check below with a log.
        String[] appInfo = appId.split("&");
        if (appInfo == null || appInfo.length != 2) {
            return;
        }

        String mtgAppIdString = appInfo[0];
        String mtgAppKeyString = appInfo[1];
        if (TextUtils.isEmpty(mtgAppIdString) || TextUtils.isEmpty(mtgAppKeyString)) {
            BLogger.d("UAD_MTG_LOG", "Mintegral广告SDK初始化失败, appKey不能为空", true);
        } else {
            MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
            Map<String, String> map = sdk.getMBConfigurationMap(mtgAppIdString, mtgAppKeyString);
            // Init finishes through this listener. initialized is set only on success, so a failed
            // init leaves later initSdk calls free to try again.
            sdk.init(map, context, new SDKInitStatusListener() {
                @Override
                public void onInitFail(String s) {
                    BLogger.d("UAD_MTG_LOG", "Mintegral广告SDK初始化失败, errorMsg:" + s, true);
                }

                @Override
                public void onInitSuccess() {
                    initialized = true;
                    BLogger.d("UAD_MTG_LOG", "Mintegral广告SDK初始化成功", true);
                }
            });
        }
        // Reports 1 or 0 from the flag as it stands when this line runs, after the init call has
        // been made. This line also runs when the key check above failed.
        AdEventReporter.reportInit("mtg", initialized ? 1 : 0, "");
    }

    public static void loadRewardVideo(final UnionAdSlot unionAdSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener rewardVideoAdListener,
                                       final AdStrategy adStrategy, final String from, final boolean useErrorReporter) {

        // Same fail-fast checks and codes as loadBidRewardVideo.
        if (unionAdSlot == null || !initialized) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onError(60001, "请求Mintegral激励视频广告错误");
            }
            if (useErrorReporter) {
                AdErrorReporter.reportErrorBySlotId(unionAdSlot != null ? unionAdSlot.getSlotId() : 0, "mtg", initialized ? 60001 : 60006, "");
            } else {
                AdEventReporter.reportErrorBySlotId(unionAdSlot != null ? unionAdSlot.getSlotId() : 0, "mtg", initialized ? 60001 : 60006, "");
            }
            BLogger.e("UAD_MTG_LOG", "请求Mintegral激励视频广告错误 60001");
            return;
        }
        String adUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
        AdEventReporter.reportRealSlot(unionAdSlot, "mtg");
        // Unlike the bidding path, the handler is built from the slot's own placement and unit ids
        // as already set on the slot.
        final MBRewardVideoHandler mbRewardVideoHandler = new MBRewardVideoHandler(UnionActivityUtils.getInstance().getCurrentActivity(),
                unionAdSlot.getPlacementId(), unionAdSlot.getUnitId());
        mbRewardVideoHandler.setRewardPlus(true);
        mbRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
            private long showTime;
            private boolean rewarded;

            @Override
            public void onAdShow(MBridgeIds ids) {
                showTime = System.currentTimeMillis();
                if (rewardAd != null && rewardAd.getAdInteractionListener() != null) {
                    rewardAd.getAdInteractionListener().onAdShow();
                }
                if (rewardAd.getAdInfo(adUnionId) != null) {
                    rewardAd.getAdInfo(adUnionId).setBidPrice(rewardAd.getCacheTime());
                }
                AdEventReporter.reportImpress(rewardAd.getAdInfo(adUnionId));
            }

            @Override
            public void onShowFail(MBridgeIds ids, String s) {

            }

            @Override
            public void onVideoAdClicked(MBridgeIds ids) {
                if (rewardAd.getAdInteractionListener() != null) {
                    rewardAd.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportClick(rewardAd.getAdInfo(adUnionId));
                // On the first click on an app ad, download start is reported and an install
                // listener is registered under its package name with this ad info.
                if (rewardAd.getAdInfo(adUnionId) != null && rewardAd.getAdInfo(adUnionId).isApp() && !rewarded) {
                    AdEventReporter.reportDownloadStart(rewardAd.getAdInfo(adUnionId));
                    GdtAdLoader.addInstallListener(rewardAd.getAdInfo(adUnionId).getPackageName(), rewardAd.getAdInfo(adUnionId));
                    rewarded = true;
                }
            }

            @Override
            public void onVideoComplete(MBridgeIds ids) {
                // Here the reward is verified when the video completes, with amount 0 and an empty
                // name. The bidding path verifies it on close instead.
                if (rewardAd.getAdInteractionListener() != null) {
                    rewardAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                    rewardAd.getAdInteractionListener().onVideoComplete();
                }
                AdEventReporter.reportReward(rewardAd.getAdInfo(adUnionId));
                AdEventReporter.reportAdComplete(rewardAd.getAdInfo(adUnionId));
            }

            @Override
            public void onEndcardShow(MBridgeIds ids) {

            }

            @Override
            public void onVideoLoadFail(MBridgeIds ids, String s) {
                BLogger.e("UAD_MTG_LOG", "请求MTG激励视频广告失败 " + s + " unitId:" + unionAdSlot.getUnitId(), !useErrorReporter);
                if (useErrorReporter) {
                    AdErrorReporter.reportError(unionAdSlot, "mtg", 60007, s);
                } else {
                    AdEventReporter.reportError(unionAdSlot, "mtg", 60007, s);
                }
                // If a strategy is present and has not loaded yet, the failure is handed to
                // adStrategy.loadAd("mtg") and the listener is not told. The listener gets -1 only
                // when there is no strategy or the strategy reports loaded.
                if (adStrategy != null && !adStrategy.isLoaded()) {
                    adStrategy.loadAd("mtg");
                } else {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onError(-1, s);
                    }
                }
            }

            @Override
            public void onVideoLoadSuccess(MBridgeIds ids) {
                if (ids == null) {
                    // A success with null ids follows the same strategy-or-listener choice as a
                    // failure, and it always reports 60008.
                    if (adStrategy != null && !adStrategy.isLoaded()) {
                        adStrategy.loadAd("mtg");
                    } else {
                        if (rewardVideoAdListener != null) {
                            rewardVideoAdListener.onError(-1, "请求MTG激励视频广告无返回数据");
                        }
                    }
                    if (useErrorReporter) {
                        AdErrorReporter.reportErrorBySlotId(unionAdSlot.getSlotId(), "mtg", 60008, "");
                    } else {
                        AdEventReporter.reportErrorBySlotId(unionAdSlot.getSlotId(), "mtg", 60008, "");
                    }
                    BLogger.e("UAD_MTG_LOG", "请求MTG激励视频广告无返回数据");
                    return;
                }
                AdInfoModel adInfoModel = AdInfoModel.createFromMtgReward(unionAdSlot.getSlotId(), unionAdSlot.getUnitId(), mbRewardVideoHandler);
                adInfoModel.setOrigin(from);
                adInfoModel.setAppInfo(unionAdSlot.getAppInfo());
                adInfoModel.setWebInfo(unionAdSlot.getWebInfo());
                // CPM comes from the slot's configured value, not from a bid price. The skipped
                // flag mirrors the slot's force flag.
                adInfoModel.setCpm(unionAdSlot.getCpm());
                adInfoModel.setEcpmOriginal(unionAdSlot.getWf_switch());
                adInfoModel.setRequestId(mbRewardVideoHandler.getRequestId());
                adInfoModel.setWfSort(unionAdSlot.getWf_sort());
                adInfoModel.setValidTime(unionAdSlot.getValid_time());
                long loadTime = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                adInfoModel.setLoadTime(loadTime);
                adInfoModel.setSlotCount(unionAdSlot.getReq_count());
                adInfoModel.setAdSubType(unionAdSlot.getRty_cn());
                adInfoModel.setSkipped(unionAdSlot.isIs_force());
                rewardAd = new UnionRewardVideoAdImpl(mbRewardVideoHandler, adInfoModel);
                AdEventReporter.reportFill(adInfoModel);
                adInfoModel.setLoadTime(0);
                if (!useErrorReporter) {
                    AdEventReporter.reportShow(adInfoModel);
                }

                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onLoad(rewardAd);
                }
                BLogger.d("UAD_MTG_LOG", "请求MTG激励视频广告成功", !useErrorReporter);
                // The strategy is released only after the listener has received the ad.
                if (adStrategy != null) {
                    adStrategy.release();
                }
            }

            public UnionRewardVideoAdImpl rewardAd;
            /**
             * Triggered when the ad is closed, you may reload ad here
             */
            @Override
            public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
                // 竞拍模式补充下一个广告
                try {
                    // Unlike the bidding path, close does not verify the reward here.
                    if (rewardAd.getAdInteractionListener() != null) {
                        rewardAd.getAdInteractionListener().onAdClose();
                    }
                    AdEventReporter.reportClose(rewardAd.getAdInfo(adUnionId));
                    AdEventReporter.reportExposure(rewardAd.getAdInfo(adUnionId), System.currentTimeMillis() - showTime);
                    BLogger.d("UAD_MTG_LOG", "preLoadWfVideoAd slotId=" + unionAdSlot.getSlotId());
                    List<Long> longs = new ArrayList<>();
                    long biddingSlotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId();
                    long highestSlotId = AdTool.getAdTool().getAdxManager().getHighestSlotId();
                    long otherslotId = AdTool.getAdTool().getAdxManager().getOtherAdSlotId();
                    // 竞价、竞价最高和其它同级广告位在 getExpireTime() 大于0时改用其值预加载
                    if (biddingSlotId != rewardAd.getAdInfo(adUnionId).getSlotId()
                            && highestSlotId != rewardAd.getAdInfo(adUnionId).getSlotId()
                            && otherslotId != rewardAd.getAdInfo(adUnionId).getSlotId()
                            || rewardAd.getAdInfo(adUnionId).getExpireTime() <= 0) {
                        longs.add(rewardAd.getAdInfo(adUnionId).getSlotId());
                    } else {
                        longs.add(rewardAd.getAdInfo(adUnionId).getExpireTime());
                    }
                    WaterfallAdManager.getInstance().preLoadWfVideoAd(0, longs, true);
                } catch (Exception ex) {

                }
            }
        });
        // Starts the load; results arrive only through the listener set above.
        mbRewardVideoHandler.load();

    }

}
