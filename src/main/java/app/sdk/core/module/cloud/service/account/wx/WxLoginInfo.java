package app.sdk.core.module.cloud.service.account.wx;

/**
 * A WeChat login record handed over by a cloud launch (expires_in in seconds, create_timestamp in ms).
 */
public class WxLoginInfo {
    public int ret;
    public int flag;
    public String open_id = "";
    public String access_token = "";
    public String refresh_token = "";
    public String game_token = "";
    public String pf = "";
    public String pf_key = "";
    public long create_timestamp;
    public long expires_in;
}
