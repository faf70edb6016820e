package com.lannevel.union.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.uroi.sdk.stats.UROIStatsSdk;
import com.google.gson.Gson;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.BidInfo;
import com.lannevel.union.sdk.ad.InteractionAdHolder;
import com.lannevel.union.sdk.ad.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidResponsed;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Bidding notices and statistics of the network adapters, against the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdapterBiddingTest extends AdapterTestBase {

    @Test
    public void winAndLossNoticesReachEachNetworkWithThePrice() throws Exception {
        for (String unit : new String[]{"gdt-a", "gdt-b"}) {
            GdtAdLoader.loadRewardVideoAd(slot(1001, unit), recorder(UnionRewardVideoAd.UnionRewardVideoAdListener.class), null, "", false);
            GdtAdLoader.loadInteractionAd(slot(1006, unit), recorder(UnionInteractionAd.UnionInteractionAdListener.class), null, "", false);
        }
        KsAdHelper.loadSplash(slot(1003, "1003"), recorder(UnionSplashAd.UnionSplashAdListener.class), null, "", 0, false);
        KsAdHelper.loadSplash(slot(1003, "1004"), recorder(UnionSplashAd.UnionSplashAdListener.class), null, "", 0, false);
        idle(500);
        List<UnionRewardVideoAd> rewards = all(UnionRewardVideoAd.class);
        GdtAdLoader.sendBiddingWin(1001, rewards.get(0), rewards.get(1));
        GdtAdLoader.sendBiddingLoss(1001, rewards.get(0), rewards.get(1), 1);
        assertEquals(3000.0, ((Map<?, ?>) ((UnionRewardVideoAdImpl) rewards.get(0)).getGdtAd().winNotice).get("highestLossPrice"));
        assertEquals(3000.0, ((Map<?, ?>) ((UnionRewardVideoAdImpl) rewards.get(1)).getGdtAd().lossNotice).get("winPrice"));
        List<UnionInteractionAd> interstitials = all(UnionInteractionAd.class);
        GdtAdLoader.sendBiddingLoss(1006, interstitials.get(0), interstitials.get(1), 1);
        assertTrue(((InteractionAdHolder) interstitials.get(1)).getUnifiedInterstitialAD().lossNotice != null);
        List<UnionSplashAd> splashes = all(UnionSplashAd.class);
        KsAdHelper.sendWinNotification(1003, splashes.get(0), splashes.get(1));
        assertEquals(3000L, splashes.get(0).getKsSplashAd().lossBidEcpm);
        AdInfoModel pddInfo = new AdInfoModel(1001, "pdd-unit");
        pddInfo.setSource("pdd");
        pddInfo.setCpm("20.00");
        PddRewardVideoBridge.sendLossNotification(1001, rewards.get(0), new UnionRewardVideoAdImpl(pddInfo, "pdd"), 1);
        assertTrue(tracked("third_bidding_loss", "\"third_bidding_source\":\"pdd\""));
        assertFalse(tracked("third_bidding_error", "pdd"));
    }

    @Test
    public void aMintegralBidThatBeatsTheCachedAdsIsLoadedIntoTheBiddingCache() throws Exception {
        reinitialize("dr", 1000);
        UnionAdSlot slot = slot(1099, "");
        AdSetting.Data.As.Wf.Bso bso = new Gson().fromJson("{\"id\":\"mtg\",\"pi\":\"mtg-pl\",\"si\":\"mtg-bid\"}", AdSetting.Data.As.Wf.Bso.class);
        List<BidResponsed> bids = new ArrayList<>();
        MintegralAdHelper.startBid(slot, bso, new BidListennning() {
            @Override
            public void onFailed(String msg) {
            }

            @Override
            public void onSuccessed(BidResponsed response) {
                bids.add(response);
            }
        });
        idle(100);
        BidInfo bid = new BidInfo();
        bid.setBidResponsed(bids.get(0));
        bid.setPrice(bids.get(0).getPrice());
        bid.setUnitId(slot.getUnitId());
        bid.setPlacementId(slot.getPlacementId());
        GdtAdLoader.loadRewardVideoAd(slot(1099, "gdt-cheap"), recorder(UnionRewardVideoAd.UnionRewardVideoAdListener.class), null, "", false);
        idle(300);
        WaterfallAdManager.rewardVideoAdCache.put(1099L, new ArrayList<>(all(UnionRewardVideoAd.class)));
        List<BidInfo> cache = new ArrayList<>();
        cache.add(bid);
        WaterfallAdManager.sdkAdCache.put(1099L, cache);
        MintegralAdHelper.compareBidResponses(slot);
        idle(300);
        assertEquals("mtg", source(WaterfallAdManager.biddingRewardVideoAdCache.get(1099L).get(0)));
    }

    /** AdUnionTool.initialize again with a config whose "as" has the value (the U-ROI app id is set alongside). */
    private void reinitialize(String key, int value) throws Exception {
        JSONObject root = new JSONObject(server.configBody);
        root.getJSONObject("data").getJSONObject("as").put(key, value).put("uroi_id", "ur-app");
        server.configBody = root.toString();
        initializeAllNetworks();
    }

    @Test
    public void uroiCountsDecimalPricedRewardImpressions() throws Exception {
        reinitialize("uroi", 1);
        AdInfoModel info = new AdInfoModel(1001, "gdt-unit");
        info.setSource("gdt");
        info.setSlotType(3);
        info.setCpm("12.34");
        AdEventReporter.reportImpress(info);
        Map<String, Object> event = UROIStatsSdk.events.get(UROIStatsSdk.events.size() - 1).params;
        assertEquals("0.01", event.get("ad_price"));
    }

    @Test
    public void ttFullScreenReportsNoFillOnlyWithoutAnAd() throws Exception {
        TouTiaoAdLoader.loadFullScreenVideoAd2(slot(1002, "tt-fs"), recorder(UnionFullScreenVideoAd.UnionFullScreenVideoAdListener.class), null, "", false);
        idle(300);
        assertEquals("tt", find(UnionFullScreenVideoAd.class).source());
        assertFalse(tracked("ad_error", "\"error_code\":\"60008\""));
    }
}
