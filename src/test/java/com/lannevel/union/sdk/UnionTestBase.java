package com.lannevel.union.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lannevel.union.sdk.bidding.WaterfallAdManager;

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

    /** The ad config the stand-in server answers; valid times in ms long enough for a test. */
    protected String config(String base) {
        return base.replace("\"vt\": 1800,", "\"vt\": 1800000,").replace("\"vt\": 600,", "\"vt\": 600000,");
    }

    /** AdUnionTool.initialize as the game calls it (tt/gdt/ks app keys), then runs until the config is answered. */
    protected void initialize() throws Exception {
        AdUnionTool config = new AdUnionTool.Builder().setContext(activity).setDeviceId("dev-1").setChannel("test")
                .setBaseUrl(server.baseUrl()).setAppKey("tt", "tt-app").setAppKey("gdt", "gdt-app").setAppKey("ks", "ks-app")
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
        Thread.sleep(100);
        List<String> names = new ArrayList<>();
        for (String body : server.received) {
            if (body.startsWith("/ad/track ")) {
                names.add(new JSONObject(body.substring("/ad/track ".length())).getString("event"));
            }
        }
        return names;
    }
}
