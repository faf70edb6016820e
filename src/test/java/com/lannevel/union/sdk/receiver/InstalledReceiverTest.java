package com.lannevel.union.sdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;

import com.lannevel.union.sdk.UnionTestBase;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.lannevel.union.sdk.report.AdEventReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class InstalledReceiverTest extends UnionTestBase {

    @Test
    public void installOfAClickedDownloadAdIsReportedOnce() throws Exception {
        initialize();
        AdInfoModel clicked = new AdInfoModel(1001, "tt-rw-1001");
        clicked.setSource("tt");
        clicked.setPackageName("com.demo.game");
        AdEventReporter.reportClick(clicked);
        // the receiver the manifest declares for PACKAGE_ADDED (Robolectric matches its filter without the
        // "package" data scheme, so the broadcast is handed to it directly)
        BroadcastReceiver receiver = null;
        for (ShadowApplication.Wrapper wrapper : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(Intent.ACTION_PACKAGE_ADDED)) {
                receiver = wrapper.getBroadcastReceiver();
            }
        }
        assertTrue(receiver instanceof InstalledReceiver);
        for (String pkg : new String[]{"com.other.app", "com.demo.game", "com.demo.game"}) {
            receiver.onReceive(activity, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        }
        assertEquals(1, events("ad_installed").size());
        assertEquals("com.demo.game", events("ad_installed").get(0).getString("download_pkg_name"));
    }
}
