/*
 * Sends the guest verify-login call to /auth/guest_verify_login and hands the result, success or
 * failure, to the callback as a GuestLoginResponse. getApiPath builds the URL: a hand-made query
 * of channel, device and guest parameters, each URL-encoded, followed by the common parameters
 * from buildQuery. setVisitorSwitch must run before getApiPath to change visitor_switch, which
 * otherwise goes out as -1.
 */
package app.guest.login;

import app.network.ScreenSideResolver;
import sdk.core.internal.impl.module.device.DeviceManager;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.g.a_2;
import com.tencent.ysdk.shell.framework.request.BaseRequest;
import com.tencent.ysdk.shell.framework.request.g;
import com.tencent.ysdk.shell.framework.request.h;

import app.storage.file.Logger;
import app.storage.util.SafeJsonObject;
import app.network.util.UrlCodec;
import app.util.HostUtils;

public class GuestVerifyLoginRequest extends BaseRequest {

    /**
     * May be null; both result paths then build the response and drop it.
     */
    private h callback = null;

    private String openId = "";
    private String regChannel = "";
    /**
     * The value sent when setVisitorSwitch was never called.
     */
    private int visitorSwitch = -1;

    public GuestVerifyLoginRequest(String openId, String regChannel, h callback) {
        super("/auth/guest_verify_login");
        this.openId = openId;
        this.regChannel = regChannel;
        this.callback = callback;
        this.sendImei = true;
    }

    @Override
    protected void onFailure(int ret, String msg) {
        // Failures are wrapped in the same response type as successes, so the callback handles a
        // single type for both outcomes.
        g response = new GuestLoginResponse();
        response.a(ret, msg);
        if (null != this.callback) {
            this.callback.a(response);
        }
    }

    @Override
    protected void onSuccess(int ret, SafeJsonObject jsonRsp) {
        g response = new GuestLoginResponse();
        response.a(ret, jsonRsp);
        if (null != this.callback) {
            this.callback.a(response);
        }
    }

    @Override
    protected String getApiPath() {
        d env = d.k();
        StringBuilder param = new StringBuilder();
        param.append("?");
        param.append("channel");
        param.append("=");
        param.append(UrlCodec.encode(env.f()));

        param.append("&");
        param.append("offerid");
        param.append("=");
        param.append(UrlCodec.encode(env.l()));

        param.append("&");
        param.append("deviceid");
        param.append("=");
        param.append(UrlCodec.encode(DeviceManager.getInstance().getDeviceId()));

        param.append("&");
        param.append("regChannel");
        param.append("=");
        param.append(UrlCodec.encode(this.regChannel));
        // When HostUtils.isEmpty reports the openId empty, the openid parameter is left out
        // entirely, while regChannel is always sent even if empty.
        if (!HostUtils.isEmpty(this.openId)) {
            param.append("&");
            param.append("openid");
            param.append("=");
            param.append(UrlCodec.encode(openId));
        }

        String mac = ScreenSideResolver.getMacAddress(d.k().e());
        // A missing MAC address is encoded as an empty value, so the mac key is always present in
        // the query.
        if (HostUtils.isEmpty(mac)) {
            mac = "";
        }

        param.append("&");
        param.append("mac");
        param.append("=");
        param.append(UrlCodec.encode(mac));

        ePlatform platform = ePlatform.Guest;
        String platformStr = platform.pfStr();

        Logger.debug("final platform:" + platformStr);
        param.append("&");
        param.append("platform");
        param.append("=");
        param.append(UrlCodec.encode(platformStr));

        // client_hope_switch is 1 when a_2.a returns true for this key and 0 otherwise.
        String clintHopeSwitch = a_2.a("YSDK_ZENVARIO_SWITCH", false) ? "1" : "0";

        param.append("&");
        param.append("client_hope_switch");
        param.append("=");
        param.append(UrlCodec.encode(clintHopeSwitch));

        param.append("&");
        param.append("visitor_switch");
        param.append("=");
        param.append(UrlCodec.encode(String.valueOf(visitorSwitch)));

        String commParam;
        // If the common parameters cannot be built, an empty string is returned instead of a URL.
        try {
            commParam = buildQuery(platform, this.openId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
        // Only the hand-built part is logged, before the common parameters are appended.
        Logger.debug(param.toString());
        return getUrl() + param.append(commParam).toString();
    }

    public void setVisitorSwitch(int visitorSwitch) {
        this.visitorSwitch = visitorSwitch;
    }
}
