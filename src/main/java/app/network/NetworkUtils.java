/*
 * Classifies the device's current connection. getNetworkInfo reads the active network from
 * ConnectivityManager. It returns NO_NETWORK when none is available, WIFI plus the BSSID for
 * Wi-Fi, and otherwise hands off to queryMobileInfo. That method groups the SIM's registered
 * operator string through getOperatorType, and one assign*State helper then picks a NetworkType
 * from the radio type and from whether a default proxy host is set. The boolean checks and
 * getNetworkCategory rebuild a fresh NetworkDetail on every call, while the label methods read
 * NetworkInfo and TelephonyManager directly; the class keeps no state between calls.
 */
package app.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.tencent.ysdk.shell.framework.d;

import app.pkg.PermissionUtils;
import app.storage.file.Logger;
import app.util.DateUtil;
import app.util.HostUtils;

/**
 * 获取网络连接类型的工具类。
 */
public class NetworkUtils {

    /**
     * 获取取决于卡的运营商
     */
    public static int getOperatorType(String operator){
        // Maps the numeric operator string to a carrier group 0, 1, 2 or 3, or -1 for any value
        // not listed. getOperatorName and queryMobileInfo both switch on these groups. For example
        // "46001" parses to 46001 and gives group 1.
        int iType = DateUtil.parseInt(operator,0);
        switch (iType){
            case 46020:
                return 3;
            case 46000:
            case 46002:
            case 46007:
                return 0;
            case 46001:
            case 46006:
                return 1;
            case 46003:
            case 46005:
                return 2;
            // 46011 is listed on its own but yields the same group 2 as 46003 and 46005.
            case 46011:
                return 2;
            default:
                return -1;
        }
    }
    
