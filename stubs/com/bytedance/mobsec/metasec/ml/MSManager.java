// Stand-in for the ByteDance mobile-security (metasec) SDK's MSManager: it keeps the ids it is given
// and remembers the scenes it is asked to report; nothing is sent.
package com.bytedance.mobsec.metasec.ml;

import java.util.ArrayList;
import java.util.List;

public class MSManager {
    public String deviceId;
    public String installId;
    public final List<String> reports = new ArrayList<>();

    public void setBDDeviceID(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInstallID(String installId) {
        this.installId = installId;
    }

    public void report(String scene) {
        reports.add(scene);
    }
}
