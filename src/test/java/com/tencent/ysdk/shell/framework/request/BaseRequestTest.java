package com.tencent.ysdk.shell.framework.request;

import static org.junit.Assert.assertEquals;

import com.cocos.game.AppActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.server.ShellServer;
import com.tencent.ysdk.server.Until;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import ad.info.model.AdInfoRequest;
import ad.info.model.AdInfoResponse;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {
    private ShellServer server;
    private final List<AdInfoResponse> replies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ShellServer.start();
        server.use(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AdInfoResponse send() throws Exception {
        int before = replies.size();
        k.a().a(new AdInfoRequest(replies::add));
        Until.met(() -> replies.size() > before);
        return replies.get(before);
    }

    /** A reply that is not JSON or is empty gives 100104; an HTTP error above 300 gives 100102. */
    @Test
    public void badRepliesGiveErrorCodes() throws Exception {
        server.reply("/ad/getadinfo", "<html>");
        assertEquals(100104, send().a);
        server.reply("/ad/getadinfo", "");
        assertEquals(100104, send().a);

        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName()
                + "_preferences", 0).edit().putString("key_debug_http_domain",
                "http://127.0.0.1:" + failing.getAddress().getPort()).commit();
        try {
            assertEquals(100102, send().a);
        } finally {
            failing.stop(0);
        }
    }
}
