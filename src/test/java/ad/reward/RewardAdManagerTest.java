package ad.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.valdanor.amiibo.AdSlot;
import com.valdanor.amiibo.rewardvideo.AdvertCallback;
import com.valdanor.amiibo.rewardvideo.FeedAdvert;
import com.valdanor.amiibo.rewardvideo.RewardVideoAdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.ads.bid.BidClient;
import app.config.ConfigsManager;
import app.http.LocalServer;
import app.trans.util.SecretKeyManager;
import standin.AmiiboServer;

@RunWith(RobolectricTestRunner.class)
public class RewardAdManagerTest {
    /** the SDK started afresh here and put back after: the image cache it sets up is this test's */
    @Rule
    public TestRule fresh = LocalServer.freshInstances(RewardAdManager.class, SecretKeyManager.class, BidClient.class, ConfigsManager.class);
    private AmiiboServer server;
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = startSdk();
    }

    /** The SDK's stand-in servers, the app's meta-data pointed at them, and the SDK started on the app. */
    public static AmiiboServer startSdk() throws Exception {
        AmiiboServer server = AmiiboServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("ad_secret_url", server.baseUrl() + "/api/secret");
        meta.putString("ad_server_url", server.baseUrl());
        meta.putString("ad_track_url", server.baseUrl() + "/track");
        com.valdanor.amiibo.u3b5d_2.ԙ(app, "124", "salt", true);
        return server;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bidLoadsTheAdThenTheRewardPageTracksWinAndClickAndPaysAfterTheDuration() throws Exception {
        FeedAdvert ad = new FeedAdvert(new FeedAdvert.Listener() {
            public void onFailure() { events.add("failure"); }
            public void onADShow() { events.add("show"); }
            public void onADClick() { events.add("click"); }
            public void onRewardVerify() { events.add("reward"); }
            public void onADClose() { events.add("close"); }
        });
        waitFor(() -> ConfigsManager.getInstance().getRequestTimeout("9001", 0) == 1500);
        RewardAdManager.getInstance().loadRewardAd(ad, new AdSlot("9001", 1080, 1920, 1), new AdvertCallback() {
            public void onFailure(Exception error) { events.add("load failed " + error); }
            public void onLoaded() { events.add("loaded"); }
            public void onStillLoading(int price) { events.add("loaded at " + price); }
        }, 0);
        waitFor(() -> !events.isEmpty());
        assertEquals("loaded at 100", events.remove(0));
        assertTrue(server.bids.get(0).contains("\"id\":\"9001\""));
        assertEquals("imp-9001", ad.getData().getImpId());

        RewardAdManager.getInstance().playRewardAd(ad, new AdSlot("9001", 1080, 1920, 1), 0);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        ActivityController<RewardVideoAdActivity> page = Robolectric.buildActivity(RewardVideoAdActivity.class, started[0]).setup();
        ((ViewGroup) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        page.pause().stop().destroy();
        assertEquals(List.of("show", "click", "reward", "close"), events);
        waitFor(() -> server.tracks.size() == 2);
        assertTrue(server.tracks.toString(), server.tracks.contains("/track/click?imp=imp-9001"));
        assertTrue(server.tracks.toString(), server.tracks.stream().anyMatch(t -> t.matches("/track/win\\?imp=imp-9001&price=1700000000!.+")));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 300 && !met; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }
}
