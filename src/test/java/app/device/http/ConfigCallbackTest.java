package app.device.http;

import static org.junit.Assert.assertEquals;

import c.l.hxantisdk.RequestHelper;
import c.l.o.AesUtils;

import app.http.LocalServer;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigCallbackTest {

    @Test
    public void configReplyIsDecryptedAndParsed() throws Exception {
        AesUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        String config = "{\"sm_flag\":true,\"tly_flag\":true,\"dir_flag\":false}";
        String reply = "{\"data\":\"" + AesUtils.encrypt(config) + "\"}";
        LocalServer server = new LocalServer(r -> r.contains("/conf") ? "200 " + reply : r.contains("/bad") ? "200 {\"data\":\"broken\"}" : "503");
        BlockingQueue<String> results = new ArrayBlockingQueue<>(3);
        RequestHelper.ConfigListener listener = new RequestHelper.ConfigListener() {
            @Override
            public void onConfig(RequestHelper.ConfigEntity entity, String secret) {
                results.add(entity.sm_flag + " " + entity.tly_flag + " " + entity.dir_flag + " " + secret.equals(config));
            }

            @Override
            public void onError(int code, String error) {
                results.add("error " + code);
            }
        };
        OkHttpClient client = new OkHttpClient();
        try {
            for (String path : new String[]{"/conf", "/bad", "/down"}) {
                client.newCall(new Request.Builder().url(server.url(path)).build())
                        .enqueue(new ConfigCallback(new RequestHelper(), listener));
                String result = results.poll(5, TimeUnit.SECONDS);
                switch (path) {
                    case "/conf": assertEquals("true true false true", result); break;
                    case "/bad": assertEquals("error -1001", result); break;
                    default: assertEquals("error 503", result);
                }
            }
        } finally {
            server.close();
        }
    }
}
