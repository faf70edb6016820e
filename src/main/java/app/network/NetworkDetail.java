package app.network;

/**
 * 一次网络查询的结果：类型、是否走代理、运营商（MCC+MNC）、电话网络类型码与 wifi 的 BSSID。
 */
public class NetworkDetail {
    public NetworkType type = NetworkType.UNKNOWN;
    public boolean proxy;
    public String operator = "";
    public int networkTypeCode;
    public String bssid = "";
}
