package com.lannevel.union.sdk.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionTestBase;
import com.lannevel.union.sdk.report.AdEventReporter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The rules the video jobs rest on: cache expiry, the end of a fallback chain, the bidding countdown, the slot reports. */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest extends UnionTestBase {
    private final List<String> calls = new ArrayList<>();
    private final List<UnionRewardVideoAd> loaded = new ArrayList<>();

    private final UnionRewardVideoAd.UnionRewardVideoAdListener listener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
        public void onError(int code, String message) { calls.add("error"); }
        public void onLoad(UnionRewardVideoAd ad) { calls.add("load " + unit(ad)); loaded.add(ad); }
    };

    private static String unit(UnionRewardVideoAd ad) {
        return ad.getAdInfo(AdTool.getAdTool().getAdxManager().getAdUnionId()).getUnitId();
    }

    private static UnionAdSlot slot(long id) {
        return new UnionAdSlot.Builder().setSlotId(id).setAdCount(1).build();
    }

    private static int count(List<JSONObject> events, String key, String value) throws Exception {
        int n = 0;
        for (JSONObject event : events) {
            n += value.equals(event.optString(key)) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void expiredCachedVideosAreDroppedAndReportedBeforeTheLiveLoad() throws Exception {
        editConfig(as -> {
            as.put("hsid", -1).put("osid", -1).put("bsid", -1);
            wf(as, 1001).remove("nbso"); // one third-party bid on the slot
            JSONArray layers = wf(as, 1001).put("rdt", 0).getJSONArray("so");
            for (int i = 0; i < layers.length(); i++) {
                layers.getJSONObject(i).put("vt", 1500);
            }
        });
        initialize();
        idle(1000);
        assertEquals(2, WaterfallAdManager.rewardVideoAdCache.get(1001L).size());
        // cache ages are wall-clock times
        Thread.sleep(1600);
        int losses = events("third_bidding_loss").size();
        AdUnionTool.getAdTool().getAdManager().loadUnionVideoAd(slot(1001), listener, null);
        assertTrue(WaterfallAdManager.rewardVideoAdCache.get(1001L).isEmpty());
        assertEquals(2, count(events("ad_cache_timeout"), "slot_id", "1001"));
        assertEquals(1, events("ad_show_timeout").size());
        // the still valid third-party bid (10.00) loses to the slot's online average (35.50) and is kept, marked as
        // the top bid (no loss notice); the scene loads live
        assertEquals(losses, events("third_bidding_loss").size());
        assertEquals("tt-bid-1001", unit(WaterfallAdManager.biddingRewardVideoAdCache.get(1001L).get(0)));
        assertEquals("[]", calls.toString());
        idle(500);
        assertEquals("[load tt-rw-1001]", calls.toString());
    }

    @Test
    public void aFallbackChainThatOnlyFailsEndsInOneError() throws Exception {
        initialize();
        idle(500);
        AdUnionTool.getAdTool().getAdManager().loadRewardVideoAd(slot(1012), listener);
        idle(500);
        assertEquals("[error]", calls.toString());
        assertEquals(2, count(events("ad_error"), "slot_id", "1012"));
        // the failed layer's backup load is reported as a placeholder of the slot
        JSONObject placeholder = events("ad_placeholder").get(0);
        assertEquals("1012 __sdk__ks 1", placeholder.getString("slot_id") + " " + placeholder.getString("source") + " "
                + placeholder.getString("error_code"));
        // nothing of another layer: the unit and price are set after the call
        assertFalse(placeholder.has("unitId") || placeholder.has("cpm"));
    }

    @Test
    public void concurrentWaterfallWithoutARequestCountStillPreloads() throws Exception {
        editConfig(as -> wf(as, 1002).put("bf", 1).put("rc", 0));
        initialize();
        idle(1000);
        assertEquals("gdt-rw-1002", unit(WaterfallAdManager.rewardVideoAdCache.get(1002L).get(0)));
    }

    @Test
    public void cachedSlotsAreEachReportedInTheirOwnUnionEvent() throws Exception {
        initialize();
        for (long sid : new long[]{1101, 1102}) {
            UnionAdSlot slot = slot(sid);
            slot.setUnitId("unit-" + sid);
            AdEventReporter.reportOrCacheSlot(slot, "tt", true);
        }
        AdEventReporter.reportRealSlotUnion(null);
        assertEquals(1, count(events("ad_real_slot_union"), "unitId_list", "unit-1101,"));
        assertEquals(1, count(events("ad_real_slot_union"), "unitId_list", "unit-1102,"));
    }

    @Test
    public void countdownWithEqualBoundsRunsItsRoundsAndStops() throws Exception {
        editConfig(as -> as.put("brc", new JSONObject("{\"bbt\":1,\"bmc\":2,\"brt\":0,\"bst\":1,\"sid\":1005}")));
        initialize();
        idle(10000);
        // one new-bidding request per finished round, the last round stops the countdown
        assertEquals(2, count(events("ad_fill"), "unitId", "tt-nb-1005"));
    }
}
