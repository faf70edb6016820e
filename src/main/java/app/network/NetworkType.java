package app.network;

/**
 * 网络类型，名字即上报的 apn。
 */
public enum NetworkType {
    NO_NETWORK("nonetwork"),
    WIFI("wifi"),
    UNKNOWN("unknown"),
    UNKNOW_WAP("unknow_wap"),
    CMNET("cmnet"),
    CMWAP("cmwap"),
    UNINET("uninet"),
    UNIWAP("uniwap"),
    CTNET("ctnet"),
    CTWAP("ctwap"),
    NET3G("3gnet"),
    WAP3G("3gwap"),
    NET4G("4gnet"),
    WAP4G("4gwap");

    private final String name;

    NetworkType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
