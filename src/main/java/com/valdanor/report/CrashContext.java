/*
 * Process-wide cache of device id, user id, app version and root status for crash reports. init
 * fills them eagerly, and each getter otherwise fetches from PapmCore or DeviceUtil whenever its
 * cached value is empty.
 */
package com.valdanor.report;

import android.app.Application;
import android.text.TextUtils;

import app.obtedor.core.PapmCore;
import app.obtedor.device.DeviceUtil;
import app.obtedor.system.SystemInfo;
import sdk.log.SdkEnvironment;

public class CrashContext {

    private static volatile CrashContext instance;
    private String deviceId;
    private String userId;
    private String userIdOverride;
    private String appVersion;
    private int rootStatus = -1;

    private CrashContext() {
    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock once the instance
     * exists, and the second check inside the lock stops two threads from each creating one.
     */
    public static CrashContext getInstance(){
        if (instance != null){
            return instance;
        }
        synchronized (CrashContext.class){
            if (instance != null){
                return instance;
            }
            instance = new CrashContext();
            return instance;
        }
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)){
            deviceId = DeviceUtil.getDeviceId(PapmCore.getInstance().getApplication());
        }
        return deviceId;
    }

    public String getAppVersion() {
        // Refetches when the cached version is empty or "unknown" in any letter case, so that
        // placeholder never sticks.
        if (TextUtils.isEmpty(appVersion) || "unknown".equalsIgnoreCase(appVersion)) {
            appVersion = PapmCore.getInstance().getLogger().getVersionCode();
        }
        return appVersion;
    }

    public String getUserIdOverride() {
        return userIdOverride;
    }

    public String getUserId() {
        if (TextUtils.isEmpty(userId)){
            userId = PapmCore.getInstance().getLogger().getUserId();
        }
        return userId;
    }

    public boolean isRootDevice() {
        // Before init, rootStatus is -1 and the file and command checks run again on every call
        // with no caching; after init the stored result of DeviceUtil.isRooted is used instead.
        if(rootStatus == -1) {
            return DeviceUtil.checkRootFile() || DeviceUtil.checkRootCommand();
        } else {
            return rootStatus == 1;
        }
    }

    public void setUserIdOverride(String userIdOverride) {
        this.userIdOverride = userIdOverride;
    }

    public void init() {
        Application application = PapmCore.getInstance().getApplication();
        SdkEnvironment sdkEnvironment = PapmCore.getInstance().getLogger();
        deviceId = DeviceUtil.getDeviceId(application);
        userId = sdkEnvironment.getUserId();
        SystemInfo.init(application);
        appVersion = sdkEnvironment.getVersionCode();
        rootStatus = DeviceUtil.isRooted() ? 1 : 0;
    }
}
