/*
 * Requests the game menu definition for the floating icon and passes the outcome to the stored
 * callback. The constructor fixes the path and stores the platform, account, token and menu tag.
 * getApiPath builds the query from these plus app-wide values. onSuccess and onFailure each wrap
 * the response in a new MenuIconInfo before handing it on.
 */
package ysdk.icon.menu;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.request.BaseRequest;
import com.tencent.ysdk.shell.framework.request.g;
import com.tencent.ysdk.shell.framework.request.h;

import app.storage.util.SafeJsonObject;
import app.network.util.UrlCodec;
import app.storage.file.Logger;
import ysdk.plugin.internal.core.module.icon.IconManager;

public class IconMenuRequest extends BaseRequest {

    private ePlatform platform;
    private String openId;
    private String accessToken;
    private String menuTag;
    private h callback;

    public IconMenuRequest(ePlatform platform, String openId, String accessToken, String menuTag, h callback) {
        // The fixed path goes to BaseRequest; getApiPath later puts getUrl() from the same base
        // class in front of the query.
        super("/icon/myapp_game_assist_menu");
        this.platform = platform;
        this.openId = openId;
        this.accessToken = accessToken;
        this.menuTag = menuTag;
        this.callback = callback;
    }

    @Override
    protected void onFailure(int errorCode, String errorMsg) {
        // A fresh MenuIconInfo is built on every call, so no result is shared between requests;
        // with a null callback the result is built and then dropped.
        g callbackInfo = new MenuIconInfo();
        callbackInfo.a(errorCode, errorMsg);
        if (this.callback != null) {
            this.callback.a(callbackInfo);
        }
    }

    @Override
    protected void onSuccess(int statusCode, SafeJsonObject data) {
        g iconRequest = new MenuIconInfo();
        iconRequest.a(statusCode, data);
        if (this.callback != null) {
            this.callback.a(iconRequest);
        }
    }

    @Override
    protected String getApiPath() {
        // Only the package name, token and menu tag are URL-encoded; icon version, openappid and
        // pf are appended as they are. The log line runs before the buildQuery parameters are
        // added, so those never reach the log.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("cmd").append("=").append("get_menu");
        stringBuilder.append("&").append("pkg_name").append("=").append(UrlCodec.encode(d.k().e().getPackageName()));
        stringBuilder.append("&").append("access_token").append("=").append(UrlCodec.encode(this.accessToken));
        stringBuilder.append("&").append("icon_version").append("=").append(IconManager.getInstance().getIconVersion());
        stringBuilder.append("&").append("menu_tag").append("=").append(UrlCodec.encode(this.menuTag));
        stringBuilder.append("&").append("openappid").append("=").append(d.k().n());
        stringBuilder.append("&").append("pf").append("=").append(this.platform.val());
        // keep the access token out of the log
        Logger.d(stringBuilder.toString().replace("access_token=" + UrlCodec.encode(this.accessToken), "access_token=***"));
        // If the common parameters cannot be built, an empty string is returned in place of a URL,
        // so no request is formed without them.
        try {
            stringBuilder.append(this.buildQuery(this.platform, this.openId));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
        // The result has the form getUrl() + "?cmd=get_menu&pkg_name=...&pf=..." with the
        // buildQuery output appended directly after pf.
        return getUrl() + "?" + stringBuilder.toString();
    }
}
