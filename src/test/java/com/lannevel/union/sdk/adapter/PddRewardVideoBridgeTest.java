package com.lannevel.union.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionConfigBackListener;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionTestBase;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.valdanor.amiibo.rewardvideo.RewardVideoAdActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.AmiiboServer;

/** The in-house reward ad SDK as the union's "pdd" network, against its stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class PddRewardVideoBridgeTest extends UnionTestBase {

    @Test
    public void inHouseAdLoadsThroughTheUnionShowsInItsPageAndPaysTheReward() throws Exception {
        // an app started by a test before this one already set the SDK up on its own Application
        java.lang.reflect.Field initialized = PddRewardVideoBridge.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        AmiiboServer amiibo = AmiiboServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
            meta.putString("ad_secret_url", amiibo.baseUrl() + "/api/secret");
            meta.putString("ad_server_url", amiibo.baseUrl());
            meta.putString("ad_track_url", amiibo.baseUrl() + "/track");
            editConfig(as -> as.getJSONArray("wf").put(new JSONObject("{\"sid\":1013,\"st\":3,\"so\":[{\"id\":\"pdd\",\"si\":\"9001\","
                    + "\"pos\":1,\"vt\":1800000,\"cpm\":\"20.00\",\"st\":3,\"vat\":\"rw\"}]}")));
            AdUnionTool.initialize(new AdUnionTool.Builder().setContext(activity).setDeviceId("dev-1")
                    .setBaseUrl(server.baseUrl()).setAppKey("pdd", "124&salt").build(), new UnionConfigBackListener() {
                        public void onSuccess(long sidN, long sidF) { configAnswers.add("ok"); }
                        public void onFailed() { }
                    });
            for (int i = 0; i < 200 && configAnswers.isEmpty(); i++) {
                idle(0);
            }

            UnionRewardVideoAd[] loaded = new UnionRewardVideoAd[1];
            AdUnionTool.getAdTool().getAdManager().loadRewardVideoAd(new UnionAdSlot.Builder().setSlotId(1013).build(),
                    new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                        public void onError(int code, String message) { }
                        public void onLoad(UnionRewardVideoAd ad) { loaded[0] = ad; }
                    });
            for (int i = 0; i < 1000 && loaded[0] == null; i++) {
                idle(0);
            }
            AdInfoModel info = loaded[0].getAdInfo(AdTool.getAdTool().getAdxManager().getAdUnionId());
            // the bid answers 100 cents: the ad is held as a bid of 1.00, with the ad's own title
            assertEquals("pdd 9001 1.00 Ad 9001", info.getSource() + " " + info.getUnitId() + " " + info.getCpm() + " " + info.getTitle());

            List<String> calls = new ArrayList<>();
            loaded[0].setUnionRewardAdInteractionListener(new UnionRewardVideoAd.UnionRewardAdInteractionListener() {
                public void onAdShow() { calls.add("show"); }
                public void onAdVideoBarClick() { calls.add("click"); }
                public void onAdClose() { calls.add("close"); }
                public void onVideoComplete() { calls.add("complete"); }
                public void onVideoError() { }
                public void onSkippedVideo() { calls.add("skip"); }
                public void onRewardVerify(boolean verify, int amount, String name) { calls.add("reward " + verify); }
            });
            loaded[0].showRewardVideoAd(activity);
            Intent page = null;
            for (int i = 0; i < 300 && page == null; i++) {
                idle(0);
                page = shadowOf(app).getNextStartedActivity();
            }
            // the page pays after the ad's 5 s; leaving it closes the ad
            ActivityController<RewardVideoAdActivity> shown = Robolectric.buildActivity(RewardVideoAdActivity.class, page).setup();
            ((ViewGroup) ((ViewGroup) shown.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
            idle(6000);
            shown.pause().stop().destroy();
            assertEquals("[show, click, complete, reward true, close]", calls.toString());
            assertTrue(events().containsAll(List.of("ad_fill", "ad_impress", "ad_complete", "ad_reward", "ad_close")));
            assertTrue(amiibo.tracks.toString(), amiibo.tracks.stream().anyMatch(t -> t.startsWith("/track/win?imp=imp-9001")));
            assertTrue(amiibo.tracks.toString(), amiibo.tracks.contains("/track/click?imp=imp-9001"));
        } finally {
            amiibo.stop();
        }
    }
}
