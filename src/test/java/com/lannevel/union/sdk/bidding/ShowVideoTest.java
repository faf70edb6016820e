package com.lannevel.union.sdk.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionTestBase;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.ad.UnionRewardVideoAdImpl;
import com.lannevel.union.sdk.utils.ComparatorSort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Showing videos through the ad manager AdUnionTool hands out: from the caches, or loaded live. */
@RunWith(RobolectricTestRunner.class)
public class ShowVideoTest extends UnionTestBase {
    private final List<String> calls = new ArrayList<>();

    private final UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            calls.add("error");
        }

        @Override
        public void onLoad(UnionRewardVideoAd ad) {
            calls.add("load " + ad.getAdInfo(AdTool.getAdTool().getAdxManager().getAdUnionId()).getUnitId());
            loaded = ad;
        }
    };
    private UnionRewardVideoAd loaded;

    private final UnionRewardVideoAd.UnionRewardAdInteractionListener playListener = new UnionRewardVideoAd.UnionRewardAdInteractionListener() {
        public void onAdShow() { calls.add("show"); }
        public void onAdVideoBarClick() { }
        public void onAdClose() { calls.add("close"); }
        public void onVideoComplete() { calls.add("complete"); }
        public void onVideoError() { }
        public void onSkippedVideo() { }
        public void onRewardVerify(boolean verify, int amount, String name) { calls.add("reward " + verify); }
    };

    private static UnionAdSlot slot(long id) {
        return new UnionAdSlot.Builder().setSlotId(id).setAdCount(1).build();
    }

    @Test
    public void cachedVideoWinsThePriceCompetitionPaysTheRewardAndPreloadsTheNext() throws Exception {
        initialize();
        idle(2000);
        for (long sid : new long[]{1001, 1005, 1007}) {
            List<UnionRewardVideoAd> ads = new ArrayList<>(WaterfallAdManager.rewardVideoAdCache.get(sid));
            ads.sort(new ComparatorSort());
            assertEquals(ads, WaterfallAdManager.rewardVideoAdCache.get(sid));
        }
        AdUnionTool.getAdTool().getAdManager().loadUnionVideoAd(slot(1001), rewardListener, null);
        // the high-price cache (80) beats the scene, bidding-slot and third-party (10.00) bids; the tt bid gets its loss notice
        assertEquals("[load tt-high-1006]", calls.toString());
        assertEquals(1001, loaded.getAdInfo(AdTool.getAdTool().getAdxManager().getAdUnionId()).getExpireTime());
        assertEquals("1001", events("third_bidding_loss").get(events("third_bidding_loss").size() - 1).getString("slot_id"));
        assertTrue(events().contains("ad_show"));

        int fills = fills(1001);
        loaded.setUnionRewardAdInteractionListener(playListener);
        loaded.showRewardVideoAd(activity);
        idle(16000);
        assertEquals("[load tt-high-1006, show, reward true, complete, close]", calls.toString());
        assertTrue(events().containsAll(List.of("ad_impress", "ad_reward", "ad_complete", "ad_close")));
        assertTrue(server.received.stream().anyMatch(body -> body.startsWith("/ad/impress ")));
        // the high-price ad stood in for scene 1001, so closing it preloads 1001 again
        assertTrue(fills(1001) > fills);
    }

    private int fills(long slotId) throws Exception {
        int count = 0;
        for (org.json.JSONObject fill : events("ad_fill")) {
            count += String.valueOf(slotId).equals(fill.getString("slot_id")) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void liveLoadFallsBackToTheNextNetwork() throws Exception {
        initialize();
        idle(500);
        AdUnionTool.getAdTool().getAdManager().loadRewardVideoAd(slot(1010), rewardListener);
        idle(500);
        // ks has no position id for "ks-bad-1010" and fails; the backup list goes on to gdt
        assertEquals("[load gdt-rw-1010]", calls.toString());
    }

    @Test
    public void lossAndWinPricesFollowTheReportCoefficients() throws Exception {
        initialize();
        String unionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
        UnionRewardVideoAd ks = ad("ks", "57"), gdt = ad("gdt", "40");
        // ks coefficient 0.9: 57*0.9 + 40*0.1 = 55.3, rounded down to a step of 5 below 1000
        BiddingReportData win = BiddingReportCalculator.getWinReportData("ks", ks, gdt);
        assertEquals(55.0, win.getReportCpm(), 0.001);
        assertEquals("gdt", win.getSource());
        // the failed ad's own source reports the failed price
        assertEquals(57.0, BiddingReportCalculator.getWinReportData("ks", gdt, ks).getReportCpm(), 0.001);
        // loss: 40 * (1 + 0.8) = 72 -> 70
        BiddingReportData loss = BiddingReportCalculator.getLossReportData("ks", gdt, ks);
        assertEquals(70.0, loss.getReportCpm(), 0.001);
        assertEquals("gdt", loss.getSource());
        // a third-party bidding loser ("2") keeps the formula's price
        ks.getAdInfo(unionId).setEcpmOriginal("2");
        assertEquals(72.0, BiddingReportCalculator.getLossReportData("ks", gdt, ks).getReportCpm(), 0.001);
    }

    private static UnionRewardVideoAd ad(String source, String cpm) {
        AdInfoModel info = new AdInfoModel(1001, source + "-unit");
        info.setSource(source);
        info.setCpm(cpm);
        info.setEcpmOriginal("1");
        return new UnionRewardVideoAdImpl(info, source);
    }
}
