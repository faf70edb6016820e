package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.widget.ImageView;

import com.valdanor.amiibo.AdSlot;
import com.valdanor.amiibo.rewardvideo.AdvertCallback;
import com.valdanor.amiibo.rewardvideo.FeedAdvert;
import com.valdanor.amiibo.view.AdContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.reward.RewardAdManager;
import app.ads.bid.BidClient;
import app.config.ConfigsManager;
import app.http.LocalServer;
import app.trans.util.SecretKeyManager;
import standin.AmiiboServer;

/** The in-house ads' covers go through ImageManager: memory, disk and HTTP cache. */
@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest {
    @Rule
    public TestRule fresh = LocalServer.freshInstances(RewardAdManager.class, SecretKeyManager.class, BidClient.class,
            ConfigsManager.class, ImageManager.class, LifecycleInitializer.class);

    private AmiiboServer server;

    @Before
    public void setUp() throws Exception {
        // the in-house SDK's stand-in servers, the app's meta-data pointed at them, and the SDK started on the app
        server = AmiiboServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("ad_secret_url", server.baseUrl() + "/api/secret");
        meta.putString("ad_server_url", server.baseUrl());
        meta.putString("ad_track_url", server.baseUrl() + "/track");
        com.valdanor.amiibo.AmiiboSdk.init(app, "124", "salt", true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void adCoverLoadsOverHttpThenFromDiskAndMemoryCache() throws Exception {
        FeedAdvert ad = load();
        String url = ad.getData().getImageUrl();
        ImageManager images = ImageManager.getInstance();
        assertEquals(1, server.covers.get());
        assertTrue(images.isCached(url));

        // the ad view shows it from the disk cache
        AdContainer container = new AdContainer(RuntimeEnvironment.getApplication());
        assertTrue(RewardAdManager.getInstance().displayAdView("9001", ad, container));
        assertNotNull(((ImageView) container.getChildAt(0)).getDrawable());

        assertTrue(new File(images.getCachePath(url)).delete());
        load(); // from memory
        assertEquals(1, server.covers.get());

        images.remove(url);
        load();
        assertEquals(2, server.covers.get());
    }

    /** An ad of position 9001, loaded once its cover is in. */
    private FeedAdvert load() throws InterruptedException {
        List<String> events = new CopyOnWriteArrayList<>();
        FeedAdvert ad = new FeedAdvert(null);
        for (int i = 0; i < 100 && ConfigsManager.getInstance().getRequestTimeout("9001", 0) != 1500; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        RewardAdManager.getInstance().loadRewardAd(ad, new AdSlot("9001", 1080, 1920, 1), new AdvertCallback() {
            public void onFailure(Exception error) { events.add("failed " + error); }
            public void onLoaded() { events.add("loaded"); }
            public void onStillLoading(int price) { events.add("loaded"); }
        }, 0);
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of("loaded"), events);
        return ad;
    }
}
