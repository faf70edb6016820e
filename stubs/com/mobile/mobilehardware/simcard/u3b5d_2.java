// Stand-in for the hardware-fingerprint library's SIM reader (com.mobile.mobilehardware, not served).
package com.mobile.mobilehardware.simcard;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.mobile.mobilehardware.HardwareContext;

import org.json.JSONObject;

public class u3b5d_2 {
    public static JSONObject 㭝() {
        JSONObject json = new JSONObject();
        TelephonyManager tm = (TelephonyManager) HardwareContext.get().getSystemService(Context.TELEPHONY_SERVICE);
        HardwareContext.put(json, "simState", tm.getSimState());
        HardwareContext.put(json, "simOperator", tm.getSimOperator());
        HardwareContext.put(json, "simOperatorName", tm.getSimOperatorName());
        HardwareContext.put(json, "simCountryIso", tm.getSimCountryIso());
        return json;
    }
}
