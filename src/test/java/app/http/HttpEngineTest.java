package app.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpEngineTest {
    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            String path = exchange.getRequestURI().getPath();
            int code = path.equals("/empty") ? 204 : path.equals("/fail") ? 500 : 200;
            byte[] out = (exchange.getRequestMethod() + " " + body + " " + exchange.getRequestHeaders().getFirst("x-sdk-version"))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, code == 204 ? -1 : out.length);
            if (code != 204) {
                exchange.getResponseBody().write(out);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private HttpResponse call(String method, String path, byte[] body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder().method(method).url(base + path).body(body)
                .headers(java.util.Collections.singletonMap("x-sdk-version", "3.4.0")).build();
        return new HttpEngine().openConnection(request).fetch(500);
    }

    @Test
    public void getAndPostGiveStatusAndBody() throws Exception {
        HttpResponse get = call("GET", "/a", null);
        assertEquals(200, get.getStatusCode());
        assertEquals("GET  3.4.0", get.getBody());
        HttpResponse post = call("POST", "/a", "k=v".getBytes());
        assertEquals("POST k=v 3.4.0", post.getBody());
    }

    @Test
    public void errorAndEmptyAnswersAreReturned() throws Exception {
        HttpResponse fail = call("GET", "/fail", null);
        assertEquals(500, fail.getStatusCode());
        assertEquals("GET  3.4.0", fail.getBody());
        HttpResponse empty = call("GET", "/empty", null);
        assertEquals(204, empty.getStatusCode());
        assertEquals("", empty.getBody());
    }
}
