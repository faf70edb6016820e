package org.cocos2dx.javascript.utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.ysdk.shell.framework.d;

/**
 * The WeChat open API for the game's WeChat login, registered under the shell's WeChat app id (WX_APP_ID).
 */
public class WxApiWrapper {
    private final IWXAPI api;

    public WxApiWrapper(Context context) {
        String appId = d.k().q();
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public IWXAPI getApi() {
        return api;
    }
}
