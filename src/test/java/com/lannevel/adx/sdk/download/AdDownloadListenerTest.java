package com.lannevel.adx.sdk.download;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.entity.AdItem;
import com.liulishuo.filedownloader.BaseDownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdDownloadListenerTest {

    @Test
    public void tellsTheCallerAndInstallsWhenDone() throws Throwable {
        AdTool.Settings settings = new AdTool.Settings();
        settings.context = RuntimeEnvironment.getApplication();
        AdTool.getAdTool().init(settings);
        final List<String> calls = new ArrayList<>();
        AdItem.Bid bid = new Gson().fromJson("{\"uuid\":\"u-2\",\"action\":5}", AdItem.Bid.class);
        AdDownloadListener listener = new AdDownloadListener("com.example.game", bid, new LiquidAdDownloadListener() {
            public void onDownloadStarted() { calls.add("started"); }
            public void onDownloadFinished() { calls.add("finished"); }
            public void onDownloadFailed(int code, String msg) { calls.add("failed:" + msg); }
        }, false);
        BaseDownloadTask task = (BaseDownloadTask) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{BaseDownloadTask.class}, (p, m, a) -> "getPath".equals(m.getName()) ? "/tmp/game.apk"
                        : "getUrl".equals(m.getName()) ? "http://127.0.0.1:1/game.apk" : null);
        listener.pending(task, 0, 100);
        listener.error(task, new RuntimeException("broken"));
        assertEquals(false, isDownloading());
        listener.completed(task);
        assertEquals(List.of("started", "failed:broken", "finished"), calls);
    }

    private static boolean isDownloading() throws Exception {
        java.lang.reflect.Field field = AdBidHelper.class.getDeclaredField("downloading");
        field.setAccessible(true);
        return field.getBoolean(null);
    }
}
