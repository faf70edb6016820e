// Stand-in for the Baidu Mobads SDK's native (feed) ad: one ad of the unit, no app to download.
package com.baidu.mobads.sdk.api;

public class NativeResponse {
    final String unitId;

    NativeResponse(String unitId) {
        this.unitId = unitId;
    }

    public String getAppPackage() {
        return null;
    }
}
