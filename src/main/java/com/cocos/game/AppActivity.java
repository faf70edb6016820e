package com.cocos.game;

import android.os.Bundle;

import com.cocos.lib.CocosActivity;
import com.g.report.ContextUtil;

import app.obtedor.core.PapmCore;
import app.sdk.framework.core.module.ModuleRegistry;
import app.torvatec.TorvaTecGameModule;

/**
 * The game's Activity: the engine's activity, with the game's Java side joined to it.
 */
public class AppActivity extends CocosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContextUtil.setContext(this);
        app.deviceid.DeviceInfo.setContext(getApplication());
        // APM core early, so its "resumed" flag sees this Activity; the ad SDK hands its environment when it starts
        PapmCore.getInstance().initWithDefaultProcess(getApplication(), null);
        ModuleRegistry.getInstance().register(new TorvaTecGameModule());
    }
}
