/*
 * Stand-in for the in-house reward ad SDK's servers (key, position config, bid, ad images, tracking), which are not
 * rebuilt here. A plain JDK HttpServer on 127.0.0.1 (the app's meta-data ad_secret_url, ad_server_url and
 * ad_track_url point at it): api/secret hands out a fixed key; api/config answers the position config and api/v1
 * one ad for each position of the bid, both encrypted as the SDK does; img/ serves a cover; track/ keeps each hit.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AmiiboServer {
    private static final String KEY = "local-amiibo-key";
    private static final long TS = 1700000000L;
    private static final byte[] COVER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** decrypted bid requests, and tracking hits (path?query, or "POST " + body) */
    public final List<String> bids = new CopyOnWriteArrayList<>();
    public final List<String> tracks = new CopyOnWriteArrayList<>();
    /** cover images served */
    public final AtomicInteger covers = new AtomicInteger();
    /** price (cents) of the ads answered; the request timeout the position config answers */
    public volatile int price = 100;
    public volatile int requestTimeout = 1500;
    private final HttpServer server;

    private AmiiboServer(HttpServer server) {
        this.server = server;
    }

    public static AmiiboServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AmiiboServer stand = new AmiiboServer(http);
        http.createContext("/api/secret", ex -> json(ex, () -> new JSONObject()
                .put("data", new JSONObject().put("key", KEY).put("ts", TS).toString()).toString()));
        http.createContext("/api/config", ex -> json(ex, stand::config));
        http.createContext("/api/v1", ex -> json(ex, () -> stand.bid(ex)));
        http.createContext("/img/", ex -> {
            stand.covers.incrementAndGet();
            answer(ex, 200, COVER);
        });
        http.createContext("/track", ex -> {
            stand.tracks.add("POST".equals(ex.getRequestMethod())
                    ? "POST " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    : ex.getRequestURI().getPath() + "?" + ex.getRequestURI().getRawQuery());
            answer(ex, 200, new byte[0]);
        });
        http.start();
        return stand;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void json(HttpExchange ex, Callable<String> body) throws IOException {
        try {
            answer(ex, 200, body.call().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            answer(ex, 500, new byte[0]);
        }
    }

    private String config() throws Exception {
        JSONObject pos = new JSONObject().put("id", "9001").put("request_timeout", requestTimeout);
        return new JSONObject().put("ret", 0).put("data", aes(Cipher.ENCRYPT_MODE,
                new JSONObject().put("pos", new JSONArray().put(pos)).toString())).toString();
    }

    private String bid(HttpExchange ex) throws Exception {
        String query = ex.getRequestURI().getRawQuery();
        String content = URLDecoder.decode(query.substring(query.indexOf("content=") + 8), StandardCharsets.UTF_8);
        String request = aes(Cipher.DECRYPT_MODE, content);
        bids.add(request);
        JSONObject data = new JSONObject();
        JSONArray pos = new JSONObject(request).getJSONArray("pos");
        for (int i = 0; i < pos.length(); i++) {
            String id = pos.getJSONObject(i).getString("id");
            JSONObject ad = new JSONObject().put("ad_id", "ad-" + id).put("imp_id", "imp-" + id).put("price", price)
                    .put("title", "Ad " + id).put("duration", 5)
                    .put("img_list", new JSONArray().put(baseUrl() + "/img/" + id + ".png"))
                    .put("click_link", new JSONArray().put(baseUrl() + "/track/click?imp=imp-" + id))
                    .put("notice_link", new JSONArray().put(baseUrl() + "/track/win?imp=imp-" + id + "&price=__WIN_PRICE__"));
            data.put(id, new JSONObject().put("list", new JSONArray().put(ad)));
        }
        return new JSONObject().put("ret", 0).put("request_id", "req-" + bids.size()).put("data", data).toString();
    }

    /** AES/CBC of the SDK: key and IV from the MD5 of the key and its time stamp; URL-safe Base64 */
    private static String aes(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(md5(KEY + TS).getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(md5(TS + KEY).getBytes(StandardCharsets.UTF_8)));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getUrlEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getUrlDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest)).substring(0, 16);
    }

    private static void answer(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
