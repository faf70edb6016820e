package app.image2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.cocos.game.AppActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DensityUtilsTest {

    @Test
    public void screenHelpersAndAsyncImage() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals(88, DensityUtils.dpToPx(activity, 44));
        assertEquals(720, DensityUtils.getScreenWidth(activity));
        assertEquals(720, DensityUtils.getDecorViewWidth(activity));
        assertEquals(0, DensityUtils.getCutoutInset(activity));
        assertEquals(0, DensityUtils.getDecorViewHeight(null));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p.png", ex -> {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            ex.sendResponseHeaders(200, png.size());
            try (OutputStream out = ex.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/p.png";
            ImageView view = new ImageView(activity);
            ((android.view.ViewGroup) activity.getWindow().getDecorView()).addView(view);
            DensityUtils.displayImage(view, url);
            for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(view.getDrawable());
            AtomicInteger failures = new AtomicInteger();
            DensityUtils.loadBitmap(url.replace("/p.png", "/missing"), new DensityUtils.ImageCallback() {
                public void onSuccess(Bitmap bitmap) {
                }

                public void onFailure() {
                    failures.incrementAndGet();
                }
            });
            assertEquals(1, failures.get());
        } finally {
            server.stop(0);
        }
    }
}
