package app.http;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpEngineTest {

    private static HttpResponse call(LocalServer server, String method, String path, byte[] body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder().method(method).url(server.url(path)).body(body)
                .headers(Collections.singletonMap("x-sdk-version", "3.4.0")).build();
        return new HttpEngine().openConnection(request).fetch(500);
    }

    @Test
    public void answersGiveStatusAndBody() throws Exception {
        try (LocalServer server = new LocalServer(r -> r.contains("/empty") ? "204" : r.contains("/fail") ? "500 oops" : "200 " + r)) {
            assertEquals("GET /a?x=1 ", call(server, "GET", "/a?x=1", null).getBody());
            HttpResponse post = call(server, "POST", "/a", "k=v".getBytes());
            assertEquals(200, post.getStatusCode());
            assertEquals("POST /a k=v", post.getBody());
            HttpResponse fail = call(server, "GET", "/fail", null);
            assertEquals(500, fail.getStatusCode());
            assertEquals("oops", fail.getBody());
            HttpResponse empty = call(server, "GET", "/empty", null);
            assertEquals(204, empty.getStatusCode());
            assertEquals("", empty.getBody());
        }
    }
}
