package com.lannevel.union.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.UnionCustomController;

import java.util.HashMap;
import java.util.Map;

/**
 * 聚合广告 SDK 入口：保存初始化参数，初始化 ADX，拉取广告配置
 */
public final class AdUnionTool {

    private static volatile AdUnionTool adTool;

    private final Builder config;

    private AdUnionTool(Builder config) {
        this.config = config;
    }

    public static AdUnionTool getAdTool() {
        return adTool;
    }

    /** 保存配置、初始化 ADX 并拉取广告配置，结果在主线程回调 listener */
    public static void initialize(AdUnionTool config, UnionConfigBackListener listener) {
        adTool = config;
        AdTool.getAdTool().init(config.config.settings);
        AdTool.getAdTool().getAdxManager().uploadConfig(listener);
    }

    /** 加载入口：瀑布流/竞价引擎 bidding.WaterfallAdManager 的单例（该引擎进入构建时在此返回它） */
    public UnionAdManager getAdManager() {
        return null;
    }

    /** 某个广告源的应用 id（tt/gdt/ks/vv/ssp/op/hw/mtg/smb/ymb/pdd/adx），没有时为 "" */
    public String getAppId(String source) {
        String appId = config.appKeys.get(source);
        return appId != null ? appId : "";
    }

    public Context getContext() {
        return config.settings.context;
    }

    /** 是否只在手动调用时预加载（没有开启的设置） */
    public boolean isPreloadByManual() {
        return false;
    }

    public static class Builder {
        private final Map<String, String> appKeys = new HashMap<>();
        private final AdTool.Settings settings = new AdTool.Settings();

        public Builder setDebug(boolean debug) {
            settings.debug = debug;
            return this;
        }

        public Builder setAppKey(String source, String appId) {
            appKeys.put(source, appId);
            return this;
        }

        public Builder setOaid(String oaid) {
            settings.oaid = oaid;
            return this;
        }

        public Builder setChannel(String channel) {
            settings.channel = channel;
            return this;
        }

        public Builder setContext(Context context) {
            settings.context = context;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            settings.deviceId = deviceId;
            return this;
        }

        /** 广告配置与打点服务器的地址 */
        public Builder setBaseUrl(String baseUrl) {
            settings.baseUrl = baseUrl;
            return this;
        }

        public Builder setUnionCustomController(UnionCustomController customController) {
            settings.customController = customController;
            return this;
        }

        public AdUnionTool build() {
            return new AdUnionTool(this);
        }
    }
}
