package sdk.core.internal.impl.module.device;

import android.provider.Settings;

import com.tencent.ysdk.shell.framework.d;

/**
 * The device id the shell sends to its server (the Android id).
 */
public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        String id = Settings.Secure.getString(d.k().e().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
