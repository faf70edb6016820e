package app.ads.feed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.valdanor.amiibo.AdSlot;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.ads.bid.BidClient;
import app.config.ConfigsManager;
import app.http.LocalServer;
import app.report.ReportManager;
import app.trans.util.PrefsHelper;
import app.trans.util.SecretKeyManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedAdvertLoaderTest {

    @Rule
    public final TestRule fresh = LocalServer.freshInstances(SecretKeyManager.class, BidClient.class,
            ConfigsManager.class, ReportManager.class);

    /** A server that keeps answering the key-expired code gets one new key and one more bid, then the load fails. */
    @Test
    public void keyExpiredAnswerIsRetriedOnceWithANewKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LocalServer server = new LocalServer(r -> r.startsWith("GET /api/secret")
                ? "200 {\"data\":\"{\\\"key\\\":\\\"k1\\\",\\\"ts\\\":1701}\"}" : "200 {\"ret\":40110}")) {
            server.pointAt(app, "ad_secret_url", "/api/secret");
            server.pointAt(app, "ad_server_url", "");
            PrefsHelper.getInstance().init(app);
            SecretKeyManager.getInstance().init(app, "app9");
            BlockingQueue<String> results = new ArrayBlockingQueue<>(8);
            new FeedAdvertLoader(app, "app9", "c1").requestAdverts(new AdSlot("p1", 640, 360, 1), 2000, 3,
                    new ResultCallback<List<AdvertItem>>() {
                        public void onSuccess(List<AdvertItem> response) { results.add("loaded"); }
                        public void onFailure(Exception error) { results.add(String.valueOf(error.getMessage())); }
                    });
            assertEquals("get advert resource exception code:40110", results.poll(10, TimeUnit.SECONDS));
            assertEquals(2, server.requests.stream().filter(r -> r.startsWith("GET /api/v1")).count());
        }
    }
}
