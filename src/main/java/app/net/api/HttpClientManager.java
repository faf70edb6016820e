package app.net.api;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The telemetry HTTP services by name, on one client.
 */
public class HttpClientManager {
    public final Map<String, Object> services = new HashMap<>();

    private HttpClientManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        services.put("adConfig", new ConfigService(client));
    }

    public static class Holder {
        public static final HttpClientManager INSTANCE = new HttpClientManager();
    }
}
