/*
 * Stand-in for the ad-union SDK's servers (ad config, event tracking, impression report), which are not
 * rebuilt here. A plain JDK HttpServer on 127.0.0.1: GET ad/config answers the config of the data file
 * ad_config.json beside this file; POST ad/track and ad/impress keep each body and answer {"code":200};
 * GET ad/track lists what was kept; GET ad/bid answers one ADX bid for the slot, unit and cpm the request
 * carries (no bid when the unit id is empty).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdxServer {

    public static final String CONFIG_FILE = "stubs/standin/ad_config.json";

    /** bodies received on ad/track and ad/impress, in order, each prefixed with its path */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** a test may set these to make ad/config fail or answer something else */
    public volatile int configStatus = 200;
    public volatile String configBody;
    /** query string of the last ad/config request */
    public volatile String lastConfigQuery;

    private final HttpServer server;

    private AdxServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on a free port of 127.0.0.1. */
    public static AdxServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final AdxServer stand = new AdxServer(http);
        http.createContext("/ad/config", ex -> {
            stand.lastConfigQuery = ex.getRequestURI().getRawQuery();
            String body = stand.configBody != null ? stand.configBody
                    : new String(Files.readAllBytes(Paths.get(CONFIG_FILE)), StandardCharsets.UTF_8);
            answer(ex, stand.configStatus, body);
        });
        http.createContext("/ad/bid", ex -> {
            String unit = query(ex, "unit_id");
            String cpm = query(ex, "cpm").isEmpty() ? "10.00" : query(ex, "cpm");
            answer(ex, 200, unit.isEmpty() ? "{\"bids\":[]}" : "{\"bids\":[{\"slot_id\":" + query(ex, "slot_id")
                    + ",\"uuid\":\"" + java.util.UUID.randomUUID() + "\",\"cpm\":\"" + cpm + "\",\"action\":1,\"orientation\":1,"
                    + "\"admnative\":{\"ad_id\":1,\"assets\":[{\"title\":\"" + unit + "\",\"data\":\"" + unit + "\"}]}}]}");
        });
        http.createContext("/ad/track", ex -> stand.keep(ex));
        http.createContext("/ad/impress", ex -> stand.keep(ex));
        http.start();
        return stand;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void keep(HttpExchange ex) throws IOException {
        if ("GET".equals(ex.getRequestMethod())) {
            StringBuilder list = new StringBuilder("[");
            for (String item : received) {
                list.append(list.length() > 1 ? "," : "").append('"')
                        .append(item.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
            answer(ex, 200, list.append(']').toString());
            return;
        }
        received.add(ex.getRequestURI().getPath() + " " + read(ex.getRequestBody()));
        answer(ex, 200, "{\"code\":200}");
    }

    private static String query(HttpExchange ex, String name) {
        String query = ex.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
