package com.lannevel.union.sdk.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreloadTest extends UnionTestBase {

    @Test
    public void initializePreloadsTheWaterfallCaches() throws Exception {
        initialize();
        idle(1000);
        assertEquals("[1001/1002]", configAnswers.toString());
        assertTrue(AdUnionTool.getAdTool().getAdManager() == WaterfallAdManager.getInstance());
        List<UnionRewardVideoAd> cached = WaterfallAdManager.rewardVideoAdCache.get(1001L);
        System.out.println("cache 1001 " + cached + " 1002 " + WaterfallAdManager.rewardVideoAdCache.get(1002L)
                + " fs " + WaterfallAdManager.fullScreenVideoAdCache + " events " + events());
        assertTrue(cached != null && cached.size() >= 1);
    }
}
