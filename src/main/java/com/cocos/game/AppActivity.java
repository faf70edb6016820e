package com.cocos.game;

import android.os.Bundle;
import android.view.WindowInsets;

import com.cocos.lib.CocosActivity;
import com.tencent.ysdk.shell.framework.d;

import app.network.notch.NotchDetectorFactory;
import app.sdk.framework.core.module.ModuleRegistry;
import sdk.crash.bugly.BuglyModule;
import ysdk.plugin.internal.core.module.icon.IconManager;

/**
 * The game's Activity: the engine's activity, with the game's Java side joined to it.
 */
public class AppActivity extends CocosActivity {
    public static boolean hasNotchInScreen;
    public static int statusBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d.k().a(this);
        BuglyModule bugly = new BuglyModule();
        ModuleRegistry.getInstance().register(bugly);
        bugly.init();
        IconManager.getInstance().init(this);
        getWindow().getDecorView().post(() -> {
            hasNotchInScreen = NotchDetectorFactory.getDetector().detect(this).hasNotch();
            WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
            statusBarHeight = insets == null ? 0 : insets.getSystemWindowInsetTop();
        });
    }
}
