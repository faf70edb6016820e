package com.lannevel.adx.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.report.AdConfigManager;
import com.lannevel.adx.sdk.report.AdReporter;
import com.lannevel.adx.sdk.utils.DeviceEnvChecker;
import com.liulishuo.filedownloader.FileDownloader;

import java.util.Arrays;
import java.util.List;

/**
 * ADX SDK 入口：保存初始化参数，提供配置管理器与展示上报
 */
public final class AdTool {

    private static final AdTool INSTANCE = new AdTool();
    /** 各广告源的错误码区段（联盟错误码 = 区段 * 100000 + SDK 错误码） */
    private static final List<String> SOURCES = Arrays.asList("tt", "gdt", "ks", "vv", "ssp", "op", "hw", "mtg", "smb", "ymb", "pdd", "adx");

    private Context context;
    private String deviceId;
    private String oaid;
    private String channel;
    private String baseUrl;
    private boolean debug;
    private UnionCustomController customController;

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    public void init(Context context, String deviceId, String oaid, String channel, String baseUrl,
                     boolean debug, UnionCustomController customController) {
        this.context = context.getApplicationContext();
        this.deviceId = deviceId;
        this.oaid = oaid;
        this.channel = channel;
        this.baseUrl = baseUrl;
        this.debug = debug;
        this.customController = customController;
        FileDownloader.setup(this.context);
        DeviceEnvChecker.check(this.context);
    }

    public AdConfigManager getAdxManager() {
        return AdConfigManager.getInstance();
    }

    public LiquidAdReport getAdxRewardManager() {
        return AdReporter.getInstance();
    }

    public Context getContext() {
        return context;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOaid() {
        return oaid;
    }

    public String getChannel() {
        return channel;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public boolean isDebug() {
        return debug;
    }

    public UnionCustomController getCustomController() {
        return customController;
    }

    /** 广告源的错误码换成联盟的错误码 */
    public static int getErrorCode(String source, int sdkCode) {
        int index = SOURCES.indexOf(source);
        return index < 0 ? sdkCode : (index + 1) * 100000 + Math.abs(sdkCode) % 100000;
    }

    public static String getErrorMsg(String source, int adType, int code, String msg) {
        return source + " adType=" + adType + " code=" + getErrorCode(source, code) + "(" + code + ") " + msg;
    }
}
