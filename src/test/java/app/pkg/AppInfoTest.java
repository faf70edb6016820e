package app.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.cocos.game.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    @Test
    public void readsOwnAndInstalledPackages() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.tencent.android.qqdownloader";
        store.versionName = "8.1.0";
        store.versionCode = 81;
        Shadows.shadowOf(app.getPackageManager()).installPackage(store);

        assertTrue(AppInfo.isPackageInstalled(app, store.packageName));
        assertFalse(AppInfo.isPackageInstalled(app, "no.such.app"));
        assertEquals("", AppInfo.getVersionName(app, "no.such.app"));
        assertNull(PackageInfoUtils.getPackageInfo2(app, ""));
        assertEquals("https://track.example/s.gif", AppInfo.getMetaData(app, "ad_track_url"));
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(store.packageName, DownloaderPackage.getDownloaderInfo().packageName);
    }

    @Test
    public void permissionChecksNeedEveryNamedGrant() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(PermissionUtils.hasPhoneStatePermission(app));
        Shadows.shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.ACCESS_NETWORK_STATE");
        assertTrue(PermissionUtils.hasPhoneStatePermission(app));
        assertTrue(PermissionUtils.isNetworkPermissionGranted(app));
        assertFalse(PermissionUtils.hasPermissions(app, "android.permission.READ_PHONE_STATE", ""));
        assertFalse(PermissionUtils.hasPermissions(app));
        assertFalse(PermissionUtils.isNetworkPermissionGranted(null));
        // storage needs no grant from Android 10 on
        assertTrue(PermissionUtils.hasStoragePermission(app));
    }
}
