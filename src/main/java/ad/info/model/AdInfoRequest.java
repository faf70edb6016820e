/*
 * Builds the ad info request for /ad/getadinfo and turns each outcome into an AdInfoResponse for
 * the callback given at construction. onSuccess and onFailure each fill a fresh response, with
 * either the JSON body or the error code and message, and then call the callback's a method. The
 * call is skipped when the callback is null. getApiPath forms the full address from getUrl(), an
 * openappid parameter and the common query text from buildQuery.
 */
package ad.info.model;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.request.BaseRequest;
import com.tencent.ysdk.shell.framework.request.g;
import com.tencent.ysdk.shell.framework.request.h;

import app.storage.file.Logger;
import app.storage.util.SafeJsonObject;

public class AdInfoRequest extends BaseRequest {

    private h callback2;

    public AdInfoRequest(h<AdInfoResponse> callback) {
        super("/ad/getadinfo");
        this.callback2 = callback;
        this.sendImei = true;
    }

    @Override
    protected void onFailure(int errorCode, String msg) {
        g adInfoResponse = new AdInfoResponse();
        // The error path still yields a response object, so the callback receives exactly one
        // AdInfoResponse whichever way the request ends.
        adInfoResponse.a(errorCode, msg);

        if (callback2 != null) {
            callback2.a(adInfoResponse);
        }
    }

    @Override
    protected void onSuccess(int responseCode, SafeJsonObject response) {
        g adInfoResponse = new AdInfoResponse();
        adInfoResponse.a(responseCode, response);

        if (callback2 != null) {
            callback2.a(adInfoResponse);
        }
    }

    @Override
    protected String getApiPath() {
        StringBuilder builder = new StringBuilder();

        // Reads the app id used as the first query parameter.
        String openappid = d.k().n();

        builder.append("openappid").append("=").append(openappid);
        try {
            // buildQuery's text is appended directly after the openappid value, with no separator
            // added here.
            builder.append(buildQuery(ePlatform.None, "Null"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("YSDK_DOCTOR","获取URL通用参数异常");
            // If building the common parameters throws, the error is logged and an empty string is
            // returned instead of a URL.
            return "";
        }

        return getUrl() + "?" + builder.toString();
    }
}
