// Stand-in for the hardware-fingerprint library's hook check (com.mobile.mobilehardware, not served).
package com.mobile.mobilehardware.hook;

import com.mobile.mobilehardware.HardwareContext;

import org.json.JSONObject;

public class u519_2 {
    public static JSONObject 䃥() {
        JSONObject json = new JSONObject();
        HardwareContext.put(json, "isHaveSubstrate", exists("com.saurik.substrate.MS"));
        HardwareContext.put(json, "isHaveFrida", exists("re.frida.Gadget"));
        return json;
    }

    private static boolean exists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
