package sdk.plugin.internal.core.module.share;

import com.tencent.ysdk.module.share.ShareCallBack;

import app.sdk.framework.core.module.GameModule;
import app.sdk.framework.core.module.ModuleRegistry;
import app.storage.file.Logger;

/**
 * Forwards shares to the share module ("share").
 */
public class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    private ShareApi api() {
        GameModule module = ModuleRegistry.getInstance().getModule("share");
        if (module instanceof ShareApi) {
            return (ShareApi) module;
        }
        Logger.e("YSDK_SHARE", "share module not registered");
        return null;
    }

    public void regShareCallBack(ShareCallBack callBack) {
        ShareApi api = api();
        if (api != null) {
            api.regShareCallBack(callBack);
        }
    }

    public void shareURLToQQFriend(String thumbURL, String pageURL, String title, String description, String extInfo) {
        ShareApi api = api();
        if (api != null) {
            api.shareURLToQQFriend(thumbURL, pageURL, title, description, extInfo);
        }
    }

    public void shareURLToQZone(String thumbURL, String pageURL, String title, String description, String extInfo) {
        ShareApi api = api();
        if (api != null) {
            api.shareURLToQZone(thumbURL, pageURL, title, description, extInfo);
        }
    }

    public void shareURLToWXFriend(String thumbURL, String pageURL, String title, String description, String extInfo) {
        ShareApi api = api();
        if (api != null) {
            api.shareURLToWXFriend(thumbURL, pageURL, title, description, extInfo);
        }
    }

    public void shareURLToWXTimeline(String thumbURL, String pageURL, String title, String description, String extInfo) {
        ShareApi api = api();
        if (api != null) {
            api.shareURLToWXTimeline(thumbURL, pageURL, title, description, extInfo);
        }
    }
}
