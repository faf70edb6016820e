// Stand-in for the hardware-fingerprint library's network reader (com.mobile.mobilehardware, not served).
package com.mobile.mobilehardware.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mobile.mobilehardware.HardwareContext;

import org.json.JSONObject;

public class u519_2 {
    public static JSONObject ᰜ() {
        JSONObject json = new JSONObject();
        ConnectivityManager cm = (ConnectivityManager) HardwareContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        HardwareContext.put(json, "type", info == null ? "NONE" : info.getTypeName());
        HardwareContext.put(json, "subType", info == null ? "" : info.getSubtypeName());
        HardwareContext.put(json, "isConnected", info != null && info.isConnected());
        return json;
    }
}
