package com.lannevel.adx.sdk.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.UnionConfigBackListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.AdxServer;

@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {

    private AdxServer server;
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AdxServer.start();
        AdTool.Settings settings = new AdTool.Settings();
        settings.context = RuntimeEnvironment.getApplication();
        settings.deviceId = "dev-1";
        settings.channel = "ch-test";
        settings.baseUrl = server.baseUrl();
        AdTool.getAdTool().init(settings);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String fetch() throws InterruptedException {
        answers.clear();
        AdConfigManager.getInstance().uploadConfig(new UnionConfigBackListener() {
            @Override
            public void onSuccess(long sidN, long sidF) {
                answers.add(sidN + "/" + sidF);
            }

            @Override
            public void onFailed() {
                answers.add("failed");
            }
        });
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answers.isEmpty() ? null : answers.get(0);
    }

    @Test
    public void fetchesParsesAndAnswersFromTheConfig() throws Exception {
        assertEquals("1001/1002", fetch());
        assertTrue(server.lastConfigQuery.contains("channel=ch-test"));
        AdConfigManager manager = AdTool.getAdTool().getAdxManager();
        List<String> sources = new ArrayList<>();
        for (AdSetting.Data.As.Wf.So so : manager.getWfSoList(1001)) {
            sources.add(so.getId());
        }
        assertEquals(List.of("tt", "gdt", "ks"), sources);
        assertEquals("gdt-rw-1001", manager.getAdUnitId(1001, "gdt"));
        assertEquals("4001001", manager.getAdUnitId(1001, "ks", "fs"));
        assertEquals("58.00", manager.getEcpm(1001, "tt-rw-1001"));
        assertEquals("", manager.getEcpm(1001, "gdt-rw-1001"));
        assertEquals(0.9, manager.getEcpmsx(1001, "gdt-rw-1001"), 1e-9);
        assertEquals("4001011", manager.getBsoList(1001).get(0).getSi());
        assertEquals(10, manager.getBiddingRequestControl().getBst());
        assertEquals(Collections.singletonList(1002L), manager.getSlotIdBuff().subList(1, 2));
        // absent values fall back to the defaults the callers rely on
        assertEquals(3000, manager.getSlotTimeout(4242));
        assertEquals(1, manager.getWfReqCount(4242));
        assertTrue(manager.getWfSoList(4242).isEmpty());
        assertTrue(SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication())
                .getString("liquid_ad_config").contains("union-local-1"));
    }

    @Test
    public void failsOnServerErrorOrUnparsableAnswer() throws Exception {
        server.configStatus = 500;
        assertEquals("failed", fetch());
        server.configStatus = 200;
        server.configBody = "<html>not json</html>";
        assertEquals("failed", fetch());
        server.configBody = "{\"code\":200,\"data\":{}}";
        assertEquals("failed", fetch());
    }

    @Test
    public void eventsAndImpressionsReachTheServer() throws Exception {
        fetch();
        ReportHandler.onEvent("ad_show", Collections.singletonMap("slot_id", "1001"));
        AdTool.getAdTool().getAdxRewardManager().reportAdImpress("58.00", "tt-rw-1001", "tt", "1", false);
        for (int i = 0; i < 100 && server.received.size() < 2; i++) {
            Thread.sleep(50);
        }
        String all = String.join("\n", server.received);
        assertTrue(all, all.contains("/ad/track") && all.contains("\"event\":\"ad_show\"") && all.contains("\"slot_id\":\"1001\""));
        assertTrue(all, all.contains("/ad/impress {\"data\":\""));
    }
}
