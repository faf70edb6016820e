package app.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.cocos.game.AppActivity;

import app.device.util.ContextHolder;
import app.device.util.ReportInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void deviceUuidIsKeptAndImeiReported() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.appContext = null; // an earlier test's Application may be held
        Shadows.shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        Robolectric.buildActivity(AppActivity.class).setup();
        // the holder's instance is made once a process: an earlier test's read that test's Application
        DeviceInfo.initialized = false;
        DeviceInfo.InstanceHolder.instance = new DeviceInfo();

        DeviceInfo info = DeviceInfo.getInstance();
        String uuid = info.deviceUuid.toString();
        assertEquals(uuid, app.getSharedPreferences("d_data", 0).getString("key_device_id", null));
        assertTrue(info.screenResolution.matches("\\d+x\\d+"));
        assertTrue(info.cpuCount.matches("\\d+"));
        DeviceInfo.initialized = false;
        assertEquals(uuid, new DeviceInfo().deviceUuid.toString());

        assertEquals(Base64.encodeToString("860000000000001".getBytes(), Base64.NO_WRAP), ReportInfo.getEncodedDeviceId());
    }
}
