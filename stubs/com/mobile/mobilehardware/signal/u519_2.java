// Stand-in for the hardware-fingerprint library's signal reader (com.mobile.mobilehardware, not served).
package com.mobile.mobilehardware.signal;

import android.content.Context;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.mobile.mobilehardware.HardwareContext;

import org.json.JSONObject;

public class u519_2 {
    public static JSONObject ₐ() {
        JSONObject json = new JSONObject();
        try {
            TelephonyManager tm = (TelephonyManager) HardwareContext.get().getSystemService(Context.TELEPHONY_SERVICE);
            HardwareContext.put(json, "operatorName", tm.getNetworkOperatorName());
            SignalStrength strength = tm.getSignalStrength();
            HardwareContext.put(json, "level", strength == null ? -1 : strength.getLevel());
        } catch (Exception e) {
            HardwareContext.put(json, "level", -1);
        }
        return json;
    }
}
