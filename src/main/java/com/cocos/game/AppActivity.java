package com.cocos.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowInsets;

import com.cocos.lib.CocosActivity;
import com.g.report.ContextUtil;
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
import zenvario.ZenvaRioModule;

import app.obtedor.core.PapmCore;
import org.cocos2dx.javascript.utils.ActivityHolder;
import app.torvatec.TorvaTecGameModule;

/**
 * The game's Activity: the engine's activity, with the game's Java side joined to it.
 */
public class AppActivity extends CocosActivity {
    public static boolean hasNotchInScreen;
    public static int statusBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContextUtil.setContext(this);
        ActivityHolder.getInstance().setActivity(this);
        app.deviceid.DeviceInfo.setContext(getApplication());
        // APM core early, so its "resumed" flag sees this Activity; the ad SDK hands its environment when it starts
        PapmCore.getInstance().initWithDefaultProcess(getApplication(), null);
        // The game-services shell: context, modules, cloud settings and app-store wake-up, login.
        d.k().a(this);
        if (ModuleRegistry.getInstance().getModule("user_qq") == null) {
            for (GameModule module : new GameModule[]{new QqUserModule(), new H5GameModule(), new ShareBridge(), new ZenvaRioModule(), new BuglyModule(), new TorvaTecGameModule()}) {
                ModuleRegistry.getInstance().register(module);
                module.init();
            }
        }
        ModuleRegistry.getInstance().register(new TorvaTecGameModule());
        CloudSettingApi.getInstance().pullCloudSettings(0);
        LoginManager.getInstance().init(this);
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
