package com.cocos.game;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.cocos.lib.CocosActivity;
import com.g.report.ChannelUtil;
import com.g.report.ContextUtil;
import com.lannevel.union.sdk.UnionBannerAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.shell.framework.d;

import app.network.notch.NotchDetectorFactory;
import app.h5game.H5GameModule;
import app.login.LoginManager;
import app.login.qq.QqLoginApi;
import app.login.qq.QqUserModule;
import app.sdk.framework.core.module.GameModule;
import app.sdk.framework.core.module.ModuleRegistry;
import app.settings2.CloudSettingApi;
import debug.DebugConfigManager;
import sdk.crash.bugly.BuglyModule;
import share.bridge.ShareBridge;
import ysdk.plugin.internal.core.module.icon.IconManager;
import zenvario.AntiAddictManager;
import zenvario.ZenvaRioModule;

import app.settings.AppConfigRegistry;
import app.torvatec.TorvaTecGameModule;
import c.l.o.TelemetryManager;
import u1bbe.u38c0.u519.handler.UnionAdManager;
import u1bbe.u38c0.u519.report.ReportManager;

/**
 * The game's Activity: the engine's activity, with the game's Java side joined to it.
 */
public class AppActivity extends CocosActivity implements AntiAddictListener {
    public static boolean hasNotchInScreen;
    public static int statusBarHeight;
    /** the telemetry device token (the device-id SDK's query id), sent as sm_id */
    public static String app_key = "";
    public static boolean isAdInit;
    /** over the game view: the banner, the feed ad and the loading cover */
    private static FrameLayout bannerContainer;
    private static FrameLayout feedContainer;
    private static View loadingCover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JavaScriptHelper.getInstance().setContext(this);
        bannerContainer = new FrameLayout(this);
        feedContainer = new FrameLayout(this);
        loadingCover = new View(this);
        loadingCover.setBackgroundColor(Color.BLACK);
        mFrameLayout.addView(bannerContainer);
        mFrameLayout.addView(feedContainer);
        mFrameLayout.addView(loadingCover);
        ContextUtil.setContext(this);
        app.deviceid.DeviceInfo.setContext(getApplication());
        // The game-services shell: context, modules, cloud settings and app-store wake-up, login.
        d.k().a(this);
        if (ModuleRegistry.getInstance().getModule("user_qq") == null) {
            for (GameModule module : new GameModule[]{new QqUserModule(), new H5GameModule(), new ShareBridge(), new ZenvaRioModule(), new BuglyModule(), new TorvaTecGameModule()}) {
                ModuleRegistry.getInstance().register(module);
                module.init();
            }
        }
        AntiAddictManager.getInstance().setAntiAddictListener(this);
        CloudSettingApi.getInstance().pullCloudSettings(0);
        LoginManager.getInstance().init(this);
        ad.info.AdManager.getInstance().loadAd();
        if (getIntent().getExtras() != null) {
            QqLoginApi.getInstance().handleIntent(getIntent());
        }
        if (d.k().s()) {
            DebugConfigManager.getInstance().show(this);
        }
        IconManager.getInstance().init(this);
        getWindow().getDecorView().post(() -> {
            hasNotchInScreen = NotchDetectorFactory.getDetector().detect(this).hasNotch();
            WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
            statusBarHeight = insets == null ? 0 : insets.getSystemWindowInsetTop();
        });
        // the SDKs start after the player's consent (JS initOtherSDK); on later launches at once
        if (!getSharedPreferences("file_user_data", Context.MODE_PRIVATE).getBoolean("is_first_enter", true)) {
            initSdk();
        }
    }

    /** Starts telemetry (its device token becomes app_key), the ad union and, through it, the in-house reward SDK. */
    public void initSdk() {
        if (isAdInit) {
            return;
        }
        AppConfigRegistry settings = AppConfigRegistry.getInstance();
        TelemetryManager.startSdk(new TelemetryManager.SettingsBuilder()
                        .setContext(getApplication())
                        .setChannel3(ChannelUtil.getChannelName(this))
                        .setSecret(settings.get("telemetry.config_url"))
                        .setBaseUrl(settings.get("telemetry.device_id_url"))
                        .setHost(settings.get("telemetry.applog_app_id"))
                        .setAppId(settings.get("telemetry.ms_key"))
                        .setPayload(JavaScriptHelper.getClientInfo())
                        .setProduction(true)
                        .build2(),
                (deviceToken, payload) -> app_key = deviceToken,
                result -> ReportManager.reportEventOrCache("b_device_info_report", result));
        TelemetryManager.registerCallback(this, data -> ReportManager.reportEventOrCache("b_sensor_info_report", data));
        UnionAdManager.getInstance().initAdSdk();
        isAdInit = true;
        UnionAdManager.getInstance().reportDeviceInfo();
    }

    public void requestLocationPermission() {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
    }

    /** A fresh banner at the given place (size and margins in px); it replaces the one shown. */
    public static void showBannerAd(int width, int height, int left, int top, int right, int bottom) {
        UnionAdManager.getInstance().fetchBannerAd2(width, height, new UnionAdManager.BannerAdCallback() {
            @Override
            public void onLoaded(UnionBannerAd ad) {
                if (ad == null || ad.getView() == null) {
                    return;
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                params.setMargins(left, top, right, bottom);
                show(bannerContainer, ad.getView(), params);
            }

            @Override
            public void onError() {
            }
        });
    }

    public static void removeBannerAd() {
        bannerContainer.removeAllViews();
    }

    /** The feed ad: a new load of the feed slot at the game's width in dp. */
    public static void showAdImg2(int type) {
        UnionAdManager.getInstance().loadFeedAdWithSize(JavaScriptHelper.pxToDp(feedContainer.getWidth()), 0, feedCallback);
    }

    /** The feed ad: the one preloaded for the feed slot, else a new load. */
    public static void showAdImg() {
        UnionAdManager.getInstance().loadFeedAd4(feedCallback);
    }

    public static void hideAdImg() {
        feedContainer.removeAllViews();
    }

    public static void hideLoading() {
        loadingCover.setVisibility(View.GONE);
    }

    private static final UnionAdManager.FeedAdCallback feedCallback = new UnionAdManager.FeedAdCallback() {
        @Override
        public void onLoaded(UnionFeedAd ad) {
            if (ad != null && ad.getView() != null) {
                show(feedContainer, ad.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
            }
        }

        @Override
        public void onError() {
        }
    };

    private static void show(FrameLayout container, View view, FrameLayout.LayoutParams params) {
        container.removeAllViews();
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, params);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        TelemetryManager.recordTouch(ev, result -> ReportManager.reportEventOrCache("b_touch_info_report", result));
        return super.dispatchTouchEvent(ev);
    }

    /** An anti-addiction verdict (at login or from the played time): its dialog. */
    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {
        onTimeLimitNotify(ret);
    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {
        if (AntiAddictManager.getInstance().shouldShowDialog()) {
            AntiAddictManager.getInstance().showDialog();
        }
    }

    @Override
    public void onWindowClose() {
    }

    /** The played time counts only while the game is in front. */
    @Override
    protected void onResume() {
        super.onResume();
        d.k().a(this); // the shell runs in the game again once a page over it (the WeChat QR login) is gone
        AntiAddictManager.getInstance().onStart();
    }

    @Override
    protected void onPause() {
        AntiAddictManager.getInstance().release();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        TelemetryManager.unregisterCallback(this);
        JavaScriptHelper.cancelVibrator();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QqLoginApi.getInstance().handleIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QqLoginApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
