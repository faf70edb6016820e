/*
 * The public cloud-control entry point. getSoMd5 is handed to CloudSettingsManager, printAllConfig
 * to a_2.b(), and pullCloudSettings to SettingsSyncController, so that one call pulls from both
 * config sources.
 */
package app.settings2;

import app.settings.cloud.CloudSettingsManager;
import base.sdk.shared.core.service.util.SingletonLock;

import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import app.storage.file.Logger;
import com.tencent.ysdk.module.cloud.ICloudSettingApi;
import com.tencent.ysdk.shell.framework.g.a_2;

/**
 * 云控管理api
 */
@YSDKSupportVersion("1.2.4")
public class CloudSettingApi implements ICloudSettingApi {

    private static volatile CloudSettingApi instance = null;

    public static CloudSettingApi getInstance() {
        if (instance == null) {
            // Locks on the shared SingletonLock class, the same monitor ConfigFetcher uses, so
            // first creations of the two wait for each other.
            synchronized(SingletonLock.class) {
                if (instance == null) {
                    instance = new CloudSettingApi();
                }
            }
        }

        return instance;
    }

    @Override
    public String getSoMd5() {
        Logger.d("getSoMd5");

        return CloudSettingsManager.getInstance().getSoMd5();
    }

    @Override
    public void printAllConfig() {
        a_2.b();
    }

    @Override
    public void pullCloudSettings(int pullType) {
        Logger.d("pullCloudSettings");

        // The first call here also creates SettingsSyncController, which registers its login
        // listener.
        SettingsSyncController.getInstance().pullCloudSettings(pullType);
    }

}
