package com.tencent.ysdk.server;

import android.content.Context;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.shell.framework.request.crypto.ParamEncryptor;
import com.tencent.ysdk.shell.framework.request.crypto.SignatureBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the shell's server (not rebuilt): a JDK HttpServer on 127.0.0.1 answering the
 * paths the shell calls from what each request carries (its query and its decrypted "sf"
 * extras), after checking the request's signature; the icon menu's tab pages and pictures
 * (/page/...) are on it too. A test may set the reply of a path
 * (reply(path, json)), and read each request's parameters (take(path)). use(context) points the
 * shell at it through the debug panel's domain preference (key_debug_http_domain).
 */
public class ShellServer {
    private final HttpServer server;
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final Map<String, LinkedBlockingQueue<Map<String, String>>> requests = new ConcurrentHashMap<>();
    private final Map<String, Integer> played = new ConcurrentHashMap<>();
    /** the menu tabs' picture (a 1x1 PNG) */
    private static final byte[] TAB_PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private ShellServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ShellServer start() throws Exception {
        return new ShellServer();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void use(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("key_debug_http_domain", url()).commit();
    }

    public void stop() {
        server.stop(0);
    }

    public void reply(String path, String json) {
        replies.put(path, json);
    }

    /** The parameters of the next request to the path (waits up to 5 s; null if none came). */
    public Map<String, String> take(String path) throws InterruptedException {
        return queue(path).poll(5, TimeUnit.SECONDS);
    }

    private LinkedBlockingQueue<Map<String, String>> queue(String path) {
        return requests.computeIfAbsent(path, p -> new LinkedBlockingQueue<>());
    }

    private void handle(HttpExchange exchange) {
        String body;
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/page/")) {
                send(exchange, path.endsWith(".png") ? TAB_PICTURE : ("<html><body>" + path.substring(6) + " "
                        + exchange.getRequestURI().getQuery() + "</body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if (params.containsKey("sf") && !params.get("sf").isEmpty()) {
                params.putAll(parse(ParamEncryptor.getInstance().decrypt(params.get("timestamp"), params.get("sf"))));
            }
            String sig = SignatureBuilder.buildSignature(params.get("timestamp"), params.get("appid"),
                    params.get("openid"), params.get("version"));
            body = !sig.equals(params.get("sig")) ? "{\"ret\":100101,\"msg\":\"bad signature\"}"
                    : replies.containsKey(path) ? replies.get(path) : answer(path, params).toString();
            queue(path).add(params);
        } catch (Exception e) {
            body = "{\"ret\":-1,\"msg\":\"" + e + "\"}";
        }
        send(exchange, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] bytes) {
        try {
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception ignored) {
            exchange.close();
        }
    }

    private JSONObject answer(String path, Map<String, String> q) throws Exception {
        JSONObject r = new JSONObject().put("ret", 0).put("errcode", 0).put("msg", "ok");
        String openId = q.getOrDefault("openid", "");
        switch (path) {
            case "/auth/guest_verify_login":
                String guest = openId.isEmpty() ? "G_" + q.get("deviceid") : openId;
                return r.put("first", openId.isEmpty() ? 1 : 0).put("openid", guest)
                        .put("openkey", "key_" + guest).put("pf", "guest").put("pfKey", "pfkey_" + guest)
                        .put("regChannel", q.getOrDefault("regChannel", "")).put("visitorLoginData", new JSONObject()
                                .put("visitorSwitch", q.get("visitor_switch")).toString());
            case "/hope/judgeTiming":
                int today = played.merge(openId, Integer.parseInt(q.get("duration")), Integer::sum);
                return r.put("traceId", "T" + System.currentTimeMillis()).put("duration", today)
                        .put("instructions", new JSONArray());
            case "/hope/queryCertification":
                return r.put("traceId", "C" + System.currentTimeMillis())
                        .put("certInfo", new JSONObject().put("isRealName", 1).put("adultType", 1));
            case "/conf/get_switch":
                return r.put("sdkConf", new JSONObject().put("YSDK_SCENE", q.get("scene")).toString());
            case "/conf/get_conf":
                return r.put("data", new JSONObject().put("sdk_conf", new JSONObject()
                        .put("plugin_rules", new JSONArray().put(new JSONObject().put("appid", q.get("openappid"))))));
            case "/icon/myapp_game_assist_menu":
                JSONArray tabs = new JSONArray();
                for (String tab : new String[]{"gift", "news"}) {
                    tabs.put(new JSONObject().put("uniq_id", tab).put("title", tab).put("pic_url", url() + "/page/" + tab + ".png")
                            .put("jmp_url", url() + "/page/" + tab + "?appid=" + q.get("openappid") + "&openid=" + openId)
                            .put("red_point", new JSONObject().put("show_me", 1)));
                }
                return r.put("data", new JSONObject().put("static", new JSONObject().put("icon_can_be_showed", 1)
                        .put("menu_tag", "menu_" + q.get("openappid")).put("menu_list", tabs)));
            case "/ad/getadinfo":
                return r.put("data", new JSONObject().put("pic_url", "http://127.0.0.1/ad.png")
                        .put("action", "ad_" + q.get("openappid")).put("start_time", 0).put("end_time", 0));
            case "/auth/wx_qrcode_auth":
                return r.put("openid", "WX_" + q.get("appid")).put("access_token", "at_" + q.get("noncestr"))
                        .put("refresh_token", "rt_" + q.get("noncestr")).put("unionid", "U_" + q.get("appid"))
                        .put("scope", q.get("scope"));
            case "/auth/cloud_wx_login":
                return r.put("access_token", "wxat_" + q.get("cloud_token")).put("refresh_token", "wxrt_" + q.get("cloud_token"));
            case "/auth/cloud_qq_login":
                return r.put("openid", q.get("cloud_openid")).put("access_token", q.get("cloud_token"))
                        .put("expires_in", 7776000).put("pf", "cloud").put("pfKey", "pfkey");
            default:
                return r;
        }
    }

    private static Map<String, String> parse(String query) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }
}
