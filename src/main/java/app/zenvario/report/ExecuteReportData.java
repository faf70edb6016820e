/*
 * Fields for ReportExecuteRequest: three query parameters, plus openId and platform for its common
 * query.
 */
package app.zenvario.report;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * 上报执行结果的数据模型
 */
public class ExecuteReportData {
    public String instrTraceId;
    public String ruleName;
    public int execTime;

    public String openId;
    public ePlatform platform;
}
