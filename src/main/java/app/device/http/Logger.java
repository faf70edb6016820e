/*
 * Reads settings through a multiprocess SharedPreferences view and builds a device report for
 * telemetry. report runs a fixed series of hardware and environment probes, each in its own try
 * block, and stores each result as a string under a fixed key in one map before handing the map to
 * the callback. A failing probe only prints its stack trace and leaves its key out, so the map may
 * hold any subset of the keys, including none. getPreference needs the TelemetryManager instance
 * to supply a context.
 */
package app.device.http;

import android.content.Context;
import android.content.SharedPreferences;

import c.l.o.MultiprocessSharedPreferences;
import c.l.o.TelemetryManager;

import com.mobile.mobilehardware.app.u519_2;

import java.util.HashMap;

import org.json.JSONObject;

public class Logger {


    /**
     * Opens the named preferences file in private mode on every call, and returns defaultValue
     * when the key is absent.
     */
    public static String getPreference(String prefsName, String key, String defaultValue) {
        SharedPreferences sharedPreferences = MultiprocessSharedPreferences.getSharedPreferences(TelemetryManager.getInstance().getContext(),
                prefsName,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }


    public static void report(TelemetryManager.ReportCallback mCallback) {
        // The map is a raw HashMap, but every value put into it is a String. Each key is distinct,
        // so no probe overwrites another.
        HashMap mDataStr = new HashMap<>();
        try {
            JSONObject jsonObject = u519_2.㭝();
            // optString already falls back to an empty string when launcherAppName is missing. A
            // result without that field therefore stores an empty value instead of dropping the
            // key.
            String launcherName = "" + jsonObject.optString("launcherAppName", "");
            mDataStr.put("launcher_app_info", launcherName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Calling toString on a null probe result throws, which the catch absorbs, so
            // band_info is dropped. The same holds for each probe below that ends in toString.
            String band = "" + com.mobile.mobilehardware.band.u519_2.ল().toString();
            mDataStr.put("band_info", band);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String battery = "" + com.mobile.mobilehardware.battery.u519_2.㰘().toString();
            mDataStr.put("battery_info", battery);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String build = "" + com.mobile.mobilehardware.build.u519_2.ᮾ().toString();
            mDataStr.put("build_info", build);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String camera = "" + com.mobile.mobilehardware.camera.u519_2.㩌().toString();
            mDataStr.put("camera_info", camera);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String cpu = "" + com.mobile.mobilehardware.cpu.u519_2.ⅰ().toString();
            mDataStr.put("device_cpu_info", cpu);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String debug = "" + com.mobile.mobilehardware.debug.u519_2.㰘().toString();
            mDataStr.put("debug_info", debug);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String emulator = "" + com.mobile.mobilehardware.emulator.u519_2.ᰜ().toString();
            mDataStr.put("emulator_info", emulator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String hook = "" + com.mobile.mobilehardware.hook.u519_2.䃥().toString();
            mDataStr.put("hook_info", hook);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String memory = "" + com.mobile.mobilehardware.memory.u519_2.ₐ().toString();
            mDataStr.put("memory_info", memory);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String moreopen = "" + com.mobile.mobilehardware.moreopen.u519_2.ᰜ().toString();
            mDataStr.put("more_open_info", moreopen);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String network = "" + com.mobile.mobilehardware.network.u519_2.ᰜ().toString();
            mDataStr.put("network_info", network);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The boolean is stored as the text true or false.
            boolean root = com.mobile.mobilehardware.u38c0.u519_2.ল();
            mDataStr.put("is_root", root + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sdcard = "" + com.mobile.mobilehardware.sdcard.u519_2.ল().toString();
            mDataStr.put("sdcard_info", sdcard);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String signal = "" + com.mobile.mobilehardware.signal.u519_2.ₐ().toString();
            mDataStr.put("signal_info", signal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String sim = "" + com.mobile.mobilehardware.simcard.u3b5d_2.㭝().toString();
            mDataStr.put("sim_info", sim);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String uniqueid = ""
                    + com.mobile.mobilehardware.u3b5d.u519_2.ԙ();
            mDataStr.put("unique_id", uniqueid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String xposed = ""
                    + com.mobile.mobilehardware.xposed.u519_2.ᮾ().toString();
            mDataStr.put("xposed_info", xposed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a null callback the probes still run, and the collected map is discarded.
        if (mCallback != null) {
            mCallback.onReport(mDataStr);
        }
    }


}
