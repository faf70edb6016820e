package app.trans.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.bid.BidClient;
import app.http.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecretKeyManagerTest {

    @Rule
    public final TestRule fresh = LocalServer.freshInstances(SecretKeyManager.class, BidClient.class);

    @Test
    public void keyOnThirdTryEncryptsAndIsRefreshed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CountDownLatch callbackAdded = new CountDownLatch(1);
        AtomicInteger tries = new AtomicInteger();
        try (LocalServer server = new LocalServer(r -> {
            callbackAdded.await(5, TimeUnit.SECONDS);
            int n = tries.incrementAndGet();
            return n < 3 ? "503 busy" : "200 {\"data\":\"{\\\"key\\\":\\\"k" + n + "\\\",\\\"ts\\\":" + (1700 + n) + "}\"}";
        })) {
            server.pointAt(app, "ad_secret_url", "/api/secret");
            PrefsHelper.getInstance().init(app);
            SecretKeyManager keys = SecretKeyManager.getInstance();
            keys.init(app, "app9");
            BlockingQueue<Boolean> results = new ArrayBlockingQueue<>(1);
            keys.addCallback(results::add);
            callbackAdded.countDown();
            assertEquals(Boolean.TRUE, results.poll(10, TimeUnit.SECONDS));
            assertTrue(server.requests.get(0).startsWith("GET /api/secret?app_id=app9&app_bundle_id=com.aiqi.drermj"));
            assertEquals(1703, keys.getTimeStamp());

            String text = "{\"pos\":[{\"id\":\"p1\",\"width\":640,\"height\":360}],\"media\":{\"app_id\":\"app9\"}}";
            String secret = keys.encrypt(text);
            assertFalse(secret, secret.contains("\n") || secret.contains("+") || secret.contains("/"));
            assertEquals(text, keys.decrypt(secret));

            // the server answered 40010: the key is fetched again
            keys.refreshKey();
            assertEquals(1704, keys.getTimeStamp());
        }
    }

    /** A key kept from an earlier run gives way, in memory too, to the one the start fetches. */
    @Test
    public void keptKeyGivesWayToTheFetchedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LocalServer server = new LocalServer(r -> "200 {\"data\":\"{\\\"key\\\":\\\"k2\\\",\\\"ts\\\":1802}\"}")) {
            server.pointAt(app, "ad_secret_url", "/api/secret");
            PrefsHelper.getInstance().init(app);
            PrefsHelper.getInstance().putString("encryptKey", "k1");
            PrefsHelper.getInstance().putLong("encryptTimeStamp", 1801L);
            SecretKeyManager keys = SecretKeyManager.getInstance();
            keys.init(app, "app9");
            BlockingQueue<Boolean> results = new ArrayBlockingQueue<>(1);
            keys.addCallback(results::add);
            assertEquals(Boolean.TRUE, results.poll(10, TimeUnit.SECONDS));
            assertEquals(1802, keys.getTimeStamp());
        }
    }
}
