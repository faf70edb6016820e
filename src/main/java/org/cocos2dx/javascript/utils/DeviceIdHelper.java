package org.cocos2dx.javascript.utils;

import app.deviceid.DeviceInfo;

/**
 * Raw device ids for the game's client info, from the collected app.deviceid.DeviceInfo.
 */
public class DeviceIdHelper {
    /** Wi-Fi MAC address */
    public static String getMadr() {
        return text(DeviceInfo.getInstance().macAddress);
    }

    /** IMEI */
    public static String getIi() {
        return text(DeviceInfo.getInstance().imei);
    }

    /** MAC address of the network interfaces, without colons */
    public static String getWmr() {
        return text(DeviceInfo.getInstance().macAddressPlain);
    }

    /** Android id */
    public static String getAid() {
        return text(DeviceInfo.getInstance().androidId);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
