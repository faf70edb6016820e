package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.UnionCustomController;
import com.lannevel.union.sdk.adapter.BaiduAdManager;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.HuaweiAdapter;
import com.lannevel.union.sdk.adapter.KsAdHelper;
import com.lannevel.union.sdk.adapter.MintegralAdHelper;
import com.lannevel.union.sdk.adapter.OppoRewardVideoUtil;
import com.lannevel.union.sdk.adapter.PddRewardVideoBridge;
import com.lannevel.union.sdk.adapter.SigmobAdapter;
import com.lannevel.union.sdk.adapter.TouTiaoAdLoader;
import com.lannevel.union.sdk.adapter.UroiStatsHelper;
import com.lannevel.union.sdk.adapter.VivoAdLoader;
import com.lannevel.union.sdk.bidding.WaterfallAdManager;
import com.lannevel.union.sdk.receiver.InstalledReceiver;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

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
    public static void initialize(final AdUnionTool config, final UnionConfigBackListener listener) {
        adTool = config;
        final AdTool.Settings settings = config.config.settings;
        UnionActivityUtils.getInstance().init(settings.context);
        AdTool.getAdTool().init(settings);
        config.initAdapters(settings);
        // Android 8 起清单里的隐式 PACKAGE_ADDED 收不到，安装监听在运行时注册
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        settings.context.getApplicationContext().registerReceiver(new InstalledReceiver(), filter);
        AdTool.getAdTool().getAdxManager().uploadConfig(new UnionConfigBackListener() {
            @Override
            public void onSuccess(long sidN, long sidF) {
                if (AdTool.getAdTool().getAdxManager().isUROIEnable()) {
                    UroiStatsHelper.init(settings.context, settings.debug, settings.channel);
                }
                // 配置拉取成功后开始预加载瀑布流视频广告（同时启动bidding倒计时）
                WaterfallAdManager.getInstance().preLoadWfVideoAd(0, null, false);
                if (listener != null) {
                    listener.onSuccess(sidN, sidF);
                }
            }

            @Override
            public void onFailed() {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    /** 用配置里有应用 id 的渠道初始化各广告 SDK */
    private void initAdapters(AdTool.Settings settings) {
        Context app = settings.context.getApplicationContext();
        if (!getAppId("tt").isEmpty()) {
            TouTiaoAdLoader.initSdk(app, getAppId("tt"), settings.debug, settings.customController);
        }
        if (!getAppId("gdt").isEmpty()) {
            GdtAdLoader.initSdk(app, getAppId("gdt"), settings.debug);
        }
        if (!getAppId("ks").isEmpty()) {
            KsAdHelper.initSdk(app, getAppId("ks"), settings.debug);
        }
        if (!getAppId("ssp").isEmpty()) {
            BaiduAdManager.initSdk(app, getAppId("ssp"), settings.debug);
        }
        if (!getAppId("vv").isEmpty() && app instanceof Application) {
            VivoAdLoader.init((Application) app, getAppId("vv"), settings.debug);
        }
        if (!getAppId("op").isEmpty()) {
            OppoRewardVideoUtil.init2(app, getAppId("op"), settings.debug);
        }
        if (!getAppId("mtg").isEmpty()) {
            MintegralAdHelper.initSdk(app, getAppId("mtg"), true);
        }
        if (!getAppId("smb").isEmpty()) {
            SigmobAdapter.init(app, getAppId("smb"), settings.debug);
        }
        if (!getAppId("hw").isEmpty()) {
            HuaweiAdapter.init(app, getAppId("hw"), settings.debug);
        }
        if (!getAppId("pdd").isEmpty()) {
            PddRewardVideoBridge.initSdk(app, getAppId("pdd"), settings.debug);
        }
    }

    /** 加载入口：瀑布流/竞价引擎 bidding.WaterfallAdManager 的单例 */
    public UnionAdManager getAdManager() {
        return WaterfallAdManager.getInstance();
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
