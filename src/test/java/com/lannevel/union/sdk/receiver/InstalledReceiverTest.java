package com.lannevel.union.sdk.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.lannevel.union.sdk.UnionTestBase;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.report.AdEventReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstalledReceiverTest extends UnionTestBase {

    @Test
    public void installOfAClickedDownloadAdIsReportedOnce() throws Exception {
        initialize();
        AdInfoModel clicked = new AdInfoModel(1001, "tt-rw-1001");
        clicked.setSource("tt");
        clicked.setPackageName("com.demo.game");
        AdEventReporter.reportClick(clicked);
        // the broadcast reaches the receiver initialize registered (the manifest's filter, as Robolectric reads
        // it, has no "package" data scheme and does not match)
        for (String pkg : new String[]{"com.other.app", "com.demo.game", "com.demo.game"}) {
            activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        }
        idle(0);
        assertEquals(1, events("ad_installed").size());
        assertEquals("com.demo.game", events("ad_installed").get(0).getString("download_pkg_name"));
    }
}
