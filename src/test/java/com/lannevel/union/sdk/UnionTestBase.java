package com.lannevel.union.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lannevel.union.sdk.bidding.BiddingManager;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.AdxServer;

/** Starts the ad-union SDK the way the program does: AdUnionTool.initialize against the stand-in servers. */
public abstract class UnionTestBase {
    protected AdxServer server;
    protected Activity activity;
    protected final List<String> configAnswers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = AdxServer.start();
        server.configBody = config(new String(Files.readAllBytes(Paths.get(AdxServer.CONFIG_FILE)), StandardCharsets.UTF_8));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        clearCaches();
        BiddingManager.getInstance().pauseCountDown();
    }

    /** Empties the engine's ad caches, as in a new process. */
    public static void clearCaches() throws Exception {
        for (java.lang.reflect.Field field : WaterfallAdManager.class.getFields()) {
            if (field.get(null) instanceof Map) {
                ((Map<?, ?>) field.get(null)).clear();
            }
        }
        WaterfallAdManager.rewardVideoAdList.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The ad config the stand-in server answers: the stand-in's file plus a high-price slot 1006, an "06" slot
     * 1007, a retry delay, tt/mtg bidding sources on 1001, price bidding and timed bidding layers on 1005, a tt
     * bidding source on splash 1003, and slots for interstitial 1008, banner 1009, fallback 1010, draw 1011 and a
     * fallback chain that only fails 1012.
     */
    protected String config(String base) throws Exception {
        JSONObject root = new JSONObject(base);
        JSONObject as = root.getJSONObject("data").getJSONObject("as");
        as.put("hsid", 1006).put("osid", 1007).put("hmpc", 50);
        JSONArray wf = as.getJSONArray("wf");
        wf.getJSONObject(0).put("rdt", 1).put("bso", new JSONArray("[" + layer("tt", "tt-bid-1001", 0, "rw")
                + ",{\"id\":\"mtg\",\"si\":\"mtg-bid-1001\",\"pi\":\"mtg-pl-1001\",\"vat\":\"rw\",\"vt\":1800000}]"));
        wf.getJSONObject(2).put("bso", new JSONArray("[" + layer("tt", "tt-bid-1003", 0, "rw") + "]"));
        wf.getJSONObject(4).put("so", new JSONArray("[" + layer("tt", "tt-price-1005", 70, "rw") + "]"))
                .put("nbso", new JSONArray("[" + layer("tt", "tt-nb-1005", 0, "rw") + "]"));
        wf.put(slot(1006, 3, layer("tt", "tt-high-1006", 80, "rw"))).put(slot(1007, 3, layer("gdt", "gdt-other-1007", 30, "rw")))
                .put(slot(1008, 2, layer("tt", "tt-int-1008", 20, "rw"))).put(slot(1009, 1, layer("gdt", "gdt-banner-1009", 15, "rw")))
                .put(slot(1010, 3, layer("ks", "ks-bad-1010", 50, "rw") + "," + layer("gdt", "gdt-rw-1010", 40, "rw"))
                        .put("bk", new JSONArray("[\"__sdk__ks\",\"__sdk__gdt\"]")))
                .put(slot(1011, 6, layer("tt", "tt-draw-1011", 18, "rw")))
                .put(slot(1012, 3, layer("ks", "ks-bad-1012", 50, "rw")).put("bk", new JSONArray("[\"__sdk__ks\"]")));
        edit(as);
        return root.toString();
    }

    /** A test class's own changes to data.as of the config. */
    protected void edit(JSONObject as) throws Exception {
    }

    protected interface Edit {
        void apply(JSONObject as) throws Exception;
    }

    /** A single test's changes to data.as of the config, made before initialize(). */
    protected void editConfig(Edit edit) throws Exception {
        JSONObject root = new JSONObject(server.configBody);
        edit.apply(root.getJSONObject("data").getJSONObject("as"));
        server.configBody = root.toString();
    }

    /** The config entry of one slot. */
    protected static JSONObject wf(JSONObject as, long sid) throws Exception {
        JSONArray wf = as.getJSONArray("wf");
        for (int i = 0; i < wf.length(); i++) {
            if (wf.getJSONObject(i).getLong("sid") == sid) {
                return wf.getJSONObject(i);
            }
        }
        return null;
    }

    private static String layer(String id, String unitId, int cpm, String vat) {
        return "{\"id\":\"" + id + "\",\"si\":\"" + unitId + "\",\"pos\":1,\"vt\":1800000,\"cpm\":\"" + cpm
                + ".00\",\"st\":3,\"vat\":\"" + vat + "\"}";
    }

    private static JSONObject slot(long sid, int st, String layers) throws Exception {
        return new JSONObject("{\"sid\":" + sid + ",\"st\":" + st + ",\"so\":[" + layers + "]}");
    }

    /** AdUnionTool.initialize as the game calls it (tt/gdt/ks app keys), then runs until the config is answered. */
    protected void initialize() throws Exception {
        AdUnionTool config = new AdUnionTool.Builder().setContext(activity).setDeviceId("dev-1").setChannel("test")
                .setBaseUrl(server.baseUrl()).setAppKey("tt", "tt-app").setAppKey("gdt", "gdt-app").setAppKey("ks", "ks-app").setAppKey("mtg", "mtg-id&mtg-key")
                .build();
        AdUnionTool.initialize(config, new UnionConfigBackListener() {
            @Override
            public void onSuccess(long sidN, long sidF) {
                configAnswers.add(sidN + "/" + sidF);
            }

            @Override
            public void onFailed() {
                configAnswers.add("failed");
            }
        });
        for (int i = 0; i < 200 && configAnswers.isEmpty(); i++) {
            idle(0);
        }
    }

    /** Lets the main looper's clock run ms (posted SDK callbacks, timers) while the worker threads do their part. */
    protected void idle(long ms) throws InterruptedException {
        long step = Math.max(ms / 10, 1);
        for (long done = 0; done <= ms; done += step) {
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms == 0 ? 0 : step));
        }
    }

    /** Names of the tracking events the stand-in server got so far. */
    protected List<String> events() throws Exception {
        List<String> names = new ArrayList<>();
        for (JSONObject event : tracked()) {
            names.add(event.getString("event"));
        }
        return names;
    }

    /** Parameters of each tracking event of that name the stand-in server got so far. */
    protected List<JSONObject> events(String name) throws Exception {
        List<JSONObject> params = new ArrayList<>();
        for (JSONObject event : tracked()) {
            if (name.equals(event.getString("event"))) {
                params.add(event.getJSONObject("params"));
            }
        }
        return params;
    }

    private List<JSONObject> tracked() throws Exception {
        // reports go out on okhttp's threads: wait until none has come in for a while
        for (int i = 0, seen = -1; i < 20 && seen != server.received.size(); i++) {
            seen = server.received.size();
            Thread.sleep(200);
        }
        List<JSONObject> events = new ArrayList<>();
        for (String body : server.received) {
            if (body.startsWith("/ad/track ")) {
                events.add(new JSONObject(body.substring("/ad/track ".length())));
            }
        }
        return events;
    }
}
