// Stand-in for the hardware-fingerprint library's camera reader (com.mobile.mobilehardware, not served).
package com.mobile.mobilehardware.camera;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.mobile.mobilehardware.HardwareContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class u519_2 {
    public static JSONObject 㩌() {
        JSONObject json = new JSONObject();
        JSONArray cameras = new JSONArray();
        try {
            CameraManager manager = (CameraManager) HardwareContext.get().getSystemService(Context.CAMERA_SERVICE);
            for (String id : manager.getCameraIdList()) {
                JSONObject camera = HardwareContext.put(new JSONObject(), "cameraId", id);
                HardwareContext.put(camera, "facing", manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING));
                cameras.put(camera);
            }
        } catch (Exception e) {
            // no camera service
        }
        return HardwareContext.put(json, "cameraInfo", cameras);
    }
}
