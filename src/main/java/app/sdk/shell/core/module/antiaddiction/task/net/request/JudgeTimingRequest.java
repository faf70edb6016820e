/*
 * Builds the judge-timing request address from a JudgeTimingData and hands every outcome to the
 * listener as a JudgeTimingResponse. The constructor fixes the path and keeps the data and the
 * listener. getApiPath writes the encoded context, factType, duration and visitor_switch pairs,
 * then adds whatever buildQuery returns for the data's platform and openId. Both the failure and
 * the success callbacks fill a new response through its a method. The listener may be null, and in
 * that case the response is dropped.
 */
package app.sdk.shell.core.module.antiaddiction.task.net.request;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.request.BaseRequest;
import com.tencent.ysdk.shell.framework.request.g;
import com.tencent.ysdk.shell.framework.request.h;

import app.zenvario.report.JudgeTimingData;
import app.sdk.shell.core.module.antiaddiction.task.net.response.JudgeTimingResponse;
import app.storage.file.Logger;
import app.storage.util.SafeJsonObject;
import app.network.util.UrlCodec;

public class JudgeTimingRequest extends BaseRequest {
    private JudgeTimingData data;
    private h listener;

    public JudgeTimingRequest(@NonNull JudgeTimingData data, h listener) {
        super("/hope/judgeTiming");
        this.data = data;
        this.listener = listener;
    }

    @Override
    protected void onFailure(int pMsg, String pRet) {
        // A new response is made on every callback, so no state carries over from an earlier call.
        g result = new JudgeTimingResponse();
        result.a(pMsg, pRet);
        if (listener != null) {
            listener.a(result);
        }
    }

    @Override
    protected void onSuccess(int msg, SafeJsonObject json) {
        g response = new JudgeTimingResponse();
        response.a(msg, json);
        if (listener != null) {
            listener.a(response);
        }
    }

    @Override
    protected String getApiPath() {
        StringBuilder urlBuilder = new StringBuilder();
        // Every value goes through UrlCodec.encode, and the int fields are turned into strings
        // first. No ampersand follows visitor_switch, so buildQuery's text is joined directly onto
        // that value.
        urlBuilder
                .append("?")

                .append("context")
                .append("=")
                .append(UrlCodec.encode(data.context))
                .append("&")

                .append("factType")
                .append("=")
                .append(UrlCodec.encode(String.valueOf(data.factType)))
                .append("&")

                .append("duration")
                .append("=")
                .append(UrlCodec.encode(String.valueOf(data.duration)))
                .append("&")

                .append("visitor_switch")
                .append("=")
                .append(UrlCodec.encode(String.valueOf(data.visitorSwitch)));

        String query;

        // If buildQuery throws, the method logs under the YSDK_DOCTOR tag and returns an empty
        // string instead of a partial address.
        try {
            query = buildQuery(data.platform, data.openId);
        }catch (Exception e){
            e.printStackTrace();
            Logger.e("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
        // Only the parameter part is logged, before the common query is added.
        Logger.d(urlBuilder.toString());
        return getUrl() + urlBuilder.append(query).toString();
    }

}
