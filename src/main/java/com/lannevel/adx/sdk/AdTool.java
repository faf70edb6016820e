package com.lannevel.adx.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.report.AdConfigManager;
import com.lannevel.adx.sdk.report.AdReporter;
import com.lannevel.adx.sdk.utils.DeviceEnvChecker;
import com.liulishuo.filedownloader.FileDownloader;


/**
 * ADX SDK 入口：保存初始化参数，提供配置管理器与展示上报
 */
public final class AdTool {

    private static final AdTool INSTANCE = new AdTool();
    /** 各广告源的错误码区段（联盟错误码 = 区段 * 100000 + SDK 错误码） */

    private Settings settings = new Settings();

    /** 初始化参数 */
    public static final class Settings {
        public Context context;
        public String deviceId;
        public String oaid;
        public String channel;
        /** 广告配置与打点服务器的地址 */
        public String baseUrl;
        public boolean debug;
        public UnionCustomController customController;
    }

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    public void init(Settings settings) {
        settings.context = settings.context.getApplicationContext();
        this.settings = settings;
        FileDownloader.setup(settings.context);
        DeviceEnvChecker.check(settings.context);
    }

    public AdConfigManager getAdxManager() {
        return AdConfigManager.getInstance();
    }

    public LiquidAdReport getAdxRewardManager() {
        return AdReporter.getInstance();
    }

    public Context getContext() {
        return settings.context;
    }

    public String getDeviceId() {
        return settings.deviceId;
    }

    public String getOaid() {
        return settings.oaid;
    }

    public String getChannel() {
        return settings.channel;
    }

    public String getBaseUrl() {
        return settings.baseUrl;
    }

    public boolean isDebug() {
        return settings.debug;
    }

    public UnionCustomController getCustomController() {
        return settings.customController;
    }
}
