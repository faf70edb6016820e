package app.net.api;

import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The telemetry config call: POST of the encrypted payload to "adConfig" under ApiConfig.domain.
 */
public class ConfigService {
    private final OkHttpClient client;

    ConfigService(OkHttpClient client) {
        this.client = client;
    }

    public Call getConfig(RequestBody body, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder()
                .url(HttpUrl.get(ApiConfig.domain).resolve("adConfig"))
                .post(body);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return client.newCall(builder.build());
    }
}
