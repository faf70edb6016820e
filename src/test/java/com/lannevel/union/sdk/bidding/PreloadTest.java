package com.lannevel.union.sdk.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionTestBase;
import com.lannevel.union.sdk.ad.AdInfoModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The preloads AdUnionTool.initialize starts once the config is in. */
@RunWith(RobolectricTestRunner.class)
public class PreloadTest extends UnionTestBase {

    private static List<String> units(List<UnionRewardVideoAd> ads) {
        List<String> units = new ArrayList<>();
        String unionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
        for (UnionRewardVideoAd ad : ads == null ? new ArrayList<UnionRewardVideoAd>() : ads) {
            units.add(ad.getAdInfo(unionId).getUnitId());
        }
        return units;
    }

    @Test
    public void firstPreloadFillsTheCachesUntilABlackListedWifi() throws Exception {
        initialize();
        idle(2000);
        // waterfall layers fill the scene caches, highest cpm first
        assertEquals("[1001/1002]", configAnswers.toString());
        assertSame(WaterfallAdManager.getInstance(), AdUnionTool.getAdTool().getAdManager());
        List<UnionRewardVideoAd> cached = WaterfallAdManager.rewardVideoAdCache.get(1001L);
        assertTrue(units(cached).containsAll(List.of("tt-rw-1001", "gdt-rw-1001")));
        assertEquals("tt-rw-1001", units(cached).get(0));
        assertEquals("[gdt-rw-1002]", units(WaterfallAdManager.rewardVideoAdCache.get(1002L)).toString());
        assertTrue(events().containsAll(List.of("ad_slot", "ad_fill", "ad_real_slot_union")));
        // retry: the layers above the filled one load again
        List<String> retried = units(WaterfallAdManager.rewardVideoAdCache.get(1001L));
        assertEquals(retried.toString(), 2, retried.stream().filter("tt-rw-1001"::equals).count());
        // price bidding fills the bidding slot
        assertEquals("[tt-price-1005]", units(WaterfallAdManager.rewardVideoAdCache.get(1005L)).toString());
        // a high-value user gets the high-price slot
        assertTrue(SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).getBoolean("isHUser", false));
        assertEquals("tt-high-1006", units(WaterfallAdManager.highestRewardVideoAdCache.get(1006L)).get(0));
        // the "06" slot
        assertEquals("gdt-other-1007", units(WaterfallAdManager.rewardVideoAdCache.get(1007L)).get(0));
        // third-party bidding caches the bid and compares the Mintegral bid
        UnionRewardVideoAd bid = WaterfallAdManager.biddingRewardVideoAdCache.get(1001L).get(0);
        AdInfoModel info = bid.getAdInfo(AdTool.getAdTool().getAdxManager().getAdUnionId());
        assertEquals("tt-bid-1001", info.getUnitId());
        assertEquals("2", info.getEcpmOriginal());
        assertEquals("10.00", info.getCpm());
        assertTrue(events().containsAll(List.of("ad_bid_start_req", "ad_bid_req_success")));
        JSONObject mtgLoss = events("third_bidding_loss").get(0);
        assertEquals("mtg", mtgLoss.getString("third_bidding_source"));
        assertTrue(WaterfallAdManager.sdkAdCache.get(1001L).isEmpty());
        // a black-listed Wi-Fi drops every video cache
        NetworkUtil.removeAllCacheAd();
        assertTrue(WaterfallAdManager.rewardVideoAdCache.isEmpty());
        assertTrue(WaterfallAdManager.biddingRewardVideoAdCache.isEmpty());
        assertTrue(WaterfallAdManager.highestRewardVideoAdCache.isEmpty());
        assertTrue(events().contains("black_wifi_list"));
    }

    @Test
    public void timedBiddingKeepsTheTopBidsAndSendsLossNotices() throws Exception {
        initialize();
        idle(8000);
        List<String> units = units(WaterfallAdManager.highRewardVideoAdCache.get(1005L));
        assertTrue(units.toString(), units.contains("tt-nb-1005"));
        boolean ttLoss = false;
        for (JSONObject loss : events("third_bidding_loss")) {
            ttLoss |= "tt".equals(loss.getString("third_bidding_source")) && "1005".equals(loss.getString("slot_id"));
        }
        assertTrue(ttLoss);
    }

    @Test
    public void finishedWaterfallsLeaveNoWorkerThreads() throws Exception {
        long before = poolThreads();
        initialize();
        idle(2000);
        // the waterfall workers' pools use the default thread names
        Thread.sleep(2500);
        assertTrue(poolThreads() <= before);
    }

    private static long poolThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
    }

    @Override
    protected void edit(JSONObject as) throws Exception {
        // countdown of 1 s, re-request at once, three rounds
        as.put("brc", new JSONObject("{\"bbt\":2,\"bmc\":3,\"brt\":0,\"bst\":1,\"sid\":1005}"));
    }
}
