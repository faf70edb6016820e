package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import ad.reward.RewardAdManager;
import app.http.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest {
    @Rule
    public TestRule fresh = LocalServer.freshInstances(ImageManager.class, LifecycleInitializer.class);

    private final List<String> events = new CopyOnWriteArrayList<>();

    @Test
    public void loadsOverHttpThenFromDiskAndMemoryCache() throws Exception {
        // what RewardAdManager.init leaves behind for the image cache
        Application app = RuntimeEnvironment.getApplication();
        Field appContext = RewardAdManager.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, app);
        LifecycleInitializer.getInstance().init(app);

        AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", ex -> {
            hits.incrementAndGet();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            ex.getResponseHeaders().add("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
            ImageManager images = ImageManager.getInstance();
            assertFalse(images.isCached(url));
            display(images, url, 1);
            assertEquals(1, hits.get());
            assertTrue(images.isCached(url));

            display(images, url, 2); // from disk
            assertTrue(new File(images.getCachePath(url)).delete());
            display(images, url, 3); // from memory
            assertEquals(1, hits.get());

            images.remove(url);
            display(images, url, 4);
            assertEquals(2, hits.get());
        } finally {
            server.stop(0);
        }
    }

    private void display(ImageManager images, String url, int loads) throws InterruptedException {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        images.displayImage(url, view, new UserInfo2() {
            public void onLoadSuccess(long time) { events.add("ok"); }
            public void onLoadFailed() { events.add("failed"); }
        });
        for (int i = 0; i < 250 && events.size() < loads; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Collections.nCopies(loads, "ok"), events);
        assertNotNull(view.getDrawable());
    }
}
