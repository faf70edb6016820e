package app.ads.image;

import java.net.HttpURLConnection;

/**
 * Network set-up of the image fetch: ad image links may redirect to their CDN.
 */
public class NetworkUtil {
    public static void prepare() {
        HttpURLConnection.setFollowRedirects(true);
    }
}
