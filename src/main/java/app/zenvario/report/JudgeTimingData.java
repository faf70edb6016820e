/*
 * Fields that JudgeTimingRequest sends: four as query parameters, and openId and platform through
 * its common query.
 */
package app.zenvario.report;

import com.tencent.ysdk.framework.common.ePlatform;

public class JudgeTimingData {
    public int factType;
    public int duration;
    /**
     * 业务上下文
     */
    public String context;
    /**
     * -1 表示未设置
     */
    public int visitorSwitch = -1;

    public String openId;
    public ePlatform platform;
}
