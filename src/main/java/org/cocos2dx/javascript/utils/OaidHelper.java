package org.cocos2dx.javascript.utils;

import app.trans.device.DeviceIdProvider;

/**
 * The device's OAID for the game, as the vendor id service answered it (empty until it has).
 */
public class OaidHelper {
    private static final OaidHelper instance = new OaidHelper();

    public static OaidHelper getInstance() {
        return instance;
    }

    public String getOaid() {
        return DeviceIdProvider.getInstance().getDeviceId();
    }
}