    /**
     * 获取当前网络连接类型的名称,例如WIFI GSM(WCDMA/CDMA) EDGE，默认返回MOBILE
     */
    public static String getActiveNetworkTypeName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and an absent active network both fall back to the text
        // "MOBILE".
        if (manager == null) {
            return "MOBILE";
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            return info.getTypeName();
        }
        return "MOBILE";
    }

    /**
     * Builds a full NetworkDetail through getNetworkInfo and returns the name of its NetworkType.
     * Unlike getActiveNetworkTypeName, the result therefore reflects proxy use and carrier
     * grouping.
     */
    public static String getNetworkTypeName(Context context){
    	return getNetworkInfo(context).type.getName();
    }
    
    /**
     * 获取手机连接类型-string(2G/3G/4G(TD_LTE/FDD_LTE)/WIFI)
     *
     * @return 当前wifi或者移动网络的类型-string，如wifi、LTE、GPRS、EDGE，未知则为"unknown"
     */
    public static String getNetworkTypeLabel(Context context) {
        // A null context returns the literal text "context is null" rather than a network label.
        if (context == null) {
            return "context is null";
        }
        // getNetworkTypeCode gives -1 when the permission is missing or no network is active,
        // which lands in the outer default and returns "unknown".
        int type = getNetworkTypeCode(context);
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                // All five mobile connection types are resolved by the radio technology that
                // TelephonyManager reports. For example NETWORK_TYPE_LTE gives "LTE", and any
                // technology not listed below gives "unknown".
                TelephonyManager tm = getTelephonyManager(context);
                switch (tm.getNetworkType()) {
                    case TelephonyManager.NETWORK_TYPE_CDMA://2G
                        return "CDMA";
                    case TelephonyManager.NETWORK_TYPE_EDGE://2G
                        return "EDGE";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0://3G
                        return "EVDO0";
                    case TelephonyManager.NETWORK_TYPE_EVDO_A://3G
                        return "EVDOA";
                    case TelephonyManager.NETWORK_TYPE_GPRS://2G
                        return "GPRS";
                    case TelephonyManager.NETWORK_TYPE_HSDPA://3G
                        return "HSDPA";
                    case TelephonyManager.NETWORK_TYPE_HSPA://3G
                        return "HSPA";
                    case TelephonyManager.NETWORK_TYPE_HSUPA://3G
                        return "HSUPA";
                    case TelephonyManager.NETWORK_TYPE_UMTS://3G
                        return "UMTS";
                    case TelephonyManager.NETWORK_TYPE_EHRPD://3.5G（电信）
                        return "eHRPD";
                    case TelephonyManager.NETWORK_TYPE_HSPAP://3.5G(联通)
                        return "HSPA+";
                    case TelephonyManager.NETWORK_TYPE_1xRTT://2G
                        return "1xRTT";
                    case TelephonyManager.NETWORK_TYPE_EVDO_B://3G
                        return "EVDO_B";
                    case TelephonyManager.NETWORK_TYPE_IDEN://2G
                        return "iDen";
                    case TelephonyManager.NETWORK_TYPE_LTE://4G
                        return "LTE";
                    default:
                        return "unknown";
                }
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            default:
                return "unknown";
        }
    }

    /**
     * Any non-empty default proxy host counts as a WAP-style connection. queryMobileInfo uses this
     * flag to choose the WAP member of each NetworkType pair.
     */
    public static boolean hasProxy() {
        String host = Proxy.getDefaultHost();
        return !HostUtils.isEmpty(host);
    }

    /**
     * Returns the ConnectivityManager type constant of the active network, or -1 when
     * ACCESS_NETWORK_STATE is not granted or no network is active. The permission is checked on
     * the context from d.k().e(), while the lookup itself uses the argument.
     */
    public static int getNetworkTypeCode(Context context){
        Context appContext = d.k().e();
        int perm = appContext.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE");
        if(perm != PackageManager.PERMISSION_GRANTED){
            return -1;
        }

        ConnectivityManager cm = getConnectivityManager(context);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            return info.getType();
        } 
        return -1;
    }
    
    /**
     * 获取当前网络运营商名称
     */
    public static String getOperatorName(Context con){
        // 检查performncheck权限
        if(!PermissionUtils.hasPhoneStatePermission(con))
            return "";
        TelephonyManager telManager = (TelephonyManager)con.getSystemService(Context.TELEPHONY_SERVICE);
    	// 取得当前注册网络的运营商。
    	String sOper = telManager.getNetworkOperator();
        
    	// Each of groups 0 to 3 maps to a fixed name. An unmatched code (-1) returns the empty
    	// string, the same result as a missing phone-state permission.
    	switch(getOperatorType(sOper)) {
    		case 0:
    			return "中国移动";
    		case 1:
    			return "中国联通";
    		case 2:
    			return "中国电信";
            case 3:
                return "中国网通";
    		default:
    			return "";
    	}
    }
    
    /**
     * Sets info.type for carrier group 1. GPRS/EDGE give UNINET/UNIWAP; UMTS, HSDPA, HSPA and
     * HSPA+ give the 3G pair; LTE gives the 4G pair; anything else gives UNKNOWN/UNKNOW_WAP. In
     * every case wap picks the WAP member of the pair.
     */
    private static void assignUnicomState(int networkType, NetworkDetail info, boolean wap) {
        switch (networkType) {
            default:
                info.type = wap ? NetworkType.UNKNOW_WAP : NetworkType.UNKNOWN;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                info.type = wap ? NetworkType.UNIWAP : NetworkType.UNINET;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                info.type = wap ? NetworkType.WAP3G : NetworkType.NET3G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                info.type = wap ? NetworkType.WAP4G : NetworkType.NET4G;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                info.type = wap ? NetworkType.WAP3G : NetworkType.NET3G;
                break;
        }
    }


    /**
     * Carrier group 2 distinguishes only LTE. Every other radio type, including unknown ones,
     * becomes CTNET or CTWAP.
     */
    private static void assignTelecomState(int networkType, NetworkDetail info, boolean wap) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                info.type = wap ? NetworkType.WAP4G : NetworkType.NET4G;
                break;
            default:
                info.type = wap ? NetworkType.CTWAP : NetworkType.CTNET;
                break;
        }
    }

    /**
     * Carrier group 0 recognises only GPRS/EDGE (CMNET/CMWAP) and LTE. UMTS, HSPA and every other
     * type fall to UNKNOWN or UNKNOW_WAP.
     */
    private static void assignMobileState(int networkType, NetworkDetail info, boolean wap) {
        switch (networkType) {
            default:
                info.type = wap ? NetworkType.UNKNOW_WAP : NetworkType.UNKNOWN;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                info.type = wap ? NetworkType.CMWAP : NetworkType.CMNET;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                info.type = wap ? NetworkType.WAP4G : NetworkType.NET4G;
                break;
        }
    }

    /**
     * Each of these checks calls getNetworkState, so each one runs a full getNetworkInfo lookup,
     * including the proxy and telephony queries.
     */
    public static boolean is4G(Context context){
        NetworkType type = getNetworkState(context);
        return type == NetworkType.WAP4G || type == NetworkType.NET4G;
    }

    public static boolean isWifi(Context context){
        NetworkType type = getNetworkState(context);
        return type == NetworkType.WIFI;
    }

    public static boolean isTelecomNet(Context context){
        NetworkType type = getNetworkState(context);
        // WAP3G and NET3G are assigned only by assignUnicomState, so a group-1 3G connection also
        // satisfies this check.
        return type == NetworkType.CTWAP || type == NetworkType.CTNET || type == NetworkType.WAP3G
                || type == NetworkType.NET3G;
    }

    public static boolean isCommonNet(Context context){
        NetworkType type = getNetworkState(context);
        return type == NetworkType.CMNET || type == NetworkType.CMWAP
                || type == NetworkType.UNINET || type == NetworkType.UNIWAP;
    }

    /**
     * 网络分类代码：3 wifi，5 4G，2 电信/3G，1 移动/联通 2G，其余为4
     */
    public static int getNetworkCategory(Context context){
        // Order matters because the checks run from Wi-Fi down. A 4G connection returns 5 before
        // any carrier check, and a group-1 3G connection reaches isTelecomNet and returns 2. Each
        // check recomputes the state, so one call can run up to four lookups.
        if (isWifi(context)) {
            return 3;
        }
        if (is4G(context)) {
            return 5;
        }
        if (isTelecomNet(context)) {
            return 2;
        }
        if (isCommonNet(context)) {
            return 1;
        }
        // NO_NETWORK, UNKNOWN and UNKNOW_WAP all end here as 4.
        return 4;
    }

    public static NetworkType getNetworkState(Context context){
        return getNetworkInfo(context).type;
    }
    public static NetworkDetail queryMobileInfo(Context context) {

        // 取得附着于手机卡(SIM)的网络连接状态
        // 检查performncheck权限
        if(!PermissionUtils.hasPhoneStatePermission(context))
            return new NetworkDetail();

        // The NetworkDetail returned without the permission carries no operator, proxy flag or
        // radio code.
        NetworkDetail info = new NetworkDetail();
        // The proxy flag is stored in info and also passed to the chosen helper, which uses it to
        // pick the WAP or NET value.
        boolean wap = hasProxy();
        info.proxy = wap;
        TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // 取得当前注册网络的运营商。
        String sOper = telManager.getNetworkOperator();
        info.operator = sOper;
        int networkType = telManager.getNetworkType();
        // Keeps the raw TelephonyManager radio type alongside the derived NetworkType.
        info.networkTypeCode = networkType;
        // Example: operator "46003" with NETWORK_TYPE_LTE and no proxy goes to group 2 and
        // assignTelecomState, giving NET4G. Group 3 and -1 both take the default branch.
        switch(getOperatorType(sOper)) {
            case 0:
                assignMobileState(networkType, info, wap);
                break;
            case 1:
                assignUnicomState(networkType, info, wap);
                break;
            case 2:
                assignTelecomState(networkType, info, wap);
                break;
            default:
                info.type = wap ? NetworkType.UNKNOW_WAP : NetworkType.UNKNOWN;
                break;
        }
        return info;
    }

    public static void init(Context context) {
        // Runs one full lookup and discards the result.
        getNetworkInfo(context);
    }

    public static ConnectivityManager getConnectivityManager(Context context){
        return  (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static TelephonyManager getTelephonyManager(Context context){
        return  (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }
    
    static {
        new NetworkDetail();
    }

    /**
     * 获取当前网络状况
     */
    public static NetworkDetail getNetworkInfo(Context context) {
        // A new NetworkDetail is built on every call. For mobile connections it is replaced by the
        // separate object that queryMobileInfo builds.
        NetworkDetail info = new NetworkDetail();
        NetworkInfo aNetworkInfo = null;
        try {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager != null) {
                aNetworkInfo = connManager.getActiveNetworkInfo();
            }
            // An absent or unavailable active network returns NO_NETWORK before any Wi-Fi or
            // telephony query.
            if (aNetworkInfo == null || !aNetworkInfo.isAvailable()) {
                info.type = NetworkType.NO_NETWORK;
                return info;
            }
        } catch (Throwable e) {
            // If the lookup throws before aNetworkInfo is set, it stays null. Execution then
            // continues into the mobile branch through queryMobileInfo.
            Logger.error(e.getLocalizedMessage());
        }

        // 如果当前连接是wifi
        if (aNetworkInfo != null && aNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            info.type = NetworkType.WIFI;
            try {
                // A failure while reading Wi-Fi details is caught, so WIFI is still returned,
                // possibly without a bssid.
                WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (mWifiManager != null) {
                    WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
                    if (mWifiInfo != null) {
                        info.bssid = mWifiInfo.getBSSID();
                        mWifiInfo.getSSID();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return info;
        } else {
            return queryMobileInfo(context);
        }
    }
}
