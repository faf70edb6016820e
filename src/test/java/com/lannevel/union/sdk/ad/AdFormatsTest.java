package com.lannevel.union.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdManager;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.UnionTestBase;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Splash, interstitial, banner, feed and draw ads through the ad manager AdUnionTool hands out. */
@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest extends UnionTestBase {
    private final List<String> calls = new ArrayList<>();
    private final List<Object> ads = new ArrayList<>();

    private UnionAdManager manager() throws Exception {
        initialize();
        idle(300);
        return AdUnionTool.getAdTool().getAdManager();
    }

    private static UnionAdSlot slot(long id) {
        return new UnionAdSlot.Builder().setSlotId(id).setAdCount(1).build();
    }

    private final UnionSplashAd.UnionSplashAdListener splashListener = new UnionSplashAd.UnionSplashAdListener() {
        public void onError(int code, String message) { calls.add("error"); }
        public void onLoad(UnionSplashAd ad) { calls.add("load " + ad.getAdInfo().getUnitId()); ads.add(ad); }
        public void onTimeout() { calls.add("timeout"); }
        public void onZoomOut() { }
        public boolean isSupportZoomOut() { return false; }
    };

    private final UnionSplashAd.InteractionListener splashPlay = new UnionSplashAd.InteractionListener() {
        public void onAdShow(View view) { calls.add("show"); }
        public void onAdClick(View view) { }
        public void onAdSkip() { calls.add("skip"); }
        public void onAdTimeOver() { calls.add("time over"); }
    };

    @Test
    public void splashFromThePreloadedWaterfallRenders() throws Exception {
        UnionAdManager manager = manager();
        manager.preloadSplashAdWf(slot(1003), 3500);
        idle(300);
        manager.loadSplashAd(slot(1003), splashListener, 3500);
        assertEquals("[load tt-splash-1003]", calls.toString());
        UnionSplashAd splash = (UnionSplashAd) ads.get(0);
        splash.setInteractionListener(splashPlay);
        FrameLayout container = new FrameLayout(activity);
        assertTrue(splash.render(container));
        idle(16000);
        assertEquals(1, container.getChildCount());
        assertEquals("[load tt-splash-1003, show, time over]", calls.toString());
        assertTrue(events().containsAll(List.of("ad_show", "ad_impress", "ad_timeover")));
    }

    @Test
    public void splashBiddingAndWaterfallRunTogetherAndTheBestAnswers() throws Exception {
        manager().loadSplashAd(slot(1003), splashListener, 3500);
        idle(500);
        // waterfall tt 25.00 beats the tt bid (10.00); ks has no position id and fails
        assertEquals("[load tt-splash-1003]", calls.toString());
    }

    @Test
    public void interstitialShowsFromTheCacheAndPreloadsOnClose() throws Exception {
        UnionAdManager manager = manager();
        manager.preloadInteractionAdWf(slot(1008));
        idle(500);
        assertEquals(1, WaterfallAdManager.interactionAdCache.get(1008L).size());
        manager.loadInteractionExpressAdAsync(slot(1008), new UnionInteractionAd.UnionInteractionAdListener() {
            public void onError(int code, String message) { calls.add("error"); }
            public void onLoad(List<UnionInteractionAd> list) { ads.addAll(list); }
        });
        assertEquals(0, WaterfallAdManager.interactionAdCache.get(1008L).size());
        UnionInteractionAd ad = (UnionInteractionAd) ads.get(0);
        ad.setInteractionListener(new UnionInteractionAd.InteractionListener() {
            public void onAdShow(View view) { calls.add("show"); }
            public void onAdClick(View view) { }
            public void onAdClose() { calls.add("close"); }
            public void onRenderFail(View view, String msg, int code) { }
            public void onRenderSuccess(View view, float width, float height) { }
        });
        ad.render();
        ad.render();
        idle(16000);
        assertEquals("[show, close]", calls.toString());
        assertEquals(1, events("ad_close").size());
        assertEquals(1, WaterfallAdManager.interactionAdCache.get(1008L).size());
    }

    @Test
    public void eachInterstitialBiddingSourceRequestsItsOwnUnit() throws Exception {
        editConfig(as -> wf(as, 1008).put("bso", new JSONArray("[{\"id\":\"tt\",\"si\":\"tt-bid-1008\",\"vt\":1800000},"
                + "{\"id\":\"gdt\",\"si\":\"gdt-bid-1008\",\"vt\":1800000}]")));
        manager().preloadInteractionAdWf(slot(1008));
        idle(500);
        for (UnionInteractionAd ad : WaterfallAdManager.biddingInteractionAdCache.get(1008L)) {
            calls.add(ad.getSource() + " " + ad.getAdInfo().getUnitId());
        }
        Collections.sort(calls);
        assertEquals("[gdt gdt-bid-1008, tt tt-bid-1008]", calls.toString());
    }

    @Test
    public void bannerComesFromItsPreloadedCache() throws Exception {
        UnionAdManager manager = manager();
        manager.preloadBannerWf(slot(1009));
        idle(300);
        assertEquals(1, WaterfallAdManager.bannerAdCache.get(1009L).size());
        manager.fetchBannerAd(slot(1009), new UnionBannerAd.UnionBannerAdListener() {
            public void onError(int code, String message) { calls.add("error"); }
            public void onLoad(List<UnionBannerAd> list) { calls.add("load " + list.get(0).getAdInfo().getUnitId()); ads.add(list.get(0).getView()); }
        });
        assertEquals("[load gdt-banner-1009]", calls.toString());
        assertNotNull(ads.get(0));
        assertEquals(0, WaterfallAdManager.bannerAdCache.get(1009L).size());
    }

    @Test
    public void feedLoadsATemplateView() throws Exception {
        manager().loadFeedAdAsync(slot(1004), new UnionFeedAd.UnionFeedAdListener() {
            public void onError(int code, String message) { calls.add("error"); }
            public void onLoad(List<UnionFeedAd> list) { calls.add("load " + list.get(0).source()); ads.add(list.get(0).getView()); }
        });
        idle(300);
        assertEquals("[load gdt]", calls.toString());
        assertNotNull(ads.get(0));
    }

    @Test
    public void drawVideoComesFromItsPreloadedCache() throws Exception {
        UnionAdManager manager = manager();
        manager.preloadDrawAdWf(slot(1011));
        idle(300);
        manager.loadDrawVideoAd(slot(1011), new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            public void onError(int code, String message) { calls.add("error"); }
            public void onLoad(List<UnionDrawVideoAd> list) { calls.add("load " + list.get(0).getAdInfo().getUnitId()); }
        });
        assertEquals("[load tt-draw-1011]", calls.toString());
    }
}
