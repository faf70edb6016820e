package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Rewarded video, interstitial, banner, feed image ad, splash; each after the consent. */
public class AdBridgeTest extends BridgeTestBase {

    @Test
    public void rewardedVideoPaysOnlyAfterVerify() throws Exception {
        consent();
        assertEquals(1001, call("getNormalSlotId", "()I"));
        assertEquals(1002, call("getForceSlotId", "()I"));
        call("showRewardVideoAd", "(Ljava/lang/String;)V", "{\"is_force\":false,\"params\":[\"coin\"]}");
        List<String> js = callbacks();
        assertTrue(js.get(0).startsWith(" window.callAndroid.onGetAdInfo('{\"cpm\""));
        assertEquals(List.of(" window.callAndroid.onVideoOpensuccess('{\"data\":{\"params\":[\"coin\"]}}')",
                " window.callAndroid.onVideoFinish('{\"data\":{\"params\":[\"coin\"]}}')",
                " window.callAndroid.onVideoClose('{\"data\":{\"params\":[\"coin\"],\"isReward\":true}}')"), js.subList(1, js.size()));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), call("getDate", "()Ljava/lang/String;"));
        int count = (int) call("getVideoCount", "()I");
        assertEquals(count + 1, call("getVideoCount", "()I"));
    }

    @Test
    public void rewardedVideoErrorReportsTheErrorEvent() throws Exception {
        servers.adx.configBody = servers.adx.configBody.replace("gdt-rw-1002", "").replace("adx-rw-1002", "");
        consent();
        call("showRewardVideoAd", "(Ljava/lang/String;)V", "{\"is_force\":true}");
        assertEquals(List.of(" window.callAndroid.onVideoError('{\"data\":{}}')"), callbacks());
        assertTrue(reported().contains("b_reward_videoad_onerror"));
    }

    @Test
    public void interstitialShowsAndCloses() throws Exception {
        consent();
        call("preloadWfUnionInteractionAd", "()V");
        call("showInsertAd", "()V");
        List<String> js = callbacks();
        assertEquals(" window.callAndroid.onInsertAdShow()", js.get(0));
        assertTrue(js.contains(" window.callAndroid.onInsertAdClose()"));
    }

    @Test
    public void inHouseRewardAdPlaysOnTheFirstLaunch() throws Exception {
        // the scene's only source is the in-house SDK's position 9001
        JSONObject config = new JSONObject(servers.adx.configBody);
        JSONObject scene = config.getJSONObject("data").getJSONObject("as").getJSONArray("wf").getJSONObject(0);
        scene.remove("bso");
        scene.remove("nbso");
        scene.put("so", new JSONArray("[{\"id\":\"pdd\",\"si\":\"9001\",\"pos\":1,\"vt\":1800000,\"cpm\":\"60.00\",\"st\":3,\"vat\":\"rw\"}]"));
        servers.adx.configBody = config.toString();
        consent();
        call("showRewardVideoAd", "(Ljava/lang/String;)V", "{\"is_force\":false,\"params\":[\"coin\"]}");
        String info = callbacks().get(0);
        assertTrue(info, info.contains("\"source\":\"pdd\",\"unitId\":\"9001\""));
    }

    @Test
    public void bannerAndFeedAdsAreShownInTheirPlacesAndRemoved() throws Exception {
        consent();
        call("preLoadImgAd", "()V");
        call("showImgAd", "(I)V", 1);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View feedView = shown(content, 1);
        call("closeImgAd", "()V");
        assertEquals(null, feedView.getParent());
        call("preLoadBannerAd", "(II)V", 600, 150);
        call("showBannerAd", "(IIIIII)V", 600, 150, 10, 900, 0, 0);
        View bannerView = shown(content, 0);
        assertEquals(900, ((ViewGroup.MarginLayoutParams) bannerView.getLayoutParams()).topMargin);
        call("closeBannerAd", "()V");
        assertEquals(null, bannerView.getParent());
        assertTrue(reported().contains("b_ad_feed_remove"));
    }

    @Test
    public void splashActivityShowsTheSplashAndFinishes() throws Exception {
        consent();
        call("preloadSplashWf", "()V");
        call("loadSplashAd", "(II)V", 1, 120);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        BridgeRunner.settle();
        assertTrue(splash.get().isFinishing());
    }

    /** The ad view in the container at that index over the game view. */
    private static View shown(ViewGroup content, int container) {
        ViewGroup game = (ViewGroup) content.getChildAt(0);
        return ((ViewGroup) game.getChildAt(container)).getChildAt(0);
    }
}
