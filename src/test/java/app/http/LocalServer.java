package app.http;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Shadows;

/** A server on 127.0.0.1 for tests: the answer function gives "CODE BODY" for "METHOD /path?query body". */
public class LocalServer implements AutoCloseable {
    public interface Answer {
        String answer(String request) throws Exception;
    }

    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public LocalServer(Answer answer) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(in);
            String request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + in;
            requests.add(request);
            String reply;
            try {
                reply = answer.answer(request);
            } catch (Exception e) {
                reply = "500 " + e;
            }
            int space = reply.indexOf(' ');
            int code = Integer.parseInt(space < 0 ? reply : reply.substring(0, space));
            byte[] body = (space < 0 ? "" : reply.substring(space + 1)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    /** A rule that gives each test fresh singletons of the classes and puts back those that tests before it made. */
    public static org.junit.rules.TestRule freshInstances(Class<?>... classes) {
        return new org.junit.rules.ExternalResource() {
            private final Object[] kept = new Object[classes.length];

            @Override
            protected void before() throws Throwable {
                for (int i = 0; i < classes.length; i++) {
                    kept[i] = swap(classes[i], null);
                }
            }

            @Override
            protected void after() {
                for (int i = 0; i < classes.length; i++) {
                    try {
                        swap(classes[i], kept[i]);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        };
    }

    private static Object swap(Class<?> c, Object value) throws Exception {
        java.lang.reflect.Field field = c.getDeclaredField("instance");
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Points the manifest meta-data setting `key` at this server. */
    public void pointAt(Context context, String key, String path) {
        Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.putString(key, url(path));
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
