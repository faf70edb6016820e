package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.tencent.ysdk.server.ShellServer;

import org.json.JSONObject;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.pkg.AppInfo;
import app.settings.AppConfigRegistry;
import standin.AdxServer;
import standin.AmiiboServer;
import standin.BridgeServer;

/**
 * The stand-in servers of a run on free ports of 127.0.0.1, with the settings pointed at them: the ad union's
 * (AdxServer, the union base URL), telemetry config and game reports (BridgeServer, the telemetry and report URLs),
 * the shell's (ShellServer, through the shell's domain preference), the in-house reward SDK's (AmiiboServer, through
 * the app's meta-data).
 */
final class StandIns {
    final AdxServer adx;
    final BridgeServer bridge;
    final ShellServer shell;
    final AmiiboServer amiibo;

    StandIns(Context context) throws Exception {
        AppConfigRegistry settings = AppConfigRegistry.getInstance();
        adx = AdxServer.start();
        adx.configBody = config(settings);
        int port;
        try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        settings.set("telemetry.config_url", "http://127.0.0.1:" + port + "/telemetry/");
        settings.set("report.url", "http://127.0.0.1:" + port + "/report");
        bridge = BridgeServer.start(settings.get("telemetry.config_url"), AppInfo.getMetaData(context, "telemetry_aes_key"));
        shell = ShellServer.start();
        settings.set("union.base_url", adx.baseUrl());
        shell.use(context);
        amiibo = AmiiboServer.start();
        Bundle meta = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
        meta.putString("ad_secret_url", amiibo.baseUrl() + "/api/secret");
        meta.putString("ad_server_url", amiibo.baseUrl());
        meta.putString("ad_track_url", amiibo.baseUrl() + "/track");
    }

    /** The stand-in's ad config with the game's banner and interstitial slots added. */
    private static String config(AppConfigRegistry settings) throws Exception {
        JSONObject root = new JSONObject(new String(Files.readAllBytes(Paths.get(AdxServer.CONFIG_FILE)), StandardCharsets.UTF_8));
        root.getJSONObject("data").getJSONObject("as").getJSONArray("wf")
                .put(new JSONObject("{\"sid\":" + settings.getBannerSlotId() + ",\"st\":1,\"so\":[{\"id\":\"gdt\",\"si\":\"gdt-banner\","
                        + "\"pos\":1,\"vt\":1800000,\"cpm\":\"15.00\",\"st\":1}]}"))
                .put(new JSONObject("{\"sid\":" + settings.getInteractionSlotId() + ",\"st\":2,\"so\":[{\"id\":\"tt\",\"si\":\"tt-insert\","
                        + "\"pos\":1,\"vt\":1800000,\"cpm\":\"20.00\",\"st\":2}]}"));
        return root.toString();
    }

    void stop() {
        adx.stop();
        bridge.stop();
        shell.stop();
        amiibo.stop();
    }
}
