package app.report.model;

/**
 * 上报信息Model
 */
public final class ReportInfo implements Cloneable {

    /**
     * 应用名称
     */
    public String appName = "";

    /**
     * 应用版本
     */
    public String appVersion = "";

    /**
     * SDK版本
     */
    public String sdkVersion = "";

    /**
     * Android系统版本
     */
    public String osVersion = "";

    /**
     * 设备型号
     */
    public String deviceModel = "";

    /**
     * 设备品牌
     */
    public String deviceBrand = "";

    /**
     * imei
     */
    public String imei = "";

    /**
     * 用户唯一标识
     */
    public String openId = "";

    /**
     * 渠道ID
     */
    public String channelId = "";

    /**
     * 操作结果码
     */
    public int resultCode = 0;

    /**
     * 错误信息
     */
    public String errorMessage = "";

    /**
     * 上报开始时间
     */
    public long startTime = 0;

    /**
     * 上报重试次数
     */
    public int retryCount = 0;

    /**
     * 应用包名
     */
    public String packageName = "";

    /**
     * 网络类型
     */
    public String networkType = "";

    /**
     * User-Agent字符串
     */
    public String userAgent = "";

    /**
     * 上报结束时间
     */
    public long endTime = 0;

    /**
     * 上报状态
     */
    public int reportStatus = 0;
}
