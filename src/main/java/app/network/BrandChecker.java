package app.network;

import android.os.Build;

/**
 * Tells the device vendors that have their own notch API apart, by Build.MANUFACTURER.
 */
public class BrandChecker {

    private static boolean is(String brand) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase(brand);
    }

    public static boolean isVendorA() {
        return is("HUAWEI") || is("HONOR");
    }

    public static boolean isVendorB() {
        return is("Xiaomi");
    }

    public static boolean isVendorC() {
        return is("OPPO");
    }

    public static boolean isVendorD() {
        return is("vivo");
    }

    public static boolean isVendorE() {
        return is("LENOVO");
    }
}
