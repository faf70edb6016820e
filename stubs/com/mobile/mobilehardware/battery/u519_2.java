// Stand-in for the hardware-fingerprint library's battery reader (com.mobile.mobilehardware, not served).
package com.mobile.mobilehardware.battery;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.mobile.mobilehardware.HardwareContext;

import org.json.JSONObject;

public class u519_2 {
    public static JSONObject 㰘() {
        JSONObject json = new JSONObject();
        Intent battery = HardwareContext.get().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            HardwareContext.put(json, "level", battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
            HardwareContext.put(json, "scale", battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
            HardwareContext.put(json, "status", battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1));
            HardwareContext.put(json, "plugged", battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1));
            HardwareContext.put(json, "temperature", battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1));
            HardwareContext.put(json, "voltage", battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1));
        }
        return json;
    }
}
