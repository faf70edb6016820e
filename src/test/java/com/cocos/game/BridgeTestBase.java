package com.cocos.game;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.lib.JsbReflection;

import com.lannevel.union.sdk.UnionTestBase;
import com.lannevel.union.sdk.adapter.PddRewardVideoBridge;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import ad.info.AdManager;
import ad.reward.RewardAdManager;
import app.ads.bid.BidClient;
import app.config.ConfigsManager;
import app.http.LocalServer;
import app.trans.device.DeviceIdProvider;
import app.trans.util.SecretKeyManager;
import debug.DebugConfigManager;
import floatwindow.icon.FloatIconManager;

/** Starts the stand-in servers and the game (AppActivity); the JS game's calls go through the engine's JS bridge. */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase {
    /** singletons this test starts afresh (the in-house SDK and its key, bid client, positions and OAID; the debug ball; the platform ad info) */
    @Rule
    public final TestRule fresh = LocalServer.freshInstances(RewardAdManager.class, SecretKeyManager.class, BidClient.class,
            ConfigsManager.class, DeviceIdProvider.class, DebugConfigManager.class, AdManager.class);
    protected StandIns servers;
    protected AppActivity activity;

    @Before
    public void startGame() throws Exception {
        servers = new StandIns(RuntimeEnvironment.getApplication());
        AppActivity.isAdInit = false;
        // a new process: the union knows no Activity and holds no ads yet
        UnionActivityUtils.getInstance().setCurrentActivity(null);
        UnionTestBase.clearCaches();
        // the union starts the in-house reward SDK once a process: here each test's consent starts it afresh
        Field once = PddRewardVideoBridge.class.getDeclaredField("initialized");
        once.setAccessible(true);
        once.set(null, false);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        CocosJavascriptJavaBridge.takeEvaluated();
    }

    @After
    public void stopServers() {
        FloatIconManager.getInstance().closeAllView(); // the icon a login showed
        servers.stop();
    }

    /** A call of the JS game (signature as in jsb.reflection), after which the program settles. */
    protected Object call(String method, String signature, Object... args) throws Exception {
        Object result = JsbReflection.callStaticMethod("com/cocos/game/JavaScriptHelper", method, signature, args);
        BridgeRunner.settle();
        return result;
    }

    /** The consent: the game's initOtherSDK starts the SDKs. */
    protected void consent() throws Exception {
        call("initOtherSDK", "()V");
    }

    /** The callbacks the JS game got since the last look. */
    protected static List<String> callbacks() {
        return CocosJavascriptJavaBridge.takeEvaluated();
    }

    /** The game events the report stand-in got so far, as one text. */
    protected String reported() throws InterruptedException {
        Thread.sleep(300);
        return String.join("\n", servers.bridge.reports);
    }
}
