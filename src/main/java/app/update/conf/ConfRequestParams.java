package app.update.conf;

/**
 * Parameters of the switch pull: scene 0 (start) carries the device and app, scene 1 (login)
 * the account.
 */
public class ConfRequestParams {
    public int scene;
    public int platform;
    public String appId = "";
    public String soMd5 = "";
    public String channel = "";
    public String productModel = "";
    public String os = "";
    public String osVersion = "";
    public String sdkVersion = "";
    public String appVersionName = "";
    public int appVersionCode;
    public String apn = "";
    public String openId = "";
    public String regChannel = "";
}
