/*
 * Sends a report of one executed rule, with its address built from an ExecuteReportData.
 * getApiPath writes the encoded ruleName, instrTraceId and execTime pairs, then adds buildQuery's
 * output for the data's platform and openId. Both result callbacks are empty, so the reply is
 * ignored whether the call succeeds or fails, and no listener is kept.
 */
package app.sdk.shell.core.module.antiaddiction.task.net.request;

import com.tencent.ysdk.shell.framework.request.BaseRequest;

import app.zenvario.report.ExecuteReportData;
import app.storage.file.Logger;
import app.storage.util.SafeJsonObject;
import app.network.util.UrlCodec;

/**
 * 防沉迷上报执行结果
 */
public class ReportExecuteRequest extends BaseRequest {
    private ExecuteReportData reportData;

    public ReportExecuteRequest(ExecuteReportData data) {
        super("/hope/reportExecute");
        reportData = data;
    }

    @Override
    protected void onFailure(int pMsg, String pRet) {

    }

    @Override
    protected void onSuccess(int msg, SafeJsonObject json) {

    }

    @Override
    protected String getApiPath() {
        StringBuilder url = new StringBuilder();
        // execTime is an int and becomes a string before encoding. No ampersand follows it, so
        // buildQuery's text is joined straight onto its value.
        url
                .append("?")

                .append("ruleName")
                .append("=")
                .append(UrlCodec.encode(reportData.ruleName))
                .append("&")

                .append("instrTraceId")
                .append("=")
                .append(UrlCodec.encode(reportData.instrTraceId))
                .append("&")

                .append("execTime")
                .append("=")
                .append(UrlCodec.encode(String.valueOf(reportData.execTime)));

        String query;

        // If buildQuery throws, the method prints the stack trace, logs the error and returns an
        // empty string.
        try {
            query = buildQuery(reportData.platform, reportData.openId);
        }catch (Exception e){
            e.printStackTrace();
            Logger.e("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }

        return getUrl() + url.append(query).toString();
    }
}
