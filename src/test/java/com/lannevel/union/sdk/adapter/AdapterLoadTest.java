package com.lannevel.union.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.strategy.RewardVideoStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Loads and shows of the network adapters, against the SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdapterLoadTest extends AdapterTestBase {

    @Test
    public void eachNetworkFillsARewardedVideoOnceInitialized() throws Exception {
        UnionRewardVideoAd.UnionRewardVideoAdListener l = recorder(UnionRewardVideoAd.UnionRewardVideoAdListener.class);
        TouTiaoAdLoader.loadRewardVideoAd2(slot(1001, "tt-unit"), l, null, "", false);
        GdtAdLoader.loadRewardVideoAd(slot(1001, "gdt-unit"), l, null, "", false);
        KsAdHelper.loadRewardVideo(slot(1001, "1001"), l, null, "", false);
        BaiduAdManager.loadRewardVideoAd(slot(1001, "ssp-unit"), l, null, "", false);
        VivoAdLoader.loadRewardVideoAd(slot(1001, "vv-unit"), l, null, "", false);
        OppoRewardVideoUtil.loadRewardVideoAd(slot(1001, "op-unit"), l, null, "", false);
        MintegralAdHelper.loadRewardVideo(slot(1001, "mtg-unit"), l, null, "", false);
        SigmobAdapter.loadRewardVideo(slot(1001, "smb-unit"), l, null, "", false);
        HuaweiAdapter.loadRewardVideo(slot(1001, "hw-unit"), l, null, "", false);
        idle(500);
        List<String> sources = new ArrayList<>();
        for (Object ad : loaded) {
            sources.add(source(ad));
        }
        assertEquals(calls.toString(), "[tt, gdt, ks, ssp, vv, op, mtg, smb, hw]", sources.toString());
        assertTrue(events().contains("ad_fill"));
    }

    @Test
    public void sigmobAndHuaweiPayTheRewardThroughTheInteractionListenerAndFallBack() throws Exception {
        UnionRewardVideoAd.UnionRewardVideoAdListener l = recorder(UnionRewardVideoAd.UnionRewardVideoAdListener.class);
        SigmobAdapter.loadRewardVideo(slot(1001, "smb-unit"), l, null, "", false);
        HuaweiAdapter.loadRewardVideo(slot(1001, "hw-unit"), l, null, "", false);
        SigmobAdapter.loadFullScreenVideo(slot(1002, "smb-fs"), recorder(UnionFullScreenVideoAd.UnionFullScreenVideoAdListener.class), null, "", false);
        idle(300);
        assertEquals(3, loaded.size());
        calls.clear();
        for (Object ad : loaded) {
            if (!(ad instanceof UnionRewardVideoAd)) {
                continue;
            }
            ((UnionRewardVideoAd) ad).setUnionRewardAdInteractionListener(recorder(UnionRewardVideoAd.UnionRewardAdInteractionListener.class));
            ((UnionRewardVideoAd) ad).showRewardVideoAd(activity);
            idle(100);
        }
        UnionFullScreenVideoAd fullScreen = find(UnionFullScreenVideoAd.class);
        fullScreen.setUnionFullScreenAdInteractionListener(recorder(UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener.class));
        fullScreen.showFullScreenVideoAd(activity);
        idle(100);
        assertEquals(3, count("onAdShow:"));
        assertEquals(3, count("onRewardVerify:true"));
        assertEquals(3, count("onAdClose:"));
        assertTrue(events().contains("ad_close"));

        // a Huawei load that fails hands the slot to its next network
        UnionAdSlot slot = slot(1001, "");
        loaded.clear();
        HuaweiAdapter.loadRewardVideo(slot, l, new RewardVideoStrategy(slot, "1001", l, null), "", false);
        idle(500);
        assertEquals("tt-rw-1001", ((UnionRewardVideoAd) loaded.get(0)).getAdInfo(AdTool.getAdTool().getAdxManager().getAdUnionId()).getUnitId());
    }

    private int count(String call) {
        int n = 0;
        for (String c : calls) {
            n += c.equals(call) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void gdtFullScreenPaysTheRewardOnlyAfterTheVideoDuration() throws Exception {
        GdtAdLoader.loadFullScreenVideoAd(slot(1002, "gdt-fs"), recorder(UnionFullScreenVideoAd.UnionFullScreenVideoAdListener.class), null, "", false);
        idle(300);
        UnionFullScreenVideoAd ad = find(UnionFullScreenVideoAd.class);
        ad.setUnionFullScreenAdInteractionListener(recorder(UnionFullScreenVideoAd.UnionFullScreenAdInteractionListener.class));
        ad.showFullScreenVideoAd(activity);
        idle(16000);
        assertTrue(calls.toString(), calls.contains("onRewardVerify:true") && calls.contains("onAdClose:"));
    }

    @Test
    public void adxAdsComeFromTheAdxServerAndShowInTheAdxPlayer() throws Exception {
        UnionAdSlot slot = slot(1002, "adx-rw-1002");
        AdxAdLoader.loadRewardVideo(slot, "adx", recorder(UnionRewardVideoAd.UnionRewardVideoAdListener.class), null, "", false);
        AdxAdLoader.loadFeedAd(slot(1004, "adx-feed-1004"), recorder(UnionFeedAd.UnionFeedAdListener.class), null);
        for (int i = 0; i < 100 && loaded.size() < 2; i++) {
            idle(0);
        }
        UnionRewardVideoAd ad = find(UnionRewardVideoAd.class);
        assertEquals("30.00", ad.getAdInfo(AdTool.getAdTool().getAdxManager().getAdUnionId()).getCpm());
        ad.showRewardVideoAd(activity);
        idle(100);
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("RewardVideoActivity"));
        assertEquals("adx", find(UnionFeedAd.class).source());
    }
}
