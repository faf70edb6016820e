/*
 * Builds the certification-query address from a login type, platform code, openId and access
 * token, and passes each outcome to the listener as a QueryCertificationResponse. getApiPath
 * writes the atk and loginType pairs and adds buildQuery's result for the platform enum and
 * openId. It then places the request URL and a question mark in front. Each callback fills a new
 * response through its a method and hands it on only when a listener was given.
 */
package app.sdk.shell.core.module.antiaddiction.task.net.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.request.BaseRequest;
import com.tencent.ysdk.shell.framework.request.g;
import com.tencent.ysdk.shell.framework.request.h;

import app.sdk.shell.core.module.antiaddiction.task.net.response.QueryCertificationResponse;
import app.storage.file.Logger;
import app.storage.util.SafeJsonObject;
import app.network.util.UrlCodec;

public class QueryCertificationRequest extends BaseRequest {
    private int loginType;
    private int platform;
    private String openId;
    private String accessToken;
    private h listener;

    public QueryCertificationRequest(int pLogin, int platform, String pOpenId, String pAccess, h listener) {
        super("/hope/queryCertification");
        loginType = pLogin;
        this.platform = platform;
        openId = pOpenId;
        accessToken = pAccess;
        this.listener = listener;
    }

    @Override
    protected void onFailure(int pMsg, String pRet) {
        g result = new QueryCertificationResponse();
        result.a(pMsg, pRet);
        if (listener != null) {
            listener.a(result);
        }
    }

    @Override
    protected void onSuccess(int msg, SafeJsonObject json) {
        g response = new QueryCertificationResponse();
        response.a(msg, json);
        if (listener != null) {
            listener.a(response);
        }
    }

    @Override
    protected String getApiPath() {
        StringBuilder url = new StringBuilder();
        // Only the token is encoded, and loginType is appended as a plain int. The text starts
        // with an ampersand, so the final address reads URL, question mark, then this ampersand.
        url.append("&")
                .append("atk").append("=").append(UrlCodec.encode(accessToken))
                .append("&")
                .append("loginType").append("=").append(loginType);
        // The masked line is written only when d.k().s() returns true.
        if (d.k().s()) {
            // 日志中不输出 access token
            Logger.d("&atk=***&loginType=" + loginType);
        }
        String query;
        // The int platform code is turned into an ePlatform here, while JudgeTimingRequest already
        // holds the enum. A failure in buildQuery gives an empty string rather than a partial
        // address.
        try {
            query = buildQuery(ePlatform.getEnum(platform), openId);
        } catch (Exception ex) {
            Logger.e("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }

        return getUrl() + "?" + url.append(query).toString();
    }
}
