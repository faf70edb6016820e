// Stand-in for the ByteDance AppLog SDK's data observer interface (device/install id and config
// changes), under the names the project calls it by.
package com.bytedance.applog;

import org.json.JSONObject;

public interface u38c0_2 {
    void ԙ(String deviceId, String installId, String extraId);

    void ᮾ(boolean changed, String previousDeviceId, String deviceId, String previousInstallId, String installId, String previousExtraId, String extraId);

    void ল(boolean changed, JSONObject config);

    void 㭝(boolean changed, JSONObject config);

    void 㣀(String first, String second);
}
