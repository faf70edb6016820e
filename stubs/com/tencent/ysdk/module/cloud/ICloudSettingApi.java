package com.tencent.ysdk.module.cloud;

/** Stand-in for the platform SDK's cloud-settings API interface. */
public interface ICloudSettingApi {
    String getSoMd5();

    void printAllConfig();

    void pullCloudSettings(int pullType);
}
