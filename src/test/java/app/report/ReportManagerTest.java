package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import com.valdanor.amiibo.AdvertData;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import app.ads.feed.AdvertItem;
import app.http.LocalServer;
import app.obtedor.track.TrackDao;
import app.obtedor.track.TrackDbHelper;
import app.report.model.ReportRecord;
import app.report.model.TrackUrls;
import app.trans.util.SecretKeyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {
    private volatile boolean down = true;

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    @Test
    public void pingsAreQueuedUntilAcceptedAndEventsPosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LocalServer server = new LocalServer(r -> down && r.contains("down") ? "503" : "200")) {
            server.pointAt(app, "ad_track_url", "/s.gif");
            ReportManager reports = ReportManager.getInstance();
            reports.init(app, "app9", "salt");
            TrackDao store = TrackDao.getInstance(app);
            AdvertData data = new AdvertData();
            data.setImpId("imp1");
            AdvertItem item = new AdvertItem();
            item.setData(data);
            item.setCount(5);
            TrackUrls links = new TrackUrls();
            links.setClickLinks(Arrays.asList(server.url("/click?ok"), server.url("/click?down")));
            links.setNoticeLinks(Arrays.asList(server.url("/win?p=__WIN_PRICE__")));
            item.setLinks(links);

            reports.trackClick(item, "pos1");
            await(() -> server.requests.size() >= 2 && store.queryRecent().size() == 1);
            List<ReportRecord> left = store.queryRecent();
            assertEquals(server.url("/click?down"), left.get(0).getTrackLink());

            // a row older than 24 h is purged, not resent
            ContentValues old = new ContentValues();
            old.put("log_id", "0123456789abcdef0123456789abcdef");
            old.put("ad_id", "imp0");
            old.put("track_type", 0);
            old.put("track_link", server.url("/old"));
            old.put("create_time", System.currentTimeMillis() - 25 * 3600 * 1000L);
            TrackDbHelper.create(app).getWritableDatabase().insert("track_info_table", null, old);
            down = false;
            reports.retryPendingReports();
            await(() -> store.queryRecent().isEmpty() && store.deleteExpired() == 0);
            assertFalse(server.requests.toString().contains("/old"));

            reports.trackWin(item, "pos1");
            reports.trackWin(item, "pos1");
            String price = SecretKeyManager.getInstance().getTimeStamp() + "!" + SecretKeyManager.getInstance().encrypt("5");
            await(() -> server.requests.toString().contains("GET /win?p=" + price + " "));
            assertEquals(1, server.requests.stream().filter(r -> r.startsWith("GET /win")).count());

            reports.reportEvent("pos1", "imp1", new ReportParams().setLandingPageLoad(1).setLandingPageLoadTime(300));
            await(() -> server.requests.stream().anyMatch(r -> r.startsWith("POST /s.gif sdk_version=3.4.0")));
            String event = server.requests.stream().filter(r -> r.startsWith("POST")).findFirst().get();
            assertTrue(event, event.contains("&imp_id=imp1&") && event.contains("&app_id=app9&app_bundle_id=com.aiqi.drermj&")
                    && event.endsWith("&is_landing_page_load=1&landing_page_load_time=300") && !event.contains("is_render"));
            await(() -> store.queryRecent().isEmpty());
        }
    }
}
