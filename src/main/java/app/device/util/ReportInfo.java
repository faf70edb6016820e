/*
 * Returns the device ID from DeviceInfo.getImei as UTF-8 Base64 with no line breaks, or an empty
 * string when no ID is available.
 */
package app.device.util;

import android.text.TextUtils;
import android.util.Base64;

import com.g.report.DeviceInfo;

import java.nio.charset.StandardCharsets;

/**
 * 上报基础信息收集工具类
 */
public class ReportInfo {

    /**
     * 获取设备ID（经过 Base64 编码）
     */
    public static String getEncodedDeviceId() {
        String deviceId = DeviceInfo.getImei();
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }
        try {
            deviceId = Base64.encodeToString(deviceId.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (Exception e) {
        }
        // If encoding throws, the ID is returned unencoded.
        return deviceId;
    }

}
