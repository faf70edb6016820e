package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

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
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 聚合广告 SDK 入口：保存初始化参数，初始化 ADX，拉取广告配置
 */
public final class AdUnionTool {

    private static volatile AdUnionTool adTool;

    private final Map<String, String> appKeys;
    private final Context context;
    private final String deviceId;
    private final String oaid;
    private final String channel;
    private final String baseUrl;
    private final boolean debug;
    private final UnionCustomController customController;

    private AdUnionTool(Builder builder) {
        appKeys = new HashMap<>(builder.appKeys);
        context = builder.context;
        deviceId = builder.deviceId;
        oaid = builder.oaid;
        channel = builder.channel;
        baseUrl = builder.baseUrl;
        debug = builder.debug;
        customController = builder.customController;
    }

    public static AdUnionTool getAdTool() {
        return adTool;
    }

    /** 保存配置、初始化 ADX 并拉取广告配置，结果在主线程回调 listener */
    public static void initialize(final AdUnionTool config, final UnionConfigBackListener listener) {
        adTool = config;
        AdTool.getAdTool().init(config.context, config.deviceId, config.oaid, config.channel, config.baseUrl,
                config.debug, config.customController);
        UnionActivityUtils.getInstance().init(config.context);
        initAdapters(config);
        AdTool.getAdTool().getAdxManager().uploadConfig(new UnionConfigBackListener() {
            @Override
            public void onSuccess(long sidN, long sidF) {
                if (AdTool.getAdTool().getAdxManager().isUROIEnable()) {
                    UroiStatsHelper.init(config.context, config.debug, config.channel);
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
    private static void initAdapters(AdUnionTool config) {
        Context app = config.context.getApplicationContext();
        if (!config.getAppId("tt").isEmpty()) {
            TouTiaoAdLoader.initSdk(app, config.getAppId("tt"), config.debug, config.customController);
        }
        if (!config.getAppId("gdt").isEmpty()) {
            GdtAdLoader.initSdk(app, config.getAppId("gdt"), config.debug);
        }
        if (!config.getAppId("ks").isEmpty()) {
            KsAdHelper.initSdk(app, config.getAppId("ks"), config.debug);
        }
        if (!config.getAppId("ssp").isEmpty()) {
            BaiduAdManager.initSdk(app, config.getAppId("ssp"), config.debug);
        }
        if (!config.getAppId("vv").isEmpty() && app instanceof Application) {
            VivoAdLoader.init((Application) app, config.getAppId("vv"), config.debug);
        }
        if (!config.getAppId("op").isEmpty()) {
            OppoRewardVideoUtil.init2(app, config.getAppId("op"), config.debug);
        }
        if (!config.getAppId("mtg").isEmpty()) {
            MintegralAdHelper.initSdk(app, config.getAppId("mtg"), true);
        }
        if (!config.getAppId("smb").isEmpty()) {
            SigmobAdapter.init(app, config.getAppId("smb"), config.debug);
        }
        if (!config.getAppId("hw").isEmpty()) {
            HuaweiAdapter.init(app, config.getAppId("hw"), config.debug);
        }
        if (!config.getAppId("pdd").isEmpty()) {
            PddRewardVideoBridge.initSdk(app, config.getAppId("pdd"), config.debug);
        }
    }

    /** 加载入口：瀑布流/竞价引擎 bidding.WaterfallAdManager 的单例 */
    public UnionAdManager getAdManager() {
        return WaterfallAdManager.getInstance();
    }

    /** 某个广告源的应用 id（tt/gdt/ks/vv/ssp/op/hw/mtg/smb/ymb/pdd/adx），没有时为 "" */
    public String getAppId(String source) {
        String appId = appKeys.get(source);
        return appId != null ? appId : "";
    }

    public Context getContext() {
        return context;
    }

    /** 是否只在手动调用时预加载（没有开启的设置） */
    public boolean isPreloadByManual() {
        return false;
    }

    public static class Builder {
        private final Map<String, String> appKeys = new HashMap<>();
        private Context context;
        private String deviceId;
        private String oaid;
        private String channel;
        private String baseUrl;
        private boolean debug;
        private UnionCustomController customController;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setAppKey(String source, String appId) {
            appKeys.put(source, appId);
            return this;
        }

        public Builder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /** 广告配置与打点服务器的地址 */
        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setUnionCustomController(UnionCustomController customController) {
            this.customController = customController;
            return this;
        }

        public AdUnionTool build() {
            return new AdUnionTool(this);
        }
    }
}
