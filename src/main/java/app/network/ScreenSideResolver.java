package app.network;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.tencent.ysdk.api.YSDKApi;

/**
 * 设备与屏幕信息：屏幕方向（1 竖屏，2 横屏，即 Configuration.orientation）与机型。
 */
public class ScreenSideResolver {

    public static int getSide(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getProductModel() {
        return Build.PRODUCT;
    }

    /** Android. */
    public static int getOs() {
        return 1;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Nothing to gather ahead: the OS facts are read from Build. */
    public static void prepare() {
    }

    public static String getQimei() {
        return YSDKApi.getQImei();
    }

    public static String getQimei36() {
        return YSDKApi.getQImei36();
    }

    /** The second IMEI where the app may read it, else "". */
    public static String getImei2(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getImei(1);
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
