package app.sdk.core.module.cloud.service.account.qq;

/**
 * A QQ login record handed over by a cloud launch (times in seconds, create_timestamp in ms).
 */
public class QqLoginInfo {
    public int ret;
    public int flag;
    public String open_id = "";
    public String access_token = "";
    public String refresh_token = "";
    public String pf = "";
    public String pf_key = "";
    public long create_timestamp;
    public long expire_time;
    public long refresh_expire_time;
}
