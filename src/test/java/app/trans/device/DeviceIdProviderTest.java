package app.trans.device;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Parcel;

import app.trans.util.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdProviderTest {

    private static String load(String maker) throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        ReflectionHelpers.setStaticField(DeviceIdProvider.class, "instance", null);
        DeviceIdProvider.getInstance().init(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100 && DeviceInfo.getDeviceIdSafe().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return DeviceInfo.getDeviceIdSafe();
    }

    @Test
    public void oaidComesFromTheVendorService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.huawei.hwid", "OpenIdService"), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                        reply.writeNoException();
                        reply.writeString("hw-oaid");
                        return true;
                    }
                });
        assertEquals("hw-oaid", load("HUAWEI"));
        assertEquals("mi-oaid-com.aiqi.drermj", load("Xiaomi"));
    }
}
