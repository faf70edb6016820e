package app.network.util;

import java.net.URLEncoder;

public class UrlCodec {

    /**
     * UTF-8 URL encoding; "" for null.
     */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * Appends a query to a URL with "?" or, when it already has a query, "&".
     */
    public static String appendParams(String url, String query) {
        if (url == null || url.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
    }
}
