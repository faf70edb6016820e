package com.lannevel.adx.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.LiquidSplashAd;
import com.lannevel.adx.sdk.R;
import com.lannevel.adx.sdk.download.RewardVideoActivity;
import com.lannevel.adx.sdk.download.RewardVideoLauncher;
import com.lannevel.adx.sdk.entity.AdItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdxAdsTest {

    private static final String BID = "{\"uuid\":\"u-1\",\"cpm\":\"20.00\",\"action\":1,\"orientation\":1,"
            + "\"slot_wait_time\":3000,\"ad_system\":\"huzhong\",\"admnative\":{\"ad_id\":77,\"assets\":"
            + "[{\"title\":\"T\",\"data\":\"D\",\"video\":{\"url\":\"http://127.0.0.1:1/v.mp4\"}}]}}";
    private final List<String> calls = new ArrayList<>();
    private AdItem.Bid bid;

    @Before
    public void setUp() {
        AdTool.Settings settings = new AdTool.Settings();
        settings.context = RuntimeEnvironment.getApplication();
        AdTool.getAdTool().init(settings);
        bid = new Gson().fromJson(BID, AdItem.Bid.class);
    }

    @Test
    public void rewardVideoPlaysInItsActivityAndTellsTheListener() {
        RewardVideoAdImpl ad = new RewardVideoAdImpl();
        ad.bid = bid;
        ad.setInteractionListener(new LiquidRewardVideoAd.InteractionListener() {
            public void onAdShow() { calls.add("show"); }
            public void onAdClick(int type) { calls.add("click"); }
            public void onVideoComplete() { calls.add("complete"); }
            public void onRewardVerify() { calls.add("reward"); }
            public void onAdClose() { calls.add("close"); }
        });
        RewardVideoLauncher.register(ad);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ad.showRewardVideoAd(game, false);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("u-1", started.getStringExtra("uuid"));
        RewardVideoActivity player = Robolectric.buildActivity(RewardVideoActivity.class, started).setup().get();
        player.onBackPressed();
        assertEquals(List.of("show", "close"), calls);
        assertTrue(player.isFinishing());
    }

    @Test
    public void splashCountsDownAndSkips() {
        SplashAdImpl ad = new SplashAdImpl(bid);
        ad.setInteractionListener(new LiquidSplashAd.InteractionListener() {
            public void onAdShow(View view) { calls.add("show"); }
            public void onAdClick(View view) { calls.add("click"); }
            public void onAdSkip() { calls.add("skip"); }
        });
        View view = ad.getView();
        TextView jump = view.findViewById(R.id.splash_jump_button);
        assertTrue(jump.getText().toString().contains("3"));
        jump.performClick();
        assertEquals(List.of("show", "skip"), calls);
    }

    @Test
    public void feedReportsShowAndClick() {
        FeedAdImpl ad = new FeedAdImpl(bid);
        assertEquals("T", ad.getTitle());
        assertNotNull(ad.getLogo());
        View button = new View(RuntimeEnvironment.getApplication());
        ad.registerInteraction(new FrameLayout(RuntimeEnvironment.getApplication()), button, new LiquidFeedAd.InteractionListener() {
            public void onAdShow(LiquidFeedAd feedAd) { calls.add("show"); }
            public void onAdClick(View view, LiquidFeedAd feedAd) { calls.add("click"); }
        });
        button.performClick();
        assertEquals(List.of("show", "click"), calls);
    }
}
