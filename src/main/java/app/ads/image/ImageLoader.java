package app.ads.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fetches an ad's cover before the ad is called loaded, and keeps it for the ad view.
 */
public class ImageLoader {
    private static final Map<String, Bitmap> images = new ConcurrentHashMap<>();

    public interface Callback {
        void onComplete();

        void onError(Exception error);
    }

    /** the kept image of url, or null */
    public static Bitmap get(String url) {
        return url == null ? null : images.get(url);
    }

    public static class Request implements Runnable {
        private final String url;
        private final Callback callback;

        public Request(String url, Callback callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null) {
                        throw new IllegalStateException("not an image: " + url);
                    }
                    images.put(url, bitmap);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                callback.onError(e);
                return;
            }
            callback.onComplete();
        }
    }
}
