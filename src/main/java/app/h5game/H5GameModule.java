/*
 * Module named "h5game" whose init turns on H5GameJsSdkManager's JS entry points when the
 * YSDK_H5GAME_SWITCH check returns true, and otherwise logs that the module is closed.
 */
package app.h5game;

import com.tencent.ysdk.shell.framework.g.a_2;

import app.storage.file.Logger;
import app.sdk.framework.core.module.GameModule;

/**
 * H5Game 模块，按配置开启 JS 调用管理
 */
public class H5GameModule extends GameModule {

    public H5GameModule() {
        name = "h5game";
    }

    @Override  public void init() {
        super.init();

        if(a_2.a("YSDK_H5GAME_SWITCH", false)){
            H5GameJsSdkManager.getInstance().enabled=true;
        }else{
            Logger.warn("YSDK H5GAME", "H5GameModule is closed");
        }
    }

}
