/*
 * Stand-in for the game's telemetry config server and its event report server, which are not rebuilt here.
 * A plain JDK HttpServer on 127.0.0.1 at the port of a given URL (app_config.properties names them):
 * POST telemetry/adConfig takes {"data": AES(payload)} and answers {"data": AES(switches)} with the AES key of
 * the app (meta-data telemetry_aes_key); POST report keeps each body. Both keep what they received.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public final class BridgeServer {

    /** decrypted telemetry payloads and report bodies, in order */
    public final List<String> payloads = new CopyOnWriteArrayList<>();
    public final List<String> reports = new CopyOnWriteArrayList<>();
    /** the switches the config answer carries; a test may change them */
    public volatile String switches = "{\"sm_flag\":true,\"td_flag\":true,\"hs_flag\":true,\"tly_flag\":true,"
            + "\"ck_flag\":true,\"ysdk_flag\":true,\"dir_flag\":true}";
    private final HttpServer server;
    private final String key;

    private BridgeServer(HttpServer server, String key) {
        this.server = server;
        this.key = key;
    }

    /** Starts on 127.0.0.1 at the port of url. */
    public static BridgeServer start(String url, String aesKey) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(url).getPort()), 0);
        BridgeServer stand = new BridgeServer(http, aesKey);
        http.createContext("/telemetry/adConfig", stand::config);
        http.createContext("/report", ex -> {
            stand.reports.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer(ex, 200, "{\"code\":0}");
        });
        http.start();
        return stand;
    }

    public void stop() {
        server.stop(0);
    }

    private void config(HttpExchange ex) throws IOException {
        try {
            String data = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getString("data");
            payloads.add(new String(aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(data)), StandardCharsets.UTF_8));
            String answer = Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, switches.getBytes(StandardCharsets.UTF_8)));
            answer(ex, 200, new JSONObject().put("data", answer).toString());
        } catch (Exception e) {
            answer(ex, 400, "{\"code\":400}");
        }
    }

    private byte[] aes(int mode, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher.doFinal(input);
    }

    private static void answer(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
