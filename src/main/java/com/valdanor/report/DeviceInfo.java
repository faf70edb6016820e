/*
 * Packs device identity and environment values into the device section of a report under report
 * key names, such as rom for baseband and osVer for mRelease.
 */
package com.valdanor.report;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo implements Serializable {

    public static JSONObject toJson(String deviceId, String androidId
            , String brand, String model, String baseband
            , String cpuAbi, String mRelease
            , boolean isRoot, String locale, Float sdCardFreeSize) {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("deviceId", deviceId);
            deviceInfo.put("androidId", androidId);
            deviceInfo.put("brand", brand);
            deviceInfo.put("model", model);
            deviceInfo.put("rom", baseband);
            deviceInfo.put("cpuArch", cpuAbi);
            deviceInfo.put("osVer", mRelease);
            deviceInfo.put("rootFlag", isRoot);
            deviceInfo.put("locale", locale);
            // A NaN or infinite sdCardFreeSize throws JSONException, which is printed; being the
            // last put, the other keys are already present.
            deviceInfo.put("sdCardFreeSize", sdCardFreeSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }
}
